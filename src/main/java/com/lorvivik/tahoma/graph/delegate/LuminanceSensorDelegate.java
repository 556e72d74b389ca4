/*
 * Draws luminance history in lux on bar and line charts by mapping each reading onto a four-band
 * compressed scale from 0 to 280,000, which spreads low readings over much of the axis. Chart
 * setup fixes the left axis to that range with hidden labels and dashed limit lines.
 * getModulatedValues applies the mapping to line points directly and to bar values through
 * getCustomizedValue. History lists come from SensorHistoryValuesManager for the sensor's device
 * URL and history state. The last list handed in is kept in the static mBackUpList until clear()
 * resets it.
 */
package com.lorvivik.tahoma.graph.delegate;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.fragment.GraphFragment;
import com.lorvivik.tahoma.graph.GraphHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterLuminance;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LuminanceSensorDelegate extends GraphDelegate {

    @Override
    public void initChart(BarChart chart) {
        super.initChart(chart);
        // The left axis carries the mapped values, so its labels and grid lines are hidden. Its
        // range is pinned to 0–280,000, which holds every mapped reading up to 70,000 lux (210,000
        // + 70,000).
        YAxis yAxisForPowerAndEnergy = chart.getAxisLeft();

        yAxisForPowerAndEnergy.setLabelCount(4);
        yAxisForPowerAndEnergy.setDrawLabels(false);
        yAxisForPowerAndEnergy.setDrawTopYLabelEntry(false);
        yAxisForPowerAndEnergy.setDrawGridLines(false);

        yAxisForPowerAndEnergy.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisForPowerAndEnergy.setSpaceTop(5);
        yAxisForPowerAndEnergy.setAxisMaxValue(280_000);
        yAxisForPowerAndEnergy.setAxisMinValue(0);

        // Styling of the Axis
        yAxisForPowerAndEnergy.setGridColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_orange));
        yAxisForPowerAndEnergy.enableGridDashedLine(10f, 10f, 0f);

        // Adds the four dashed limit lines built in addLimitLines to this axis.
        addLimitLines(yAxisForPowerAndEnergy);

        chart.setHighlightEnabled(true);
        yAxisForPowerAndEnergy.setValueFormatter(new ValueFormatterLuminance());

        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);

    }

    @Override
    public void initChart(LineChart chart) {
        super.initChart(chart);
        YAxis yAxisForPowerAndEnergy = chart.getAxisLeft();

        yAxisForPowerAndEnergy.setDrawLabels(false);
        yAxisForPowerAndEnergy.setLabelCount(4);
        yAxisForPowerAndEnergy.setDrawTopYLabelEntry(false);
        yAxisForPowerAndEnergy.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisForPowerAndEnergy.setSpaceTop(5);
        yAxisForPowerAndEnergy.setAxisMaxValue(280_000);
        yAxisForPowerAndEnergy.setDrawGridLines(false);
        yAxisForPowerAndEnergy.setAxisMinValue(0);

        // Styling of the Axis
        yAxisForPowerAndEnergy.setGridColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_orange));
        yAxisForPowerAndEnergy.enableGridDashedLine(10f, 10f, 0f);

        addLimitLines(yAxisForPowerAndEnergy);

        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // Draws one label and then skips the next 60. Because x indexes are minutes of the day
        // (see getLineYValues), labels land about once an hour.
        xAxis.setLabelsToSkip(60);
        xAxis.setAvoidFirstLastClipping(true);
    }

    /**
     * Places four unlabelled dashed lines at a running total: 70,000, then +70,000 = 140,000, then
     * +55,000 = 195,000, then +85,000 = 280,000, the last one at the axis maximum. The empty
     * labels and 1f text size leave them as bare lines.
     */
    private void addLimitLines(YAxis yAxisForPowerAndEnergy) {
        int limit = 70_000;
        LimitLine EDL1 = new LimitLine(limit, "");
        EDL1.setLineWidth(1.0f);
        EDL1.enableDashedLine(10.0f, 10.0f, 0.0f);
        EDL1.setLineColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_orange));
        EDL1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        EDL1.setTextSize(1f);

        limit = limit + 70_000;
        LimitLine EDL2 = new LimitLine(limit, "");
        EDL2.setLineWidth(1.0f);
        EDL2.enableDashedLine(10.0f, 10.0f, 0.0f);
        EDL2.setLineColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_orange));
        EDL2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        EDL2.setTextSize(1f);

        limit = limit + 55_000;
        LimitLine EDL3 = new LimitLine(limit, "");
        EDL3.setLineWidth(1.0f);
        EDL3.enableDashedLine(10.0f, 10.0f, 0.0f);
        EDL3.setLineColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_orange));
        EDL3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        EDL3.setTextSize(1f);

        limit = limit + 85_000;
        LimitLine EDL4 = new LimitLine(limit, "");
        EDL4.setLineWidth(1.0f);
        EDL4.enableDashedLine(10.0f, 10.0f, 0.0f);
        EDL4.setLineColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_orange));
        EDL4.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        EDL4.setTextSize(1f);

        yAxisForPowerAndEnergy.addLimitLine(EDL1);
        yAxisForPowerAndEnergy.addLimitLine(EDL2);
        yAxisForPowerAndEnergy.addLimitLine(EDL3);
        yAxisForPowerAndEnergy.addLimitLine(EDL4);

    }

    @Override
    public BarData getBarDay(List<DeviceStateHistoryValue> backUpList, TGraphRequest req, BarChart chart) {
        // Stores the list in the static mBackUpList before delegating, so the last list given to
        // any instance stays reachable until clear().
        mBackUpList = backUpList;
        return super.getBarDay(backUpList, req, chart);
    }

    @Override
    protected ArrayList<BarEntry> getBarYValues(GraphHelper.ChartType type, TGraphRequest req, List<DeviceStateHistoryValue> mBackUpList) {
        // The field is written through the class name because the parameter shadows the static
        // field of the same name.
        LuminanceSensorDelegate.mBackUpList = mBackUpList;
        return super.getBarYValues(type, req, mBackUpList);
    }

    /**
     * Builds one line point per reading for the day chart only; other chart types return an empty
     * list. Each point takes the mapped value as y and the minute of the day as x index, e.g.
     * 13:05 gives 13 × 60 + 5 = 785.
     */
    @Override
    public ArrayList<Entry> getLineYValues(GraphHelper.ChartType type, long startDate, List<DeviceStateHistoryValue> backUpList,
                                           int displayedValues) {

        mBackUpList = backUpList;
        ArrayList<Entry> yVals = new ArrayList<>();

        Entry entry;

        switch (type) {

            case day:
                int timeInMinuteOld = 0;
                List<DeviceStateHistoryValue> listValue = backUpList;
                DeviceStateHistoryValue stateValue;
                int counterData = 0;

                // A null list yields a single point with value 0 at index 0 instead of an empty
                // list.
                if (listValue == null) {
                    entry = new Entry(0f, 0);
                    yVals.add(entry);
                    return yVals;
                }

                Calendar c1 = Calendar.getInstance();
                for (int y = 0; y < listValue.size(); y++) {
                    stateValue = listValue.get(y);
                    c1.setTimeInMillis(stateValue.getWhen());


                    float val;
                    // Offline mode, or an empty string value, reads the numeric value; otherwise
                    // the string value is parsed as a float.
                    if (EPOSAgent.isOffLine() || StringUtils.isEmpty(stateValue.getStringValue())) {
                        val = stateValue.getValue();
                    } else {
                        val = Float.parseFloat(stateValue.getStringValue());
                    }

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(stateValue.getWhen());
                    int timeInMinute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
                    // Stops at the first reading whose minute of day is earlier than the previous
                    // one, such as a reading past midnight, so x indexes never decrease. Readings
                    // before it are kept, and equal minutes are allowed.
                    if (timeInMinuteOld > timeInMinute) {
                        break;
                    }

                    // Worked example: 1,000 lux maps to 70,000 + 19 × 600 = 81,400.
                    float newVal = getModulatedValues(val);
                    entry = new Entry(newVal, timeInMinute);
                    yVals.add(entry);
                    counterData++;
                    timeInMinuteOld = timeInMinute;
                    // Caps the series at displayedValues points. With zero or less, the first
                    // point is still added before this check breaks.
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

    /**
     * Bar values go through the same mapping as line points, so bars and lines share one
     * compressed axis. The raw val and stateValue are ignored.
     */
    @Override
    protected float getCustomizedValue(float newVal, float val, DeviceStateHistoryValue stateValue) {
        return getMaxForLuminance(newVal);
    }

    private float getMaxForLuminance(float lum) {
        return getModulatedValues(lum);
    }

    @Override
    public float[] getMaxMin(List<DeviceStateHistoryValue> list, boolean includePercent) {
        // The custom flag is true only when online and the request is for a day. Because &&
        // short-circuits, the inherited req is read only when online. Both results are then
        // rounded to two decimals.
        float[] maxMin = calculateMinAndMax(list, useCustomInDemo() && req.getRequestType() == GraphFragment.GraphRequestedType.TypeDay);
        maxMin[0] = roundToTwoDecimal(maxMin[0]);
        maxMin[1] = roundToTwoDecimal(maxMin[1]);
        return maxMin;
    }

    @Override
    public boolean useCustomInDemo() {
        return !EPOSAgent.isOffLine();
    }

    @Override
    public List<DeviceStateHistoryValue> getDayList() {
        // The day view reads every stored history value for the sensor. The week/month and year
        // views below read the manager's daily and monthly lists, keyed the same way.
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

    @Override
    public String getMarkerTextForDay() {
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_luminosity_instantvalue);
    }

    @Override
    public String getMarkerTextForWeekMonthYear() {
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_luminosity_aggregatedvalue);
    }

    @Override
    public float getDeviceStateHistoryValue(DeviceStateHistoryValue deviceStateHistoryValue) {
        float val;
        if (EPOSAgent.isOffLine() || StringUtils.isEmpty(deviceStateHistoryValue.getStringValue())) {
            val = deviceStateHistoryValue.getValue();
        } else {
            val = Float.parseFloat(deviceStateHistoryValue.getStringValue());
        }
        return val;
    }

    @Override
    public void clear() {
        // Drops the shared static list before the base clear() runs.
        mBackUpList = null;
        super.clear();
    }

    @Override
    public String processMinMaxText(float minVal) {
        // Rounds to whole lux and uses DateUtils.locale for the digits, e.g. 1234.6 gives "1235".
        return String.format(DateUtils.locale, "%.0f", minVal);
    }

    @Override
    public String processLastMeasureText(float lastMeasure) {
        return String.format(DateUtils.locale, "%.0f", lastMeasure);
    }

    /**
     * Maps lux onto the axis in four bands. Up to 400 lux, the value is multiplied by 175 (400 →
     * 70,000). Up to 4,000, each lux above 400 adds 19 to 70,000 (4,000 → 138,400). Up to 30,000,
     * each lux above 4,000 adds 2 to 140,000 (30,000 → 192,000). Above that, the lux value is
     * added to 210,000 (50,000 → 260,000). Negative input falls in the first band and maps below
     * 0.
     */
    private float getModulatedValues(float val) {
        float newVal = 0;
        float modulationVal = 0;
        if (val <= 400) {
            newVal = 175f * val;
        } else if (val <= 4000) {
            modulationVal = 70_000f;
            newVal = 19f * (val - 400);
        } else if (val <= 30_000) {
            modulationVal = 140_000f;
            newVal = 2f * (val - 4000);
        } else {
            modulationVal = 210_000f;
            newVal = val;
        }
        newVal = newVal + modulationVal;
        return newVal;
    }

    @Override
    public String defaultExceptionUnit() {
        return "lux";
    }

    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> list) {
        return "lux";
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> list) {
        return "lux";
    }

    @Override
    public boolean isLumScalePresent() {
        return true;
    }
}
