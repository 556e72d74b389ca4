/*
 * Draws relative humidity history in percent on bar and line charts, plotting readings as they are
 * with no value mapping. Chart setup gives the left axis a dashed grid and a
 * ValueFormatterRelativeHumidity formatter. The bar axis starts at 0, while the line axis lets the
 * chart fit its minimum to the data. For the day chart, getLineYValues turns each reading into a
 * point indexed by minute of day. History lists come from SensorHistoryValuesManager for the
 * sensor's device URL and history state.
 */
package com.lorvivik.tahoma.graph.delegate;

import android.util.Log;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.graph.GraphHelper;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterRelativeHumidity;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RelativeHumiditySensorDelegate extends GraphDelegate {

    @Override
    public void initChart(BarChart chart) {
        super.initChart(chart);
        ValueFormatterRelativeHumidity valueFormatterRelativeHumidity = new ValueFormatterRelativeHumidity();

        YAxis yAxis = chart.getAxisLeft();

        yAxis.setLabelCount(4);
        // Resets any custom minimum and then pins it to 0, so bars are measured from zero.
        yAxis.resetAxisMinValue();
        yAxis.setAxisMinValue(0);
        yAxis.setValueFormatter(valueFormatterRelativeHumidity);
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawGridLines(true);
    }

    @Override
    public void initChart(LineChart chart) {
        super.initChart(chart);
        ValueFormatterRelativeHumidity valueFormatterRelativeHumidity = new ValueFormatterRelativeHumidity();

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        // Unlike the bar chart, no minimum is set after the reset, so the chart derives it from
        // the data.
        yAxis.resetAxisMinValue();
        yAxis.setDrawTopYLabelEntry(true);
        yAxis.setValueFormatter(valueFormatterRelativeHumidity);
        yAxis.enableGridDashedLine(10f, 10f, 0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // Draws one label and then skips 60. Since x indexes are minutes of the day, labels fall
        // about hourly.
        xAxis.setLabelsToSkip(60);
    }

    /**
     * Works only for the day chart: each reading becomes a point with its raw value as y and its
     * minute of day as x index, e.g. 07:30 gives 450. Other types return an empty list, and a null
     * list returns a single point at 0.
     */
    @Override
    public ArrayList<Entry> getLineYValues(GraphHelper.ChartType type, long startDate, List<DeviceStateHistoryValue> backUpList,
                                           int displayedValues) {

        ArrayList<Entry> yVals = new ArrayList<>();

        Entry entry;

        switch (type) {

            case day:
                int timeInMinuteOld = 0;
                List<DeviceStateHistoryValue> listValue = backUpList;
                DeviceStateHistoryValue stateValue;
                int counterData = 0;

                if (listValue == null) {
                    entry = new Entry(0f, 0);
                    yVals.add(entry);
                    return yVals;
                }

                Calendar c1 = Calendar.getInstance(DateUtils.locale);
                for (int y = 0; y < listValue.size(); y++) {
                    stateValue = listValue.get(y);

                    float val;
                    // Offline, or without a string value, uses the numeric value; online parses
                    // the string value, and parseFloat throws if it is not a number.
                    if (EPOSAgent.isOffLine() || StringUtils.isEmpty(stateValue.getStringValue())) {
                        val = stateValue.getValue();
                    } else {
                        val = Float.parseFloat(stateValue.getStringValue());
                    }

                    c1.setTimeInMillis(stateValue.getWhen());

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(stateValue.getWhen());
                    int timeInMinute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
                    // Stops at the first reading earlier in the day than the previous one, keeping
                    // x indexes non-decreasing. Earlier readings stay in the series.
                    if (timeInMinuteOld > timeInMinute) {
                        break;
                    }

                    // Logs the hour, minute and value of each point that passed the time check,
                    // under the GRAPH tag.
                    Log.d("GRAPH", "time RAW:" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + " " + val);

                    entry = new Entry(val, timeInMinute);
                    yVals.add(entry);
                    counterData++;
                    timeInMinuteOld = timeInMinute;
                    // Limits the series to displayedValues points. At least one point is added
                    // whenever the list has a first reading.
                    if (counterData >= displayedValues) {
                        break;
                    }
                }

                break;

            default:
                break;
        }

        return yVals;
    }

    @Override
    public String getMarkerTextForDay() {
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_humidity_instantvalue);
    }

    @Override
    public String getMarkerTextForWeekMonthYear() {
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_humidity_aggregatedvalue);
    }

    @Override
    public List<DeviceStateHistoryValue> getDayList() {
        return SensorHistoryValuesManager.getInstance().getAllHistoryValues(mSensor.getDeviceUrl(), mSensor.getHistoryState());
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList() {
        return SensorHistoryValuesManager.getInstance().getDailyListForDevice(mSensor.getDeviceUrl(), mSensor.getHistoryState());
    }

    @Override
    public List<DeviceStateHistoryValue> getYearList() {
        return SensorHistoryValuesManager.getInstance().getMonthlyListForDevice(mSensor.getDeviceUrl(), mSensor.getHistoryState());
    }

    /**
     * Uses the device passed in, which shadows the mSensor field, and asks it for state history
     * between startDate and endDate.
     */
    @Override
    public void requestDay(HistoryValuesDevice mSensor, long startDate, long endDate) {
        mSensor.requestStatesHistoryValues(startDate,endDate);
    }

    /**
     * Values pass through unchanged; no rescaling is applied to humidity.
     */
    @Override
    protected float getCustomizedValue(float newVal, float val, DeviceStateHistoryValue stateValue) {
        return newVal;
    }

    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> list) {
        return "%";
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> list) {
        return "%";
    }
}
