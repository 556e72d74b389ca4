/*
 * Graph settings for a gas heater consumption sensor. The unit and the axis formatter depend on
 * the sensor's measurement category, so mSensor must be a GasHeaterConsumptionSensor. The
 * HEATING_SYSTEM category reports KWh and every other category reports m³. The formatter has one
 * mode for UNKNOWN and a kWh mode for every other category. Bars show daily non-accumulated gas
 * consumption, and no day view is offered.
 */
package com.lorvivik.tahoma.graph.delegate;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.GasHeaterConsumptionSensor;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.valueFormatter.ValueFormatterGasHeater;

import java.util.List;

public class GasHeaterConsumptionSensorDelegate extends GraphDelegate {
    @Override
    public String getFirstLabel(TGraphRequest req) {
        return Tahoma.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_periodconsumptiontotal);
    }
    /**
     * A category of UNKNOWN puts the formatter in its unknown mode; any other category,
     * HEATING_SYSTEM included, selects the kWh mode. The axis stays pinned at 0.
     */
    @Override
    public void initChart(BarChart chart) {
        super.initChart(chart);
        YAxis yAxis = chart.getAxisLeft();
        ValueFormatterGasHeater valueFormatterGasHeater = new ValueFormatterGasHeater();

        yAxis.setAxisMinValue(0);
        // The cast throws ClassCastException if mSensor is another sensor type; the unit methods
        // below cast it the same way.
        if (((GasHeaterConsumptionSensor) mSensor).getMeasurementCategory().equals(EPOSDevicesStates.GasHeaterMeasurementCategory.UNKNOWN)) {
            valueFormatterGasHeater.setIsUnknown();
        } else {
            valueFormatterGasHeater.setIsKWH();
        }
        yAxis.setValueFormatter(valueFormatterGasHeater);
        yAxis.enableGridDashedLine(10, 10, 0);
        yAxis.setDrawGridLines(true);
    }

    /**
     * The list is ignored; only the category decides, so HEATING_SYSTEM gives "KWh" and anything
     * else gives "m³".
     */
    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> stateHistoryValues) {
        if (((GasHeaterConsumptionSensor)mSensor).getMeasurementCategory().equals(EPOSDevicesStates.GasHeaterMeasurementCategory.HEATING_SYSTEM)) {
            return "KWh";
        }
        return "m³";
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> stateHistoryValues) {
        if (((GasHeaterConsumptionSensor)mSensor).getMeasurementCategory().equals(EPOSDevicesStates.GasHeaterMeasurementCategory.HEATING_SYSTEM)) {
            return "KWh";
        }
        return "m³";

    }
    /**
     * Passing null is harmless because getUnit ignores its list.
     */
    @Override
    public String defaultExceptionUnit() {
        return getUnit(null);
    }
    /**
     * A constant -Float.MAX_VALUE pair that does not depend on the input.
     */
    @Override
    public float[] getLastMeasuredValue(List<DeviceStateHistoryValue> deviceStateHistoryValues) {
        return new float[] {-Float.MAX_VALUE, -Float.MAX_VALUE};
    }
    /**
     * Same gas consumption state as the hot water sensor, read as daily non-accumulated values.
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
