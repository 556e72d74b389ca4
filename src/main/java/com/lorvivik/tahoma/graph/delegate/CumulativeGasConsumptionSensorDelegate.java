/*
 * Graphs a cumulative gas consumption sensor. Values whose device unit isInLitres accepts are
 * divided by 1000, both in the graph points and in the displayed total. The day view is drawn as a
 * filled line chart whose x labels and points come from the same chart type and start calendar.
 * The WISER protocol switches the week, month and year lists to data stored under "getHistory".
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
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterDefault;

import java.util.ArrayList;
import java.util.List;

public class CumulativeGasConsumptionSensorDelegate extends GraphDelegate {

    @Override
    public boolean isDayButtonPresent() {
        // The day view is offered only when the sensor's protocol is neither WISER nor IO.
        return !(mSensor.isProtocol(Protocol.WISER, Protocol.IO));
    }

    @Override
    protected float getCustomizedValue(float valueInGraph, float value, DeviceStateHistoryValue dhsv) {
        String unit = dhsv.getDeviceUnit();
        if (!TextUtils.isEmpty(unit) && GraphDelegate.isInLitres(unit)) {
            return valueInGraph / 1000;
        }
        return super.getCustomizedValue(valueInGraph, value, dhsv);
    }

    @Override
    public LineData getLineDay(List<DeviceStateHistoryValue> dshValueList, TGraphRequest graphRequest, LineChart lineChart) {
        ArrayList<String> xVals;
        ArrayList<Entry> yVals;

        GraphHelper.ChartType type = getChartType(graphRequest);
        // The x labels are built first because their count sets how many y entries getLineYValues
        // produces, which keeps the two aligned.
        xVals = getXAxisValues(type, graphRequest.getFromCalendar());
        yVals = getLineYValues(type, graphRequest.getFromCalendar(), dshValueList, xVals.size());

        LineDataSet set1 = new LineDataSet(yVals, "Day");
        set1.setLineWidth(1f);
        // Uses the inherited color field with a fill alpha of 220 out of 255, drawn as a filled
        // area without point circles.
        set1.setFillColor(color);
        set1.setFillAlpha(220);
        set1.setDrawCircles(false);
        set1.setDrawFilled(true);

        LineData data;
        data = new LineData(xVals, set1);


        data.setValueTextSize(9f);
        data.setDrawValues(false);

        // Besides building the data, this replaces the left-axis formatter of the passed chart,
        // using the same list, request and sensor.
        ValueFormatterDefault vfd = new ValueFormatterDefault(dshValueList, graphRequest, mSensor);
        lineChart.getAxisLeft().setValueFormatter(vfd);
        return data;
    }

    @Override
    public void initChart(BarChart chart) {
        super.initChart(chart);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawGridLines(true);
        // The bar chart's left axis starts at zero with a dashed grid.
        leftAxis.setAxisMinValue(0);

    }

    @Override
    public String getFirstLabel(TGraphRequest request) {
        // The period-total label is used only when isPresentInLitres holds. Otherwise the label
        // comes from the base class.
        if (isPresentInLitres()) {
            return Tahoma.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_periodconsumptiontotal);
        } else {
            return super.getFirstLabel(request);
        }
    }

    @Override
    public float[] getLastMeasuredValue(List<DeviceStateHistoryValue> dshValueList) {
        if (dshValueList == null || dshValueList.size() == 0) {
            return new float[]{0, 0};
        }
        float value = 0f;

        for (DeviceStateHistoryValue dsh : dshValueList) {
            value += dsh.getValue();
        }
        String unit = dshValueList.get(0).getDeviceUnit();
        if (!TextUtils.isEmpty(unit) && isInLitres(unit)) {
            value = value / 1000;
        }
        return new float[]{value, value};
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList() {
        // Non-WISER devices read their daily values under "core:GasConsumptionState".
        String dynamicNameForHistoryFetches = mSensor.isProtocol(Protocol.WISER) ? "getHistory" : "core:GasConsumptionState";
        return SensorHistoryValuesManager.getInstance().getDailyListForDeviceNoCumulate(mSensor.getDeviceUrl(), dynamicNameForHistoryFetches);
    }

    @Override
    public List<DeviceStateHistoryValue> getYearList() {
        // WISER devices read monthly values under "getHistory". Every other protocol keeps the
        // base year list.
        if (mSensor.isProtocol(Protocol.WISER)) {
            return SensorHistoryValuesManager.getInstance().getMonthlyListForDeviceNoCumulate(mSensor.getDeviceUrl(), "getHistory");
        } else {
            return super.getYearList();
        }
    }
}
