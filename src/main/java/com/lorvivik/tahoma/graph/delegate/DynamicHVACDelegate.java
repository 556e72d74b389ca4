/*
 * Graphs the temperature history of a dynamic HVAC central unit in degrees Celsius. The chart
 * set-up fixes the left axis to -15..35. The final step then computes a minimum and maximum from
 * the data and uses them to replace those bounds. Kelvin and Celsius are converted in both
 * directions: one path turns Celsius readings into Kelvin, while the final axis step and the
 * min/max step bring Kelvin back to Celsius. The day line plots each reading at its minute of the
 * day. Every history list uses the state name of the unit, so mDevice must be a
 * TDynamicHvacCentralUnit.
 */
package com.lorvivik.tahoma.graph.delegate;

import android.util.Log;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.devices.TDynamicHvacCentralUnit;
import com.lorvivik.tahoma.fragment.GraphFragment;
import com.lorvivik.tahoma.graph.FillFormatterTemperature;
import com.lorvivik.tahoma.graph.GraphHelper;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterTemperature;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DynamicHVACDelegate extends GraphDelegate {
    /**
     * Cleared at the start of each handleFinalExceptions call, then set when any value in it
     * carries the Kelvin unit.
     */
    private boolean isTemperatureKelvin = false;
    @Override
    public void initChart(BarChart chart) {
        super.initChart(chart);
        ValueFormatterTemperature valueFormatterTemperature = new ValueFormatterTemperature();
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setLabelCount(4);
        yAxis.resetAxisMinValue();
        yAxis.setAxisMinValue(-15);
        yAxis.setAxisMaxValue(35);
        yAxis.setValueFormatter(valueFormatterTemperature);
        yAxis.setLabelCount(11, true);
        yAxis.enableGridDashedLine(10, 10, 0);
        yAxis.setDrawGridLines(true);
    }

    /**
     * Same temperature range as the bar chart. On the x axis, 60 labels are skipped between each
     * pair that is drawn.
     */
    @Override
    public void initChart(LineChart chart) {
        super.initChart(chart);
        ValueFormatterTemperature valueFormatterTemperature = new ValueFormatterTemperature();
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.resetAxisMinValue();
        yAxis.setLabelCount(11, true);
        yAxis.setAxisMaxValue(35);
        yAxis.setAxisMinValue(-15);
        yAxis.setValueFormatter(valueFormatterTemperature);
        yAxis.enableGridDashedLine(10, 10, 0);
        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10, 10, 0);
        xAxis.setLabelsToSkip(60);

    }
    @Override
    public FillFormatter getFillFormatter() {
        return new FillFormatterTemperature();
    }
    /**
     * Only the day type fills the list, and any other type returns an empty list. A null list
     * gives a single entry at (0, 0). Each reading becomes an entry whose x index is its minute of
     * the day: 13:45 maps to 13 * 60 + 45 = 825.
     */
    @Override
    public ArrayList<Entry> getLineYValues(GraphHelper.ChartType type, long fromTime, List<DeviceStateHistoryValue> stateHistoryValues, int maxCount) {
        ArrayList<Entry> list = new ArrayList<>();
        switch (type) {
            case day:
                Calendar cal = Calendar.getInstance(DateUtils.locale);
                int count = 0;
                int hold = 0;
                if (stateHistoryValues == null) {
                    list.add(new Entry(0, 0));
                    break;
                }
                for (DeviceStateHistoryValue value : stateHistoryValues) {
                    float val = value.getValue();
                    cal.setTimeInMillis(value.getWhen());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(value.getWhen());
                    // minute of the day
                    int time = (calendar.get(Calendar.HOUR_OF_DAY)) * 60 + calendar.get(Calendar.MINUTE);
                    // hold starts at 0, so the first reading always passes. A reading earlier than
                    // the previous one, such as 23:50 (1430) followed by 00:10 (10), ends the
                    // day's line.
                    if (hold > time)
                        break;
                    EPOSDevicesStates.TemperatureMeasuredType temperatureType = value.getTemperatureType();
                    if (temperatureType == null) {
                        temperatureType = EPOSDevicesStates.TemperatureMeasuredType.KELVIN;
                    }
                    Log.d("GRAPH", "time RAW:" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + " " + val);
                    list.add(new Entry(val, time));

                    // Stops once maxCount entries have been added, after the current one is added.
                    if (++count >= maxCount) {
                        break;
                    }
                    hold = time;
                }
                break;
        }
        return list;
    }

    /**
     * Ignores defaultVal and cumulativeVal and returns the reading in Kelvin. Because
     * getValueIfInKelvin changes the object it receives, the caller's value is converted too.
     */
    @Override
    protected float getCustomizedValue(float defaultVal, float cumulativeVal, DeviceStateHistoryValue value) {
        return getValueIfInKelvin(value).getValue();
    }

    /**
     * Works on the same object, not a copy, so the caller's value is changed in place: a Celsius
     * 20 becomes Kelvin 293.15. Other units and null pass through unchanged.
     */
    @Override
    public DeviceStateHistoryValue getValueIfInKelvin(DeviceStateHistoryValue value) {
        if (value==null){
            return null;
        }
        DeviceStateHistoryValue newStateHistoryValue = value;
        if ("core:TemperatureInCelcius".equals(value.getDeviceUnit())) {
            newStateHistoryValue.setDeviceUnit("core:TemperatureInKelvin");
            newStateHistoryValue.setValue( value.getValue() + 273.15f);
        }
        return newStateHistoryValue;
    }

    /**
     * The force argument is not used. The flag passed on is true only when the agent is online and
     * the request is for a day. If the first value is of Kelvin type, nonzero bounds lose 273.15
     * (293.15 becomes 20.0) and a zero bound stays 0. Both bounds are then rounded to two
     * decimals.
     */
    @Override
    public float[] getMaxMin(List<DeviceStateHistoryValue> values, boolean force) {
        float[] floats = calculateMinAndMax(values, !EPOSAgent.isOffLine() && req.getRequestType() == GraphFragment.GraphRequestedType.TypeDay);
        if (isKelvin(values)) {
            floats[0] = floats[0] != 0 ? floats[0] - 273.15f : 0;
            floats[1] = floats[1] != 0 ? floats[1] - 273.15f : 0;
        }

        floats[0] = roundToTwoDecimal(floats[0]);
        floats[1] = roundToTwoDecimal(floats[1]);
        return floats;
    }
    @Override
    public boolean useCustomInDemo() {
        return !EPOSAgent.isOffLine();
    }

    /**
     * Both branches return the raw value, whatever the request type.
     */
    @Override
    public float getDeviceStateHistoryValue(DeviceStateHistoryValue value) {
        if (req.getRequestType() == GraphFragment.GraphRequestedType.TypeDay)
            return value.getValue();
        return value.getValue();
    }
    /**
     * Only the first entry is inspected; an empty or null list counts as not Kelvin.
     */
    private boolean isKelvin(List<DeviceStateHistoryValue> values) {
        return (values != null && values.size() > 0 && values.get(0).getTemperatureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN);

    }

    /**
     * The cast throws ClassCastException if mDevice is not a TDynamicHvacCentralUnit; the
     * week/month and year lists below do the same.
     */
    @Override
    public List<DeviceStateHistoryValue> getDayList() {
        return SensorHistoryValuesManager.getInstance().getHourlyListForDevice(mDevice.getDeviceUrl(), ((TDynamicHvacCentralUnit) mDevice).getStateName());
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList() {
        return SensorHistoryValuesManager.getInstance().getDailyListForDevice(mDevice.getDeviceUrl(), ((TDynamicHvacCentralUnit) mDevice).getStateName());
    }

    @Override
    public List<DeviceStateHistoryValue> getYearList() {
        return SensorHistoryValuesManager.getInstance().getMonthlyListForDevice(mDevice.getDeviceUrl(), ((TDynamicHvacCentralUnit) mDevice).getStateName());
    }

    @Override
    public String getMarkerTextForDay() {
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_temperature_instantvalue);
    }

    @Override
    public String getMarkerTextForWeekMonthYear() {
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_temperature_aggregatedvalue);
    }

    /**
     * Builds a new object from each value, turns Kelvin ones into Celsius and leaves the list it
     * was given as it was, then derives the axis bounds from the converted list. A null list gives
     * an empty one. Floor and ceil widen the bounds to whole degrees before the margin is added.
     */
    @Override
    public void handleFinalExceptions(GraphHelper.ChartType type, BarLineChartBase vChart, List<DeviceStateHistoryValue> values) {
        YAxis yAxis = vChart.getAxisLeft();
        List<DeviceStateHistoryValue> newValues = new ArrayList<>();
        List<DeviceStateHistoryValue> newValuesRecreated = new ArrayList<>();
        if (values != null) {
            newValues.addAll(values);
        }
        isTemperatureKelvin = false;
        for (DeviceStateHistoryValue value : newValues) {
            DeviceStateHistoryValue stateHistoryValue = new DeviceStateHistoryValue(value);
            if ((value.getDeviceUnit().equalsIgnoreCase("core:TemperatureInKelvin"))) {
                isTemperatureKelvin = true;
                stateHistoryValue.setValue(value.getValue() - 273.15f);
                stateHistoryValue.setDeviceUnit("core:TemperatureInCelcius");
            }
            newValuesRecreated.add(stateHistoryValue);
        }
        float[] maxMin = getMaxMin(newValuesRecreated);
        maxMin[0] = (int) Math.floor(maxMin[0]);
        maxMin[1] = (int) Math.ceil(maxMin[1]);

        // widen the axis range: at least 5 units, otherwise 10% margin on each side
        int range = (int) (maxMin[1] - maxMin[0]);
        if (range < 5) {
            // Integer halving. For 19.4..21.2, rounding gives 19..22, so range is 3, hold is 1,
            // and the axis becomes 18..23. A range of 4 gives hold 0 and no widening.
            int hold = (5 - range) / 2;
            maxMin[0] = (int) (maxMin[0] - hold);
            maxMin[1] = (int) (maxMin[1] + hold);
        } else {
            // For 10..30 the range is 20, so the margin is 2 and the axis is 8..32. The int cast
            // truncates toward zero: -3 - 1.5 gives -4, not -5.
            double tenPer = range * 0.10;
            maxMin[0] = (int) (maxMin[0] - tenPer);
            maxMin[1] = (int) (maxMin[1] + tenPer);
        }

        yAxis.setAxisMinValue(maxMin[0]);
        yAxis.setAxisMaxValue(maxMin[1]);
    }

    /**
     * Trial division by odd numbers only. For 21, the first divisor 3 already returns false; for
     * 23, the loop ends when i reaches 5, because 25 > 23, and it returns true.
     */
    public boolean isPrime(long n) {
        // even numbers above 2 are not prime
        if (n > 2 && (n & 1) == 0) {
            return false;
        }

        // you only need to check odd divisors up to and including sqrt(n)
        for (int i = 3; (i * i) <= n; i += 2) {
            if (n % i == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A denominator of 0 throws ArithmeticException.
     */
    private boolean isDivisible(int numerator, int denominator) {
        return numerator % denominator == 0;
    }

    /**
     * Always Celsius, matching the conversion in handleFinalExceptions.
     */
    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> stateHistoryValues) {
        return "℃";
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> stateHistoryValues) {
        return "℃";
    }

}
