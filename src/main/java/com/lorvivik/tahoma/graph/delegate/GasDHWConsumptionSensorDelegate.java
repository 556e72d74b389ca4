/*
 * Graph settings for a gas domestic hot water consumption sensor. It draws daily non-accumulated
 * gas consumption bars on an axis starting at zero. The last-measured value is a fixed
 * lowest-float pair, the unit comes from the base class, and no day view is offered.
 */
package com.lorvivik.tahoma.graph.delegate;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.graph.TGraphRequest;

import java.util.List;

public class GasDHWConsumptionSensorDelegate extends GraphDelegate {
    @Override
    public String getFirstLabel(TGraphRequest req) {
        return Tahoma.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_periodconsumptiontotal);
    }

    /**
     * Dashed grid lines, with the axis pinned at 0.
     */
    @Override
    public void initChart(BarChart chart) {
        super.initChart(chart);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.enableGridDashedLine(10, 10, 0);
        yAxis.setDrawGridLines(true);
        yAxis.setAxisMinValue(0);
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> stateHistoryValues) {
        return super.getUnit(stateHistoryValues);
    }

    /**
     * Returns -Float.MAX_VALUE in both slots whatever the list holds, including null.
     */
    @Override
    public float[] getLastMeasuredValue(List<DeviceStateHistoryValue> deviceStateHistoryValues) {
        return new float[] {-Float.MAX_VALUE, -Float.MAX_VALUE};
    }
    /**
     * Daily values are not accumulated, so each bar shows that day's consumption.
     */
    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList() {
        String deviceStateName = "core:GasConsumptionState";
        return SensorHistoryValuesManager.getInstance().getDailyListForDeviceNoCumulate(mSensor.getDeviceUrl(), deviceStateName);
    }

    @Override
    public boolean isDayButtonPresent() {
        return false;
    }

}
