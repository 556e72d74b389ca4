/*
 * Turns a sensor's state history into data sets and axis settings for the charting library's bar
 * and line charts. The constructor sorts the device into a GraphDevice category and resolves its
 * color. Each getBarDay or getLineDay call then stores the list and request in fields and derives
 * a ChartType from the request. The x labels and y entries are built from that shared state, and
 * the display unit is set last. handleExceptions sets up the axes of either chart kind for the
 * category, and the static helpers answer questions about a device or color without an instance.
 * Values are converted on the way in: luminance is banded, Kelvin readings become Celsius, and
 * large consumption totals can be divided by 1000 in bar charts.
 */
package com.lorvivik.tahoma.graph;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerProductionSensor;
import com.drarefen.epos.device.overkiz.CumulativeFossilEnergyConsumptionSensor;
import com.drarefen.epos.device.overkiz.CumulativeGasConsumptionSensor;
import com.drarefen.epos.device.overkiz.CumulativeThermalEnergyConsumptionSensor;
import com.drarefen.epos.device.overkiz.CumulativeWaterConsumptionSensor;
import com.drarefen.epos.device.overkiz.DynamicHumiditySensor;
import com.drarefen.epos.device.overkiz.DynamicLightSensor;
import com.drarefen.epos.device.overkiz.DynamicTemperatureSensor;
import com.drarefen.epos.device.overkiz.DynamicWindSensor;
import com.drarefen.epos.device.overkiz.GasDHWConsumptionSensor;
import com.drarefen.epos.device.overkiz.GasHeaterConsumptionSensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.RelativeHumiditySensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.utils.DateHelper;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.devices.TCumulativeGasConsumptionSensor;
import com.lorvivik.tahoma.devices.TCumulativeWaterConsumptionSensor;
import com.lorvivik.tahoma.fragment.GraphFragment;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterDefault;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterGeneral;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterLuminance;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterTemperature;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GraphHelper {
    /**
     * The week label loop and the week bar loop both run this many days from the request start, so
     * labels and bar indices 0 to 7 line up; changing it changes both.
     */
    public static final int REQUEST_NO_OF_WEEK_DAYS = 8;
    private Device mDevice;
    private Sensor mSensor;
    /**
     * Stays at day only until the first data call replaces it with the type derived from the
     * request.
     */
    private ChartType mChartType = ChartType.day;
    /**
     * Fixed at construction by getType; it selects the axis setup in both handleExceptions
     * overloads and the value conversions in the entry builders.
     */
    private GraphDevice mType;
    /**
     * Set by each data call to the caller's own list object, so the gas branch of getBarYValues
     * rewrites the list the caller passed in.
     */
    private List<DeviceStateHistoryValue> mList;
    /**
     * The week and month code reads the start date from this field, so each data call stores it
     * before it builds labels or bars.
     */
    private TGraphRequest request;
    /**
     * A resolved color value, not a resource id; it fills the bars, their highlight and the area
     * under the line.
     */
    private int color;
    /**
     * Filled by field initializers that read string resources through the application-wide
     * context, so that context must exist before any GraphHelper is created; the year label loop
     * reads indices 0 to 11.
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
     * Indexed by Calendar.DAY_OF_WEEK minus 1 in the week label loop; since Calendar.SUNDAY is 1,
     * entry 0 is the label shown for Sunday.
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
     * setUnit rewrites this at the end of every data call, so getUnit reflects only the most
     * recent call.
     */
    private String unit = "";

    public GraphHelper(Device device) {
        mDevice = device;
        // The device must also be a Sensor and a TDevice, or these casts throw ClassCastException.
        mSensor = (Sensor) device;
        mType = getType(device);
        // The color is resolved here from the device's color resource id, while the static
        // getButtonResource compares raw resource ids.
        color = ColorUtils.getColorFromRes(((TDevice) device).getResourceColorId());
    }

    /**
     * Matches a color resource id against four device colors and picks a solid button when
     * hasBackgroundColor is true, or the light variant otherwise; a null flag throws when it is
     * unboxed.
     */
    public static int getButtonResource(int color, Boolean hasBackgroundColor) {
        if (hasBackgroundColor) {
            if (color == R.color.lorvivik_device_orange) {
                return R.drawable.btn_graph_orange;
            } else if (color == R.color.lorvivik_device_blue) {
                return R.drawable.btn_graph_blue;
            } else if (color == R.color.lorvivik_device_violet) {
                return R.drawable.btn_graph_violet;
            } else if (color == R.color.lorvivik_device_green) {
                return R.drawable.btn_graph_green;
            }
        } else {
            if (color == R.color.lorvivik_device_orange) {
                return R.drawable.btn_graph_orange_light;
            } else if (color == R.color.lorvivik_device_blue) {
                return R.drawable.btn_graph_blue_light;
            } else if (color == R.color.lorvivik_device_violet) {
                return R.drawable.btn_graph_violet_light;
            } else if (color == R.color.lorvivik_device_green) {
                return R.drawable.btn_graph_green_light;
            }
        }
        // Reached for any color id outside the four, in either branch.
        return 0;
    }

    /**
     * True exactly for the six listed types; water and thermal consumption sensors are not among
     * them, although checkIfTypeGraph accepts them.
     */
    public static boolean isGraphUnitW(Device device) {
        return ((device instanceof CumulativeElectricPowerConsumptionSensor)
                || (device instanceof CumulativeElectricPowerProductionSensor)
                || (device instanceof CumulativeFossilEnergyConsumptionSensor)
                || (device instanceof CumulativeGasConsumptionSensor)
                || (device instanceof GasHeaterConsumptionSensor)
                || (device instanceof GasDHWConsumptionSensor))
                ? true : false;
    }

    /**
     * A null device gives false. ThermostatSetPoint, which getType treats as temperature, is not
     * accepted here.
     */
    public static boolean checkIfTypeGraph(Device device) {
        return (device != null) && ((device instanceof LuminanceSensor)
                || (device instanceof DynamicLightSensor)
                || (device instanceof RelativeHumiditySensor)
                || (device instanceof DynamicWindSensor)
                || (device instanceof DynamicHumiditySensor)
                || (device instanceof TemperatureSensor)
                || (device instanceof DynamicTemperatureSensor)
                || (device instanceof CumulativeElectricPowerConsumptionSensor)
                || (device instanceof CumulativeElectricPowerProductionSensor)
                || (device instanceof CumulativeFossilEnergyConsumptionSensor)
                || (device instanceof CumulativeGasConsumptionSensor)
                || (device instanceof CumulativeThermalEnergyConsumptionSensor)
                || (device instanceof CumulativeWaterConsumptionSensor)
                || (device instanceof GasHeaterConsumptionSensor)
                || (device instanceof GasDHWConsumptionSensor));
    }

    /**
     * Shared setup: x labels at the bottom, no vertical grid lines, no right axis and zoom off on
     * both axes; after that the left axis depends on the category.
     */
    public void handleExceptions(BarChart chart) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        chart.getAxisRight().setEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);

        if (mType == GraphDevice.others) {
            ValueFormatterGeneral formatterGeneral = new ValueFormatterGeneral();
            YAxis yAxis = chart.getAxisLeft();
            yAxis.setLabelCount(4);
            yAxis.setDrawTopYLabelEntry(true);
            yAxis.setDrawGridLines(false);
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yAxis.setSpaceTop(15);
            yAxis.setValueFormatter(formatterGeneral);
        } else if (mType == GraphDevice.luminance) {
            ValueFormatterLuminance valueFormatterLuminance = new ValueFormatterLuminance();
            YAxis yAxis = chart.getAxisLeft();
            yAxis.setLabelCount(4);
            yAxis.setDrawLabels(false);
            yAxis.setDrawTopYLabelEntry(false);
            yAxis.setDrawGridLines(false);
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yAxis.setSpaceTop(5);
            yAxis.setAxisMaxValue(100000);
            yAxis.setValueFormatter(valueFormatterLuminance);
        } else {
            ValueFormatterTemperature valueFormatterTemperature = new ValueFormatterTemperature();
            YAxis yAxis = chart.getAxisLeft();
            yAxis.setLabelCount(4);
            // Any earlier minimum is cleared, then the range is fixed whatever the data holds.
            yAxis.resetAxisMinValue();
            yAxis.setAxisMinValue(-15);
            yAxis.setAxisMaxValue(35f);
            yAxis.setValueFormatter(valueFormatterTemperature);

        }
    }

    /**
     * Unlike the bar version, vertical grid lines are drawn. The gas category matches no branch,
     * so its left axis keeps only the shared settings and the library defaults.
     */
    public void handleExceptions(LineChart chart) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setSpaceBetweenLabels(2);
        chart.getAxisRight().setEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);

        if (mType == GraphDevice.luminance) {
            ValueFormatterLuminance valueFormatterLuminance = new ValueFormatterLuminance();
            YAxis yAxis = chart.getAxisLeft();
            yAxis.setLabelCount(4);
            yAxis.setDrawLabels(false);
            yAxis.setDrawTopYLabelEntry(false);

            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yAxis.setSpaceTop(5);
            yAxis.setAxisMaxValue(100000);
            // Horizontal grid lines are drawn white while the labels stay hidden, so the bands
            // appear as plain lines.
            yAxis.setDrawGridLines(true);
            yAxis.setGridColor(Color.WHITE);

            yAxis.setValueFormatter(valueFormatterLuminance);
            chart.getAxisLeft().setDrawLabels(false);
        } else if (mType == GraphDevice.temperature) {
            ValueFormatterTemperature valueFormatterTemperature = new ValueFormatterTemperature();
            YAxis yAxis = chart.getAxisLeft();
            yAxis.setDrawGridLines(false);
            yAxis.setLabelCount(4);
            yAxis.resetAxisMinValue();
            yAxis.setAxisMaxValue(35f);
            yAxis.setAxisMinValue(-15);
            yAxis.setValueFormatter(valueFormatterTemperature);
        } else if (mType == GraphDevice.others) {
            ValueFormatterGeneral formatterGeneral = new ValueFormatterGeneral();
            YAxis yAxis = chart.getAxisLeft();
            yAxis.setLabelCount(4);
            yAxis.setDrawTopYLabelEntry(true);
            yAxis.setDrawGridLines(false);
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yAxis.setSpaceTop(15);
            yAxis.setValueFormatter(formatterGeneral);
        }
    }


    /**
     * A null list returns null after request, chart type and list have been stored. Otherwise
     * labels and bars are built from the fields, and the unit is set afterwards.
     */
    public BarData getBarDay(List<DeviceStateHistoryValue> list, TGraphRequest request, BarChart chart) {

        this.request = request;
        mChartType = getChartType(request);
        mList = list;
        if (mList == null) {
            return null;
        }
        ArrayList<String> xVals = getXAxisValues();
        ArrayList<BarEntry> yVals1 = getBarYValues();

        BarDataSet set1 = new BarDataSet(yVals1, "bar");
        // Each bar takes 35 percent of its slot as gap, and no value text is drawn above it.
        set1.setBarSpacePercent(35f);
        set1.setDrawValues(false);
        set1.setColor(color);
        set1.setBarShadowColor(Color.GRAY);
        set1.setHighLightColor(color);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        // This runs after getBarYValues, so for the gas category the unit's maximum is taken from
        // the modulated values that replaced the originals in this same list.
        setUnit(list);

        return data;
    }

    /**
     * Unlike getBarDay, a null list is not rejected: a day chart then gets a single zero entry.
     * Only day requests produce line entries; week, month and year give labels with an empty data
     * set.
     */
    public LineData getLineDay(List<DeviceStateHistoryValue> list, TGraphRequest request, LineChart chart) {

        this.request = request;
        mChartType = getChartType(request);
        mList = list;
        ArrayList<String> xVals = getXAxisValues();
        ArrayList<Entry> yVals1 = getLineYValues();

        LineDataSet set1 = new LineDataSet(yVals1, "Day");
        set1.setLineWidth(1.0f);
        set1.setFillColor(color);
        // The fill alpha of 220 out of 255 leaves the area under the line nearly opaque.
        set1.setFillAlpha(220);
        set1.setDrawCircles(false);
        set1.setDrawFilled(true);

        LineData data = new LineData(xVals, set1);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        setUnit(list);

        // For cumulative water and gas sensors this call also replaces the left-axis formatter on
        // the passed chart, with one built from this list and request.
        if ((mSensor instanceof TCumulativeWaterConsumptionSensor) || (mSensor instanceof TCumulativeGasConsumptionSensor)) {

            ValueFormatterDefault valueFormatterDefault = new ValueFormatterDefault(list, request, this.mSensor);
            chart.getAxisLeft().setValueFormatter(valueFormatterDefault);
        }

        return data;
    }

    /**
     * Label sets: day has 24 labels from "1" to "24", week has eight weekday names from the
     * request start, month has one label per day of the start month and year has twelve month
     * names. ChartType.others gives no labels.
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> list = new ArrayList<>();

        switch (mChartType) {
            case day:
                for (int i = 1; i < 25; i++) {
                    list.add("" + i);
                }
                break;
            case week:
                // The request is non-null here, because getChartType maps a null request to others
                // and never to week.
                Calendar TIME = Calendar.getInstance();
                TIME.setTimeInMillis(request.getFromCalendar());
                int week_index = TIME.get(Calendar.DAY_OF_MONTH);

                for (int i = 0; i < REQUEST_NO_OF_WEEK_DAYS; i++) {
                    // The date is read before it is advanced, so the first label belongs to the
                    // request start day.
                    int week_name = TIME.get(Calendar.DAY_OF_WEEK);
                    // Example: a Monday start gives DAY_OF_WEEK 2 and label mWeek[1], and the
                    // eight labels run from Monday to the following Monday.
                    list.add("" + mWeek[week_name - 1]);
                    TIME.add(Calendar.DATE, 1);
                }
                break;
            case month:
                int mi, year;
                if (request != null) {
                    TIME = Calendar.getInstance();
                    TIME.setTimeInMillis(request.getFromCalendar());
                    mi = TIME.get(Calendar.MONTH);
                    year = TIME.get(Calendar.YEAR);
                } else {
                    mi = 0;
                    year = 2015;
                }
                // The label count follows the length of the start month, so a bar placed at index
                // day minus 1 by getBarYValues sits under the label for that day.
                int numberOfDays = DateHelper.getMaxNumberOfDayInMonth(mi, year);
                for (int i = 0; i < numberOfDays; i++) {
                    list.add("" + (i + 1));
                }
                break;
            case year:
                for (int i = 0; i < 12; i++) {
                    list.add(mMonths[i % 12]);
                }
                break;
        }

        return list;
    }

    /**
     * Only the day case builds entries, using the local hour from 0 to 23 as the x index; every
     * other chart type returns an empty list.
     */
    private ArrayList<Entry> getLineYValues() {
        ArrayList<Entry> list = new ArrayList<>();
        long when;
        switch (mChartType) {
            case day:
                Calendar TIME = Calendar.getInstance(DateUtils.locale);
                int time, st = 0;
                float value;
                if (mList != null) {
                    for (DeviceStateHistoryValue item : mList) {
                        value = item.getValue();
                        when = item.getWhen();
                        TIME.setTimeInMillis(when);

                        time = getLocalisedTime(when);
                        // Stops at the first item whose hour is earlier than the one before it:
                        // hours 22, 23, 0, 1 keep only 22 and 23. Equal hours are both kept,
                        // giving two entries at the same index.
                        if (st > time) {
                            return list;
                        }
                        st = time;
                        if (mType == GraphDevice.luminance) {
                            // Raw lux is replaced by its band, for example 150 becomes 25000.
                            value = getMaxForLuminance(value);
                        }
                        if ((mType == GraphDevice.temperature)
                                && (item.getTemperatureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN)) {
                            // Each item's own temperature type is checked here, whereas bar charts
                            // convert every bar according to the first item only.
                            value = value - 273.15f;
                        }
                        list.add(new Entry(value, time));
                    }
                } else {
                    // With no list, the chart still gets one entry of value 0 at hour 0.
                    list.add(new Entry(0, 0));
                }
                break;
        }
        return list;
    }

    /**
     * Bars are built for week, month and year; day and others match no case, so they return an
     * empty list.
     */
    private ArrayList<BarEntry> getBarYValues() {
        ArrayList<BarEntry> list = new ArrayList<>();
        float value;
        int day;
        long when;
        float max = 0f;
        // gas sensors: replace the values with their modulated ones
        if (mType == GraphDevice.gas) {
            IHistoryValue iHistoryValue = (IHistoryValue) mSensor;
            List<DeviceStateHistoryValue> tempList = new ArrayList<>();
            for (DeviceStateHistoryValue historyValue : mList) {
                tempList.add(iHistoryValue.getModulatedValue(historyValue, request));
            }
            // Clearing and refilling mutates the list passed to getBarDay, so everything after
            // this, setUnit included, sees modulated values.
            mList.clear();
            mList.addAll(tempList);
        }

        // largest value, decides whether the values are shown in thousands
        if (mList != null)
            for (DeviceStateHistoryValue item : mList) {
                value = item.getValue();
                // The maximum starts at 0, so if every value is negative it stays 0 and no value
                // is divided by 1000.
                max = Math.max(max, value);
            }

        switch (mChartType) {
            case week:
                HashMap<Integer, Float> map = new HashMap<>();
                if (mList == null) {
                    // A missing list gives one zero bar here, while month and year return an empty
                    // list.
                    list.add(new BarEntry(0, 0));
                    return list;
                }

                for (DeviceStateHistoryValue item : mList) {
                    value = item.getValue();
                    day = item.getDayOfMonthFromWhen();
                    value = getCustomizedValue(value, max);
                    // Keyed by day of month; when two items fall on the same day, the later one
                    // overwrites the earlier.
                    map.put(day, value);
                }
                if (map.size() > 0) {
                    // Each of the eight days from the start gets a bar at index i only if data
                    // exists, so a day without data leaves a gap rather than a zero. Example: a
                    // start on the 30th of a 31-day month checks days 30, 31 and 1 to 6 at indices
                    // 0 to 7.
                    for (int i = 0; i < REQUEST_NO_OF_WEEK_DAYS; i++) {
                        Calendar TIME = Calendar.getInstance();
                        TIME.setTimeInMillis(request.getFromCalendar());
                        TIME.add(Calendar.DAY_OF_YEAR, i);
                        day = TIME.get(Calendar.DAY_OF_MONTH);
                        if (map.get(day) != null) {
                            list.add(new BarEntry(map.get(day), i));
                        }
                    }
                }

                break;
            case month:
                if (mList == null) {
                    return list;
                }
                for (DeviceStateHistoryValue item : mList) {
                    value = item.getValue();
                    day = item.getDayOfMonthFromWhen();
                    value = getCustomizedValue(value, max);
                    // Day 1 goes to index 0, under the label "1".
                    list.add(new BarEntry(value, day - 1));
                }
                break;
            case year:

                if (mList == null) {
                    return list;
                }
                for (DeviceStateHistoryValue item : mList) {
                    value = item.getValue();
                    when = item.getMonthFromWhen();
                    value = getCustomizedValue(value, max);
                    // The month number from the item is used directly as the bar index into the
                    // twelve month labels.
                    list.add(new BarEntry(value, (int) when));
                }
                break;
        }
        return list;
    }

    /**
     * Reads through the static application context; the month and weekday field initializers call
     * this during construction.
     */
    private String getString(int resId) {
        return Tahoma.CONTEXT.getResources().getString(resId);
    }

    /**
     * Checked in order: temperature types, then luminance, then the two gas sensors. Every other
     * device falls to others, including the energy, water and humidity sensors and
     * ThermostatSetPoint's siblings outside these lists.
     */
    private GraphDevice getType(Device device) {
        if ((device instanceof TemperatureSensor) || (device instanceof ThermostatSetPoint)
                || (device instanceof DynamicTemperatureSensor)) {
            return GraphDevice.temperature;
        } else if ((device instanceof LuminanceSensor) || (device instanceof DynamicLightSensor)) {
            return GraphDevice.luminance;
        } else if ((device instanceof GasDHWConsumptionSensor) || (device instanceof GasHeaterConsumptionSensor)) {
            return GraphDevice.gas;
        }
        return GraphDevice.others;
    }

    /**
     * The pattern "HH" gives the hour from 00 to 23 in the default time zone, which is parsed to
     * an int; for example "07" becomes 7.
     */
    private int getLocalisedTime(long ms) {
        Locale locale = Tahoma.CONTEXT.getResources().getConfiguration().locale;
        SimpleDateFormat sdfDate = new SimpleDateFormat("HH", locale);
        Date date = new Date(ms);
        String sDate = sdfDate.format(date);
        return Integer.parseInt("" + sDate);
    }

    /**
     * Four request types map one to one. A null request or any other type gives others, which no
     * label or entry switch handles, so the chart comes out empty.
     */
    private ChartType getChartType(TGraphRequest request) {
        if (request == null) {
            return ChartType.others;
        }
        GraphFragment.GraphRequestedType temp = request.getRequestType();
        if (temp == GraphFragment.GraphRequestedType.TypeDay) {
            return ChartType.day;
        } else if (temp == GraphFragment.GraphRequestedType.TypeWeek) {
            return ChartType.week;
        } else if (temp == GraphFragment.GraphRequestedType.TypeMonth) {
            return ChartType.month;
        } else if (temp == GraphFragment.GraphRequestedType.TypeYear) {
            return ChartType.year;
        } else {
            return ChartType.others;
        }
    }

    /**
     * Raw lux is sorted into five fixed levels with inclusive upper bounds: 50 gives 8333.333, 51
     * gives 25000, 2000 gives 33333.33333 and anything above 20000 gives 100000.
     */
    private float getMaxForLuminance(float value) {
        if (value <= 50) {
            return 8333.333f;
        } else if (value <= 200) {
            return 25000;
        } else if (value <= 2000) {
            return 33333.33333f;
        } else if (value <= 20000) {
            return 50000;
        } else {
            return 100000;
        }
    }

    /**
     * The threshold for others matches the wh branch of setUnit, so energy bars are in thousands
     * exactly when the unit reads KWh; cumulative water and gas bars are also divided from 1000 on.
     * For example, with max 2500, a value of 1500 is drawn as 1.5.
     */
    private float getCustomizedValue(float value, float max) {
        // The luminance and temperature handling repeats the per-entry conversion of
        // getLineYValues for bar values.
        if (mType == GraphDevice.luminance) {
            value = getMaxForLuminance(value);
        } else if (mType == GraphDevice.temperature) {
            // Only the first item's temperature type decides for every bar. The list is never
            // empty here, because this is called only from inside loops over mList.
            if (mList.get(0).getTemperatureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
                value = value - 273.15f;
            }
        } else {
            // Values typed as kwh are never divided here, and wh values stay as they are while the
            // maximum is below 1000.
            if (max / 1000 >= 1 && (mList.get(0).getConsumtionType() == DeviceStateHistoryValue.ConsumtionUnitType.wh
                    || (mSensor instanceof TCumulativeWaterConsumptionSensor) || (mSensor instanceof TCumulativeGasConsumptionSensor))) {
                value = value / (1000);
            }
        }
        return value;
    }

    /**
     * Reflects only the latest data call; before any data call it holds the field's initial value.
     */
    public String getUnit() {
        return unit;
    }

    /**
     * The sensor class is checked first. Other sensors start at Wh, which becomes KWh when the
     * first item is typed kwh, or typed wh with a maximum of at least 1000. Unknown or any other
     * type leaves Wh.
     */
    private void setUnit(List<DeviceStateHistoryValue> list) {
        if ((mSensor instanceof TemperatureSensor) || (mSensor instanceof DynamicTemperatureSensor)) {
            unit = "℃";
        } else if ((mSensor instanceof LuminanceSensor) || (mSensor instanceof DynamicLightSensor)) {
            unit = "lux";
        } else if ((mSensor instanceof TCumulativeWaterConsumptionSensor) || (mSensor instanceof TCumulativeGasConsumptionSensor)) {
            unit = "m³";
        } else {
            unit = "Wh";
            if ((list != null) && (list.size() >= 1)) {
                float max = 0f;
                for (DeviceStateHistoryValue deviceStateHistoryValue : list) {
                    max = Math.max(max, deviceStateHistoryValue.getValue());
                }

                // Only the first item's consumption type is consulted; the rest of the list just
                // feeds the maximum.
                if (list.get(0).getConsumtionType() != DeviceStateHistoryValue.ConsumtionUnitType.unknown) {
                    switch (list.get(0).getConsumtionType()) {
                        case kwh:
                            unit = "KWh";
                            break;
                        case wh:
                            unit = "Wh";
                            // Example: a maximum of 999 stays Wh and 1000 becomes KWh, the same
                            // threshold at which getCustomizedValue divides wh bar values by 1000.
                            if (max / 1000 >= 1) {
                                unit = "KWh";
                            }
                            break;
                    }
                }
            }


        }
    }

    /**
     * Chosen once per helper by getType; others covers every device not matched as temperature,
     * luminance or gas.
     */
    public enum GraphDevice {
        temperature,
        luminance,
        gas, others
    }

    /**
     * others comes from a null or unrecognized request and has no case in any switch, so its
     * labels and entries stay empty.
     */
    public enum ChartType {
        day,
        week,
        month,
        year, others
    }
}
