/*
 * Sets up MPAndroidChart line and bar charts for one device's history and turns the history lists
 * into chart data. A caller binds the delegate with initialize, sets a chart up with initChart,
 * requests history for the period, reads the matching list back from SensorHistoryValuesManager
 * and passes it to getLineDay or getBarDay. Those two calls build the x labels and entries, store
 * the request in req and put the list in the static mBackUpList. The unit, min/max and litre
 * checks read req and mBackUpList, so they must run after those calls. Protected hooks such as
 * getLocalisedTime, getCustomizedValue and getDeviceStateHistoryValue let subclasses change x
 * indexes and values.
 */
package com.lorvivik.tahoma.graph.delegate;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.fragment.GraphFragment;
import com.lorvivik.tahoma.graph.GraphHelper;
import com.lorvivik.tahoma.graph.MyMarkerView;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Graph behaviour of one device with history (see IHistoryValue#getGraphDelegate): how its charts
 * are set up, which history is requested and read for each period, and how values, units and
 * labels are shown. The subclasses adapt it per kind of sensor.
 * <p>
 * Usage: initialize(device) once, then for a period requestDay/Week/Month/Year, and when the
 * history has arrived getDayList/getWeekAndMonthList/getYearList, then getLineDay (day) or
 * getBarDay (other periods), then handleFinalExceptions on the chart.
 */
public class GraphDelegate
{
    /**
     * The last list handed to a chart. Axis formatters and the marker read it to know whether the
     * values are litres.
     */
    public static List<DeviceStateHistoryValue> mBackUpList;

    /**
     * The device given to initialize; every list call keys on its device URL, so initialize must
     * run before getDayList, getWeekAndMonthList or getYearList.
     */
    protected Device mDevice;
    /**
     * The device as a Sensor, or null when the device is not one (HVAC unit, thermostat).
     */
    protected Sensor mSensor;
    protected HistoryValuesDevice mHistoryDevice;
    /**
     * The request of the last getBarDay or getLineDay call.
     */
    protected TGraphRequest req;
    /**
     * The device colour, used for the bars and the line fill.
     */
    protected int color;

    /**
     * Short month names, read from resources when the delegate is built, so Tahoma.CONTEXT must
     * already be set; the year view labels x index i with entry i.
     */
    protected String[] mMonths = new String[]{
            getString(R.string.core_common_js_date_month_short_0),
            getString(R.string.core_common_js_date_month_short_1),
            getString(R.string.core_common_js_date_month_short_2),
            getString(R.string.core_common_js_date_month_short_3),
            getString(R.string.core_common_js_date_month_short_4),
            getString(R.string.core_common_js_date_month_short_5),
            getString(R.string.core_common_js_date_month_short_6),
            getString(R.string.core_common_js_date_month_short_7),
            getString(R.string.core_common_js_date_month_short_8),
            getString(R.string.core_common_js_date_month_short_9),
            getString(R.string.core_common_js_date_month_short_10),
            getString(R.string.core_common_js_date_month_short_11)};

    /**
     * Short weekday names indexed by Calendar.DAY_OF_WEEK minus one, so entry 0 is the one used
     * for Sunday.
     */
    protected String[] mWeek = new String[]{
            getString(R.string.core_common_js_date_weekday_short_0),
            getString(R.string.core_common_js_date_weekday_short_1),
            getString(R.string.core_common_js_date_weekday_short_2),
            getString(R.string.core_common_js_date_weekday_short_3),
            getString(R.string.core_common_js_date_weekday_short_4),
            getString(R.string.core_common_js_date_weekday_short_5),
            getString(R.string.core_common_js_date_weekday_short_6)};

    /**
     * Binds the delegate to its device. The device must be a TDevice, for its colour.
     */
    public void initialize(Device device)
    {
        mDevice = device;
        // A null mSensor switches requestDay, getDayList and getHistoryStateName to the non-sensor
        // path.
        mSensor = device instanceof Sensor ? (Sensor) device : null;
        mHistoryDevice = device instanceof HistoryValuesDevice ? (HistoryValuesDevice) device : null;
        // The cast throws ClassCastException for a device that is not a TDevice; the colour is
        // resolved once here and reused by getBarDay and getLineDay.
        color = ColorUtils.getColorFromRes(((TDevice) device).getResourceColorId());
    }

    /**
     * True when the first value of the last charted list is in litres.
     */
    public static boolean isPresentInLitres()
    {
        // Only the first element is checked, so a list is treated as litres as a whole.
        return mBackUpList != null && mBackUpList.size() > 0 && isInLitres(mBackUpList.get(0).getDeviceUnit());
    }

    public static boolean isInLitres(String deviceUnit)
    {
        // Exact, case-sensitive match; a null unit gives false.
        return "core:VolumeInLiter".equals(deviceUnit);
    }

    // ---------------------------------------------------------------- chart set-up

    /**
     * Line chart (day view): x axis at the bottom, no right axis, no scaling, the device marker.
     */
    public void initChart(LineChart chart)
    {
        initBarLineChart(chart);
        chart.getXAxis().setDrawGridLines(true);
    }

    /**
     * Bar chart (week, month and year views).
     */
    public void initChart(BarChart chart)
    {
        initBarLineChart(chart);
        // Bars get no vertical grid lines, unlike the day line.
        chart.getXAxis().setDrawGridLines(false);
    }

    /**
     * Shared set-up of both chart kinds; a fresh MyMarkerView is attached on every call, replacing
     * any marker the chart had.
     */
    private void initBarLineChart(BarLineChartBase chart)
    {
        chart.setDescription("");
        chart.setNoDataText("");
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        // Both scale directions are off, so pinch gestures cannot zoom; double-tap zoom is also
        // off.
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(2);

        chart.setMarkerView(new MyMarkerView(chart.getContext(), R.layout.graph_marker_view));
    }

    /**
     * Sets the marker's text, unit and colour for the request. Nothing happens when the chart has
     * no marker.
     */
    public void initMarkerView(LineChart chart, TGraphRequest request, String unit)
    {
        MarkerView markerView = chart.getMarkerView();
        if (markerView == null)
        {
            return;
        }
        initMarker(markerView, request, unit);
    }

    protected void initMarker(MarkerView markerView, TGraphRequest request, String unit)
    {
        // Markers of another class are left untouched, since only MyMarkerView takes a device,
        // text and colour.
        if (!(markerView instanceof MyMarkerView))
        {
            return;
        }
        MyMarkerView myMarkerView = (MyMarkerView) markerView;
        myMarkerView.setDevice(mDevice);
        // The day view gets getMarkerTextForDay and every other request type
        // getMarkerTextForWeekMonthYear; both give the same string in the base, so subclasses
        // differ by overriding one of them.
        String text = request.getRequestType() == GraphFragment.GraphRequestedType.TypeDay
                ? getMarkerTextForDay() : getMarkerTextForWeekMonthYear();
        myMarkerView.setTextAndUnit(text, unit, request);
        // The marker gets the colour resource id, not the resolved colour held in color.
        myMarkerView.setColor(((TDevice) mDevice).getResourceColorId());
    }

    /**
     * The fill formatter of the day line; null keeps the chart's default.
     */
    public FillFormatter getFillFormatter()
    {
        return null;
    }

    /**
     * Called once the data is on the chart; the base keeps the axis range set in initChart.
     */
    public void handleFinalExceptions(GraphHelper.ChartType chartType, BarLineChartBase chart, List<DeviceStateHistoryValue> deviceHistoryList)
    {
        // the axis range set in initChart stays
    }

    // ---------------------------------------------------------------- history requests and lists

    /**
     * Sensors ask for every state's values of the period, the other devices for the hourly
     * values of their state.
     */
    public void requestDay(HistoryValuesDevice device, long startTime, long endTime)
    {
        // The branch must match getDayList: a sensor's states history is read back with
        // getAllHistoryValues, the other history with getHourlyListForDevice.
        if (mSensor != null)
        {
            device.requestStatesHistoryValues(startTime, endTime);
        }
        else
        {
            device.requestHistoryValues(startTime, endTime);
        }
    }

    public void requestWeek(HistoryValuesDevice device, long startTime, long endTime)
    {
        // Week and month both ask for daily values, so getWeekAndMonthList reads the same kind of
        // list for either.
        device.requestDailyHistoryValues(startTime, endTime);
    }

    public void requestMonth(HistoryValuesDevice device, long startTime, long endTime)
    {
        device.requestDailyHistoryValues(startTime, endTime);
    }

    public void requestYear(HistoryValuesDevice device, long startTime, long endTime)
    {
        // The year view asks for monthly values, which getYearList reads back.
        device.requestMonthlyHistoryValues(startTime, endTime);
    }

    /**
     * The list read back must match what requestDay asked for; both branches key on the device URL
     * and getHistoryStateName.
     */
    public List<DeviceStateHistoryValue> getDayList()
    {
        if (mSensor != null)
        {
            return SensorHistoryValuesManager.getInstance().getAllHistoryValues(mDevice.getDeviceUrl(), getHistoryStateName());
        }
        return SensorHistoryValuesManager.getInstance().getHourlyListForDevice(mDevice.getDeviceUrl(), getHistoryStateName());
    }

    public List<DeviceStateHistoryValue> getWeekAndMonthList()
    {
        return SensorHistoryValuesManager.getInstance().getDailyListForDevice(mDevice.getDeviceUrl(), getHistoryStateName());
    }

    public List<DeviceStateHistoryValue> getYearList()
    {
        return SensorHistoryValuesManager.getInstance().getMonthlyListForDevice(mDevice.getDeviceUrl(), getHistoryStateName());
    }

    /**
     * The state the device's own history requests ask for.
     */
    private String getHistoryStateName()
    {
        if (mSensor != null)
        {
            return mSensor.getHistoryState();
        }
        // A device that is not a Sensor must implement IHistoryValue, otherwise this cast throws
        // ClassCastException.
        return ((IHistoryValue) mDevice).getStateName();
    }

    /**
     * Forgets the last charted list.
     */
    public void clear()
    {
        // mBackUpList is static, so this clears it for every delegate; isPresentInLitres then
        // gives false and defaultExceptionUnit gives "Wh".
        mBackUpList = null;
    }

    // ---------------------------------------------------------------- chart data

    /**
     * Bars for the week, month and year views. A null list gives null.
     */
    public BarData getBarDay(List<DeviceStateHistoryValue> list, TGraphRequest req, BarChart chart)
    {
        // req and mBackUpList are set before the null check, so a null list also clears the shared
        // list and getUnit then falls back to its default.
        this.req = req;
        mBackUpList = list;
        if (list == null)
        {
            return null;
        }
        // The request type picks both the labels and how each value is placed on the x axis.
        GraphHelper.ChartType type = getChartType(req);
        ArrayList<String> xVals = getXAxisValues(type, req.getFromCalendar());
        // The request goes along for the week offsets and for getModulatedValue.
        ArrayList<BarEntry> yVals = getBarYValues(type, req, list);

        BarDataSet set1 = new BarDataSet(yVals, "bar");
        // Thirty-five percent of each slot is left as space between bars; values are hidden and
        // the highlight uses the device colour.
        set1.setBarSpacePercent(35f);
        set1.setDrawValues(false);
        set1.setColor(color);
        set1.setBarShadowColor(Color.GRAY);
        set1.setHighLightColor(color);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // A bar's x index selects its label in xVals, so the indexes from getBarYValues must stay
        // below xVals.size().
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        return data;
    }

    /**
     * Filled line for the day view.
     */
    public LineData getLineDay(List<DeviceStateHistoryValue> list, TGraphRequest req, LineChart chart)
    {
        // Unlike getBarDay there is no null check here; getLineYValues turns a null list into a
        // single point at index 0.
        this.req = req;
        mBackUpList = list;
        GraphHelper.ChartType type = getChartType(req);
        ArrayList<String> xVals = getXAxisValues(type, req.getFromCalendar());
        // xVals.size() caps the points: 24 for hourly days, 1440 when isDayInMinutes holds, so no
        // point gets an index past the last label.
        ArrayList<Entry> yVals = getLineYValues(type, req.getFromCalendar(), list, xVals.size());

        LineDataSet set1 = new LineDataSet(yVals, "Day");
        set1.setLineWidth(1.0f);
        set1.setFillColor(color);
        set1.setFillAlpha(220);
        set1.setDrawCircles(false);
        set1.setDrawFilled(true);
        FillFormatter fillFormatter = getFillFormatter();
        if (fillFormatter != null)
        {
            set1.setFillFormatter(fillFormatter);
        }

        LineData data = new LineData(xVals, set1);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        return data;
    }

    /**
     * A null request or an unknown type gives others, which has no labels and no values.
     */
    protected GraphHelper.ChartType getChartType(TGraphRequest request)
    {
        if (request == null)
        {
            return GraphHelper.ChartType.others;
        }
        GraphFragment.GraphRequestedType type = request.getRequestType();
        if (type == GraphFragment.GraphRequestedType.TypeDay)
        {
            return GraphHelper.ChartType.day;
        }
        else if (type == GraphFragment.GraphRequestedType.TypeWeek)
        {
            return GraphHelper.ChartType.week;
        }
        else if (type == GraphFragment.GraphRequestedType.TypeMonth)
        {
            return GraphHelper.ChartType.month;
        }
        else if (type == GraphFragment.GraphRequestedType.TypeYear)
        {
            return GraphHelper.ChartType.year;
        }
        return GraphHelper.ChartType.others;
    }

    /**
     * Day: one label per x index, minutes of the day for devices plotted by the minute (the label
     * is the hour), else the 24 hours. Week: the weekdays from the start day on. Month: the days
     * of the start month. Year: the months.
     */
    protected ArrayList<String> getXAxisValues(GraphHelper.ChartType type, long fromCalendar)
    {
        ArrayList<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(fromCalendar);
        switch (type)
        {
            case day:
                if (isDayInMinutes())
                {
                    for (int i = 0; i < 24 * 60; i++)
                    {
                        // Minute indexes are labelled with their hour: indexes 0 to 59 read "0",
                        // 60 to 119 read "1", up to 1439 reading "23".
                        list.add("" + (i / 60));
                    }
                }
                else
                {
                    for (int i = 0; i < 24; i++)
                    {
                        list.add("" + i);
                    }
                }
                break;
            case week:
                // Labels start at the weekday of the request start, so a week starting on a
                // Wednesday begins with the Wednesday entry of mWeek.
                for (int i = 0; i < GraphHelper.REQUEST_NO_OF_WEEK_DAYS; i++)
                {
                    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7.
                    list.add(mWeek[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
                    // Adding to DATE rolls over month and year ends, so the labelled week may
                    // cross them.
                    calendar.add(Calendar.DATE, 1);
                }
                break;
            case month:
                // The month length comes from the start instant, so a 30-day month gives labels
                // "1" to "30" and a 28-day one "1" to "28".
                int numberOfDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 0; i < numberOfDays; i++)
                {
                    list.add("" + (i + 1));
                }
                break;
            case year:
                for (int i = 0; i < 12; i++)
                {
                    // Always all twelve months whatever the start month, so x index 0 is the first
                    // entry of mMonths.
                    list.add(mMonths[i]);
                }
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * True when getLocalisedTime or the device's own line values give minutes of the day.
     */
    private boolean isDayInMinutes()
    {
        // endOfDay is 23:59 today. A getLocalisedTime returning hours gives 23 and keeps hourly
        // labels, while one returning minutes of the day gives 1439 and switches to 1440 labels.
        // Seconds are left as they are, which changes neither figure.
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        // DeviceHelper.isAllValueDevice forces minute labels whatever getLocalisedTime returns.
        return DeviceHelper.isAllValueDevice(mDevice) || getLocalisedTime(endOfDay.getTimeInMillis()) >= 24;
    }

    /**
     * x index of a day value: the hour of the day.
     */
    protected int getLocalisedTime(long when)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        // Hour 0 to 23 in the default time zone; overriding this changes both the day x indexes
        // and the isDayInMinutes test.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Day values only, in time order: the first value earlier than the one before it ends the
     * line, and at most maxCount values are taken. A null list gives one point at (0, 0).
     */
    public ArrayList<Entry> getLineYValues(GraphHelper.ChartType type, long fromTime, List<DeviceStateHistoryValue> list, int maxCount)
    {
        ArrayList<Entry> yVals = new ArrayList<>();
        if (type != GraphHelper.ChartType.day)
        {
            return yVals;
        }
        if (list == null)
        {
            yVals.add(new Entry(0, 0));
            return yVals;
        }
        // lastTime starts at 0, so the first value is always taken, and equal indexes pass,
        // putting two values of the same hour at the same x.
        int lastTime = 0;
        for (DeviceStateHistoryValue item : list)
        {
            int time = getLocalisedTime(item.getWhen());
            // A drop in the index means the values have wrapped into the next day: hours 22, 23, 0
            // stop at 0, leaving two points.
            if (lastTime > time)
            {
                break;
            }
            lastTime = time;
            // The y value goes through getDeviceStateHistoryValue, so subclasses may convert it;
            // the x index is the localised time.
            yVals.add(new Entry(getDeviceStateHistoryValue(item), time));
            if (yVals.size() >= maxCount)
            {
                break;
            }
        }
        return yVals;
    }

    /**
     * One bar per value, each value first passed through the device's getModulatedValue and then
     * getCustomizedValue. Week bars sit at the day offset from the request start (a later value of
     * the same day replaces an earlier one), month bars at day - 1, year bars at the month.
     */
    protected ArrayList<BarEntry> getBarYValues(GraphHelper.ChartType type, TGraphRequest req, List<DeviceStateHistoryValue> list)
    {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        if (list == null)
        {
            return yVals;
        }
        // Values are copied through getModulatedValue when the device implements IHistoryValue;
        // other devices keep the entries as they are.
        List<DeviceStateHistoryValue> values = new ArrayList<>();
        for (DeviceStateHistoryValue item : list)
        {
            values.add(mDevice instanceof IHistoryValue ? ((IHistoryValue) mDevice).getModulatedValue(item, req) : item);
        }
        // max starts at 0, so a list of only negative values gives a max of 0; it is only handed
        // on to getCustomizedValue.
        float max = 0f;
        for (DeviceStateHistoryValue item : values)
        {
            max = Math.max(max, item.getValue());
        }

        switch (type)
        {
            case week:
                // Week values are keyed by day of month, so for two values on one day the later
                // one in the list wins.
                HashMap<Integer, Float> map = new HashMap<>();
                for (DeviceStateHistoryValue item : values)
                {
                    map.put(item.getDayOfMonthFromWhen(), getCustomizedValue(item.getValue(), max, item));
                }
                // Each offset is turned back into a day of month, so a week starting on the 30th
                // of a 30-day month looks up 30, then 1, 2 and so on. A day without a value gets
                // no bar, and a value is matched by its day number alone, not its month.
                for (int i = 0; i < GraphHelper.REQUEST_NO_OF_WEEK_DAYS; i++)
                {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(req.getFromCalendar());
                    calendar.add(Calendar.DAY_OF_YEAR, i);
                    Float value = map.get(calendar.get(Calendar.DAY_OF_MONTH));
                    if (value != null)
                    {
                        yVals.add(new BarEntry(value, i));
                    }
                }
                break;
            case month:
                for (DeviceStateHistoryValue item : values)
                {
                    // Day 1 goes to index 0, matching the month label "1"; every value gets a bar,
                    // so two values of one day give two bars at the same index.
                    yVals.add(new BarEntry(getCustomizedValue(item.getValue(), max, item), item.getDayOfMonthFromWhen() - 1));
                }
                break;
            case year:
                for (DeviceStateHistoryValue item : values)
                {
                    // The index is getMonthFromWhen as it stands and selects the mMonths label at
                    // that index.
                    yVals.add(new BarEntry(getCustomizedValue(item.getValue(), max, item), item.getMonthFromWhen()));
                }
                break;
            default:
                break;
        }
        return yVals;
    }

    /**
     * The bar height of a value; max is the largest value of the list. The base draws the value
     * as it is: the axis formatters scale Wh themselves.
     */
    protected float getCustomizedValue(float value, float max, DeviceStateHistoryValue deviceStateHistoryValue)
    {
        return value;
    }

    /**
     * The value a history entry stands for.
     */
    public float getDeviceStateHistoryValue(DeviceStateHistoryValue deviceStateHistoryValue)
    {
        return deviceStateHistoryValue.getValue();
    }

    /**
     * Temperature delegates turn Celsius values into Kelvin; other values stay as they are.
     */
    public DeviceStateHistoryValue getValueIfInKelvin(DeviceStateHistoryValue deviceStateHistoryValue)
    {
        return deviceStateHistoryValue;
    }

    /**
     * Whether min and max read values through getDeviceStateHistoryValue.
     */
    public boolean useCustomInDemo()
    {
        return false;
    }

    // ---------------------------------------------------------------- figures, units and labels

    /**
     * {min, max} of the list; {0, 0} when it is null or empty.
     */
    protected float[] calculateMinAndMax(List<DeviceStateHistoryValue> list, boolean useCustomValue)
    {
        if (list == null || list.size() == 0)
        {
            return new float[]{0, 0};
        }
        // Starting from the extremes lets the first value set both bounds; -Float.MAX_VALUE is
        // used because Float.MIN_VALUE is the smallest positive float, not the most negative.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DeviceStateHistoryValue item : list)
        {
            // With useCustomValue the subclass conversion applies, otherwise the raw value is
            // used.
            float value = useCustomValue ? getDeviceStateHistoryValue(item) : item.getValue();
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        return new float[]{min, max};
    }

    public float[] getMaxMin(List<DeviceStateHistoryValue> list, boolean useCustomValue)
    {
        // Despite the name the result is {min, max}, each rounded to two decimals.
        float[] maxMin = calculateMinAndMax(list, useCustomValue);
        maxMin[0] = roundToTwoDecimal(maxMin[0]);
        maxMin[1] = roundToTwoDecimal(maxMin[1]);
        return maxMin;
    }

    /**
     * {min, max} of the list, read through getDeviceStateHistoryValue for online day views.
     */
    public float[] getMaxMin(List<DeviceStateHistoryValue> list)
    {
        // Converted values are used only when the subclass opts in with useCustomInDemo and the
        // last charted request was a day; before any chart call req is null and raw values are
        // used.
        return getMaxMin(list, useCustomInDemo() && req != null && req.getRequestType() == GraphFragment.GraphRequestedType.TypeDay);
    }

    protected float roundToTwoDecimal(float value)
    {
        // 3.14159 becomes 314.159, rounds to 314 and gives 3.14; Math.round returns an int here,
        // so values beyond about 21 million clamp at Integer.MAX_VALUE / 100.
        return Math.round(value * 100) / 100f;
    }

    public String processMinMaxText(float value)
    {
        // Formatted with DateUtils.locale, so 3.5 shows as "3.50" with that locale's decimal
        // separator.
        return String.format(DateUtils.locale, "%.2f", value);
    }

    public String processLastMeasureText(float lastMeasure)
    {
        return String.format(DateUtils.locale, "%.2f", lastMeasure);
    }

    /**
     * The label shown before the headline figure.
     */
    public String getFirstLabel(TGraphRequest request)
    {
        return Tahoma.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_lastmeasure);
    }

    /**
     * {value shown, raw value} of the headline figure: the last value of the list (Kelvin shown
     * in Celsius), {0, 0} for no values. -Float.MAX_VALUE means no figure is shown.
     */
    public float[] getLastMeasuredValue(List<DeviceStateHistoryValue> list)
    {
        if (list == null || list.size() == 0)
        {
            return new float[]{0, 0};
        }
        DeviceStateHistoryValue last = list.get(list.size() - 1);
        float value = getDeviceStateHistoryValue(last);
        if (last.getTemperatureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN)
        {
            // Kelvin values are shown in Celsius: 293.15 gives 20.0.
            value = value - 273.15f;
        }
        // The base returns the same figure twice; subclasses may return a raw value that differs
        // from the shown one.
        return new float[]{value, value};
    }

    /**
     * "wh" for Wh or kWh values, m³ for litres, else "Wh".
     */
    public String getUnit(List<DeviceStateHistoryValue> list)
    {
        // Only the first entry decides; a known consumption type wins over litres, and a null or
        // empty list keeps "Wh".
        String unit = "Wh";
        if (list != null && list.size() >= 1)
        {
            if (list.get(0).getConsumtionType() != DeviceStateHistoryValue.ConsumtionUnitType.unknown)
            {
                unit = "wh";
            }
            else if (isInLitres(list.get(0).getDeviceUnit()))
            {
                unit = "m\u00b3";
            }
        }
        return unit;
    }

    public String getLastMeasureUnit(List<DeviceStateHistoryValue> list)
    {
        // The headline unit is the chart unit unless a subclass overrides this.
        return getUnit(list);
    }

    /**
     * The unit shown when there is nothing to chart.
     */
    public String defaultExceptionUnit()
    {
        // Reads the static mBackUpList, so it reflects the last list charted by any delegate.
        return getUnit(mBackUpList);
    }

    public String getMarkerTextForDay()
    {
        return Tahoma.CONTEXT.getString(R.string.tahoma_graph_marker_when);
    }

    public String getMarkerTextForWeekMonthYear()
    {
        return Tahoma.CONTEXT.getString(R.string.tahoma_graph_marker_when);
    }

    /**
     * Whether the day view is offered.
     */
    public boolean isDayButtonPresent()
    {
        return true;
    }

    /**
     * Whether the luminosity scale is shown beside the chart.
     */
    public boolean isLumScalePresent()
    {
        return false;
    }

    private static String getString(int resId)
    {
        // Reads Tahoma.CONTEXT, which must be set before any delegate is built, because the field
        // initialisers call this.
        return Tahoma.CONTEXT.getString(resId);
    }
}
