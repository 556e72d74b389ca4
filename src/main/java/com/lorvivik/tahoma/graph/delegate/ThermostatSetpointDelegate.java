/*
 * Provides the graph-delegate hooks for a thermostat setpoint, reading its history under the state
 * name of mDevice, which must be a TThermostatSetPoint. Day-chart points are built from the
 * numeric value of each reading in time order and are not shifted out of Kelvin.
 * getCustomizedValue hands back values in Kelvin after getValueIfInKelvin converts Celsius
 * readings. handleFinalExceptions converts Kelvin entries to Celsius copies, takes bounds from
 * getMaxMin and pads them into the left-axis range.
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
import com.lorvivik.tahoma.devices.TThermostatSetPoint;
import com.lorvivik.tahoma.fragment.GraphFragment;
import com.lorvivik.tahoma.graph.FillFormatterTemperature;
import com.lorvivik.tahoma.graph.GraphHelper;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterTemperature;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class ThermostatSetpointDelegate extends GraphDelegate
{
    /**
     * Set true by handleFinalExceptions when any entry has the Kelvin unit, and cleared at the
     * start of each of its calls.
     */
    private boolean isTemperatureKelvin = false;

    @Override
    public void initChart(BarChart mChart)
    {
        super.initChart(mChart);

        ValueFormatterTemperature valueFormatterTemperature = new ValueFormatterTemperature();
        YAxis yAxis = mChart.getAxisLeft();

        yAxis.setLabelCount(4);
        yAxis.resetAxisMinValue();
        yAxis.setAxisMinValue(-15f);
        yAxis.setAxisMaxValue(35f);


        // set a custom value formatter
        yAxis.setValueFormatter(valueFormatterTemperature);

        // With 11 forced labels over the fixed -15..35 range, labels fall 5 degrees apart; this
        // count takes the place of the 4 set above.
        yAxis.setLabelCount(11, true);
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawGridLines(true);
    }

    @Override
    public void initChart(LineChart mChart)
    {
        super.initChart(mChart);

        ValueFormatterTemperature valueFormatterTemperature = new ValueFormatterTemperature();
        YAxis yAxis = mChart.getAxisLeft();

        yAxis.setDrawGridLines(true);
        yAxis.resetAxisMinValue();

        // Eleven forced labels across the 50-degree span place one label every 5 degrees.
        yAxis.setLabelCount(11, true);

        yAxis.setAxisMaxValue(35f);
        yAxis.setAxisMinValue(-15f);

        // set a custom value formatter
        yAxis.setValueFormatter(valueFormatterTemperature);

        yAxis.enableGridDashedLine(10f, 10f, 0f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // X values are minute-of-day indices, so 60 labels are skipped between each one drawn.
        xAxis.setLabelsToSkip(60);
    }

    @Override
    public FillFormatter getFillFormatter()
    {
        return new FillFormatterTemperature();
    }

    @Override
    public ArrayList<com.github.mikephil.charting.data.Entry> getLineYValues(GraphHelper.ChartType chartType, long endMillis, List<DeviceStateHistoryValue> deviceStateHistoryValues, int nbEntries)
    {
        ArrayList<com.github.mikephil.charting.data.Entry> yVals = new ArrayList<com.github.mikephil.charting.data.Entry>();
        float value;
        Calendar mapKey;
        Calendar lastCalendar;

        Calendar currentCalendar = Calendar.getInstance(DateUtils.locale);
        int time;
        int lastTime = 0;

        // Only the day chart type produces points; every other type returns an empty list.
        switch (chartType)
        {
            case day:

                // A null list gives a single zero point so the chart has data; an empty list gives
                // none.
                if (deviceStateHistoryValues == null)
                {
                    yVals.add(new Entry(0, 0));
                    return yVals;
                }

                Iterator<DeviceStateHistoryValue> iterator = deviceStateHistoryValues.iterator();

                DeviceStateHistoryValue deviceValue;
                int counter = 0;
                while (iterator.hasNext())
                {
                    deviceValue = iterator.next();

                    // Only the numeric value is read, whatever the connection state or string
                    // value.
                    value = deviceValue.getValue();
                    currentCalendar.setTimeInMillis(deviceValue.getWhen());

                    mapKey = Calendar.getInstance();
                    mapKey.setTimeInMillis(deviceValue.getWhen());

                    // x position in minutes since midnight
                    time = mapKey.get(Calendar.HOUR_OF_DAY) * 60 + mapKey.get(Calendar.MINUTE);
                    // A minute of day lower than the previous one, e.g. 00:05 (5) after 22:40
                    // (1360), ends the loop, so readings must arrive in time order.
                    if (lastTime > time)
                    {
                        break;
                    }

                    lastCalendar = mapKey;
                    lastTime = time;

                    if (deviceValue.getTemperatureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN)
                    {
                        // setpoint values are plotted without Kelvin conversion
                    }
                    Log.d("GRAPH", "time RAW:" + lastCalendar.get(Calendar.HOUR_OF_DAY)
                            + ":" + lastCalendar.get(Calendar.MINUTE)
                            + " " + value);
                    // A reading at 07:05 is placed at x index 425 with the setpoint as its y
                    // value.
                    yVals.add(new com.github.mikephil.charting.data.Entry(value, time));
                    if (++counter >= nbEntries) // stop once nbEntries values were added
                    {
                        break;
                    }
                }
                break;
        }
        return yVals;
    }

    @Override
    protected float getCustomizedValue(float sum, float nbValues, DeviceStateHistoryValue currentDeviceStateValue)
    {
        // Celsius readings are rewritten to Kelvin on the passed object and returned in Kelvin,
        // e.g. a 20 degree setpoint yields 293.15; other units come back unchanged. A null value
        // throws here, and the sum and nbValues arguments are not read.
        DeviceStateHistoryValue deviceStateHistoryValue = getValueIfInKelvin(currentDeviceStateValue);
        return deviceStateHistoryValue.getValue();
    }

    @Override
    public DeviceStateHistoryValue getValueIfInKelvin(DeviceStateHistoryValue deviceStateHistoryValue)
    {
        // Null passes through; only the Celsius unit is rewritten, and the passed object itself is
        // changed.
        if (deviceStateHistoryValue == null)
        {
            return null;
        }
        // Convert Celsius values to Kelvin
        if ("core:TemperatureInCelcius".equals(deviceStateHistoryValue.getDeviceUnit()))
        {
            deviceStateHistoryValue.setDeviceUnit("core:TemperatureInKelvin");
            deviceStateHistoryValue.setValue(deviceStateHistoryValue.getValue() + 273.15f);
        }
        return deviceStateHistoryValue;
    }

    @Override
    public float[] getMaxMin(List<DeviceStateHistoryValue> deviceStateHistoryValues, boolean useStringValue)
    {
        // The flag passed on is true only when online for a day request; the useStringValue
        // argument is not read.
        float[] res = calculateMinAndMax(deviceStateHistoryValues, !EPOSAgent.isOffLine() && req.getRequestType() == GraphFragment.GraphRequestedType.TypeDay);
        // The first entry alone decides Kelvin, and zero bounds are left at zero instead of
        // shifted.
        boolean kelvin = isKelvin(deviceStateHistoryValues);
        if (kelvin)
        {
            res[0] = res[0] != 0 ? res[0] - 273.15f : 0;
            res[1] = res[1] != 0 ? res[1] - 273.15f : 0;
        }
        // Rounding comes after the shift, e.g. a Kelvin min of 291.4 gives 18.25 before rounding.
        res[0] = roundToTwoDecimal(res[0]);
        res[1] = roundToTwoDecimal(res[1]);
        return res;
    }

    @Override
    public boolean useCustomInDemo()
    {
        return !EPOSAgent.isOffLine();
    }

    @Override
    public float getDeviceStateHistoryValue(DeviceStateHistoryValue entry)
    {
        // Both request types return the numeric value, so string values are never parsed for
        // setpoints.
        if (req.getRequestType() == GraphFragment.GraphRequestedType.TypeDay)
        {
            return entry.getValue();
        }
        else
        {
            return entry.getValue();
        }
    }

    private boolean isKelvin(List<DeviceStateHistoryValue> deviceStateHistoryValues)
    {
        // False for a null or empty list; otherwise only the first entry's temperature type
        // counts.
        return deviceStateHistoryValues != null && deviceStateHistoryValues.size() > 0 &&
                deviceStateHistoryValues.get(0).getTemperatureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN;
    }

    @Override
    public List<DeviceStateHistoryValue> getDayList()
    {
        // The cast throws ClassCastException unless mDevice is a TThermostatSetPoint; day charts
        // use the hourly list for its state name, and the lists below use the daily and monthly
        // ones.
        return SensorHistoryValuesManager.getInstance().getHourlyListForDevice(mDevice.getDeviceUrl(), ((TThermostatSetPoint)mDevice).getStateName());
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList()
    {
        return SensorHistoryValuesManager.getInstance().getDailyListForDevice(mDevice.getDeviceUrl(), ((TThermostatSetPoint)mDevice).getStateName());
    }

    @Override
    public List<DeviceStateHistoryValue> getYearList()
    {
        return SensorHistoryValuesManager.getInstance().getMonthlyListForDevice(mDevice.getDeviceUrl(), ((TThermostatSetPoint)mDevice).getStateName());
    }

    @Override
    public String getMarkerTextForDay()
    {
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_temperature_instantvalue);
    }

    @Override
    public String getMarkerTextForWeekMonthYear()
    {
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_temperature_aggregatedvalue);
    }

    @Override
    public void handleFinalExceptions(GraphHelper.ChartType chartType, BarLineChartBase mChart, List<DeviceStateHistoryValue> deviceHistoryList)
    {
        YAxis yAxis = mChart.getAxisLeft();
        List<DeviceStateHistoryValue> tmpHist = new ArrayList<>();
        List<DeviceStateHistoryValue> resultHistoryList = new ArrayList<>();

        // A null history list is treated as empty.
        if (deviceHistoryList != null)
        {
            tmpHist.addAll(deviceHistoryList);
        }
        DeviceStateHistoryValue tmpCelciusDeviceState;
        isTemperatureKelvin = false;
        for (DeviceStateHistoryValue deviceStateHistoryValue : tmpHist)
        {
            // Converted values go on a new object built from each entry, leaving
            // deviceHistoryList's entries as they were; each entry needs a non-null unit.
            tmpCelciusDeviceState = new DeviceStateHistoryValue(deviceStateHistoryValue);
            if (deviceStateHistoryValue.getDeviceUnit().equalsIgnoreCase("core:TemperatureInKelvin"))
            {
                isTemperatureKelvin = true;
                tmpCelciusDeviceState.setValue(deviceStateHistoryValue.getValue() - 273.15f);
                tmpCelciusDeviceState.setDeviceUnit("core:TemperatureInCelcius");
            }
            resultHistoryList.add(tmpCelciusDeviceState);
        }

        float[] maxMin = getMaxMin(resultHistoryList);

        // Bounds snap outward to whole degrees, e.g. 20.4..20.9 becomes 20..21.
        maxMin[0] = (int) Math.floor(maxMin[0]);
        maxMin[1] = (int) Math.ceil(maxMin[1]);
        int min = (int) maxMin[0];
        int max = (int) maxMin[1];

        int amplitude = max - min;
        // Narrow ranges are padded with integer division: amplitude 1 gives (5 - 1) / 2 = 2, so
        // 20..21 becomes 18..23, and amplitude 0 gives 2, so 20..20 becomes 18..22.
        if (amplitude < 5)
        {
            float diff = (amplitude * -1 + 5) / 2;
            maxMin[0] = (int) (maxMin[0] - diff);
            maxMin[1] = (int) (max + diff);
        }
        else
        {
            // Ranges of 5 degrees or more get 10% on each side, truncated toward zero: 8..20 has
            // amplitude 12 and diff 1.2, giving 6..21.
            double diff = amplitude * 0.1;
            maxMin[0] = (int) (maxMin[0] - diff);
            maxMin[1] = (int) (max + diff);
        }
        float amplitude2 = maxMin[1] - maxMin[0];

        // Once this runs, the range from the data takes the place of the fixed -15..35 set in
        // initChart.
        yAxis.setAxisMinValue(maxMin[0]);
        yAxis.setAxisMaxValue(maxMin[1]);
    }

    /**
     * Even numbers above 2 return false, as do odd numbers with an odd divisor up to their square
     * root, e.g. 15 fails at i = 3.
     */
    public boolean isPrime(long n)
    {
        if (n > 2)
        { // 2 is the only even prime number
            if ((n & 1) == 0l)
            {
                return false;
            }
        }
        for (int i = 3; i * i <= n; i += 2)
        {
            if (n % i == 0l)
                return false;
        }
        return true;
    }

    /**
     * True when amplitude is an exact multiple of division; a zero division throws
     * ArithmeticException.
     */
    private boolean isDivisible(int amplitude, int division)
    {
        return (amplitude % division) == 0;
    }

    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> historyValueList)
    {
        // The Celsius sign is returned regardless of the list, matching the Celsius copies used
        // for the axis.
        return "℃";
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> historyValueList)
    {
        // The list argument is not read; the same Celsius sign is returned.
        return "℃";
    }
}
