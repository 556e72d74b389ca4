/*
 * Supplies the graph settings and data for a cumulative water consumption sensor, shown in cubic
 * metres. The bar and line charts share one value formatter on the left axis, and both start that
 * axis at zero. Readings whose unit is litres are divided by 1000 before display, both for each
 * plotted value and for the summed last-measured value. The history lists depend on the sensor
 * protocol: Wiser sensors read the "getHistory" state, and others read the water consumption
 * state. No day view is offered.
 */
package com.lorvivik.tahoma.graph.delegate;

import android.text.TextUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.graph.GraphHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterCumWater;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegate for class CumulativeWaterConsumptionSensorDelegate
 */
public class CumulativeWaterConsumptionSensorDelegate extends GraphDelegate {
    @Override
    public String getFirstLabel(TGraphRequest req) {
        return Tahoma.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_periodconsumptiontotal);
    }

    /**
     * Builds the x labels from the chart type and the request start, then the y entries. Passing
     * the label count as the maximum keeps the number of entries within the x slots. Besides
     * returning the data, it installs the formatter on the chart's left axis as a side effect.
     */
    @Override
    public LineData getLineDay(List<DeviceStateHistoryValue> values, TGraphRequest req, LineChart chart) {
        GraphHelper.ChartType type = getChartType(req);
        ArrayList<String> xVals = getXAxisValues(type, req.getFromCalendar());
        ArrayList<Entry> yVals = getLineYValues(type, req.getFromCalendar(), values, xVals.size());

        LineDataSet set1 = new LineDataSet(yVals, "Day");
        set1.setLineWidth(1.0f);
        set1.setFillColor(color);
        set1.setFillAlpha(220);
        set1.setDrawCircles(false);
        set1.setDrawFilled(true);

        LineData data = new LineData(xVals, set1);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        ValueFormatterCumWater valueFormatterCumWater = new ValueFormatterCumWater();
        chart.getAxisLeft().setValueFormatter(valueFormatterCumWater);

        return data;
    }

    /**
     * Pins the left axis minimum at 0 and keeps the topmost y label drawn, so a small total still
     * gets a labelled upper bound.
     */
    @Override
    public void initChart(BarChart chart) {
        super.initChart(chart);
        ValueFormatterCumWater valueFormatterCumWater = new ValueFormatterCumWater();
        chart.getAxisLeft().setValueFormatter(valueFormatterCumWater);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.enableGridDashedLine(10, 10, 0);
        yAxis.setDrawGridLines(true);
        yAxis.setAxisMinValue(0);
        yAxis.setDrawTopYLabelEntry(true);
    }

    @Override
    public String defaultExceptionUnit() {
        return getUnit(null);
    }

    /**
     * Adds up every value in the list and reads the unit from the first entry only. A litre total
     * is turned into cubic metres: 250 + 750 litres gives 1000, which becomes 1.0. The same figure
     * fills both slots. A null or empty list yields {0, 0}.
     */
    @Override
    public float[] getLastMeasuredValue(List<DeviceStateHistoryValue> deviceStateHistoryValues) {
        if (deviceStateHistoryValues == null || deviceStateHistoryValues.size() == 0)
            return new float[] {0f, 0f};
        float cumResult = 0f;
        for (DeviceStateHistoryValue item : deviceStateHistoryValues) {
            cumResult += item.getValue();
        }
        String temperatureUnit = deviceStateHistoryValues.get(0).getDeviceUnit();
        if (!TextUtils.isEmpty(temperatureUnit) && temperatureUnit.equals("core:VolumeInLiter")) {
            cumResult = cumResult / 1000;
        }
        return new float[] {cumResult, cumResult};
    }

    /**
     * Values whose unit passes isInLitres are scaled by 1/1000 (1500 becomes 1.5), and
     * cumulativeVal is ignored. An empty or other unit falls back to the base behaviour.
     */
    @Override
    protected float getCustomizedValue(float defaultVal, float cumulativeVal, DeviceStateHistoryValue value) {
        String temperatureUnit = value.getDeviceUnit();
        if (TextUtils.isEmpty(temperatureUnit) || !isInLitres(temperatureUnit)) {
            return super.getCustomizedValue(defaultVal, cumulativeVal, value);
        } else {
            return defaultVal / 1000;
        }
    }

    /**
     * Always three decimals with the app locale, so 1.5 becomes "1.500", or "1,500" where the
     * locale uses a decimal comma.
     */
    @Override
    public String processMinMaxText(float value) {
        return String.format(DateUtils.locale, "%.3f", value);
    }

    /**
     * Reads daily values that are not accumulated, which makes each bar one day's consumption
     * rather than a running total.
     */
    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList() {
        String deviceStateName = "core:WaterConsumptionState";
        if (mSensor.isProtocol(Protocol.WISER)) {
            deviceStateName = "getHistory";
        }
        return SensorHistoryValuesManager.getInstance().getDailyListForDeviceNoCumulate(mSensor.getDeviceUrl(), deviceStateName);
    }

    /**
     * Wiser sensors take monthly non-accumulated values from the same "getHistory" state; other
     * protocols keep the inherited year list.
     */
    @Override
    public List<DeviceStateHistoryValue> getYearList() {
        if (mSensor.isProtocol(Protocol.WISER))
            return SensorHistoryValuesManager.getInstance().getMonthlyListForDeviceNoCumulate(mSensor.getDeviceUrl(), "getHistory");
        else
            return super.getYearList();
    }

    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> stateHistoryValues) {
        return "m³";
    }

    /**
     * The list is ignored, so the getUnit(null) call in defaultExceptionUnit gives the same fixed
     * unit.
     */
    @Override
    public String getUnit(List<DeviceStateHistoryValue> stateHistoryValues) {
        return "m³";

    }

    /**
     * Returning false hides the day period; only the week, month and year lists are overridden
     * here.
     */
    @Override
    public boolean isDayButtonPresent() {
        return false;
    }
}
