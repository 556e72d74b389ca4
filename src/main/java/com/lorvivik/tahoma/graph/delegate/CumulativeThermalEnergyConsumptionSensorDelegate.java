/*
 * Graphs a cumulative thermal energy consumption sensor as bar charts only, with no day view and
 * no last measured value. Week, month and year data are read by name from
 * SensorHistoryValuesManager, and the name depends on whether the device uses the WISER protocol.
 */
package com.lorvivik.tahoma.graph.delegate;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.Protocol;

import java.util.List;

public class CumulativeThermalEnergyConsumptionSensorDelegate extends GraphDelegate {

    @Override
    public boolean isDayButtonPresent() {
        // The day view is never offered, whatever the protocol.
        return false;
    }

    @Override
    public void initChart(BarChart chart) {
        super.initChart(chart);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawGridLines(true);
        // The left axis starts at zero with a dashed grid.
        leftAxis.setAxisMinValue(0);
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> list) {
        return super.getUnit(list);
    }

    @Override
    public float[] getLastMeasuredValue(List<DeviceStateHistoryValue> dshValueList) {
        // no last measured value is shown for this sensor
        return new float[]{-Float.MAX_VALUE, -Float.MAX_VALUE};
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList() {
        // Non-WISER devices read their daily values under "core:ThermalEnergyConsumptionState".
        String dynamicNameForHistoryFetches = mSensor.isProtocol(Protocol.WISER) ? "getHistory" : "core:ThermalEnergyConsumptionState";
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
