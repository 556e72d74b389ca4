/*
 * Adapts a cumulative thermal energy consumption sensor model, built from JSON by its superclass,
 * to the app's display and graph interfaces. createImageResForAction and createBitmapForAction
 * both end in getImageForThermalEnergyConsumption, which adds a suffix for the measurement
 * category to the device's default resource name and resolves that name to a drawable id. For
 * history, one state key serves both cumulative and instant lookups, the current measure is the
 * superclass's instant consumption in watts, and graphing goes to a thermal-specific delegate with
 * the default data source.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.CumulativeThermalEnergyConsumptionSensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.delegate.CumulativeThermalEnergyConsumptionSensorDelegate;
import com.lorvivik.tahoma.graph.delegate.GraphDelegate;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TCumulativeThermalEnergyConsumptionSensor extends CumulativeThermalEnergyConsumptionSensor implements TDevice<View>, IHistoryValue {
    public TCumulativeThermalEnergyConsumptionSensor(JSONObject jsonDevice) {
        super(jsonDevice);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Both arguments are ignored, so the icon depends only on the device's measurement
        // category.
        return getImageForThermalEnergyConsumption(this, getMeasurementCategory());
    }

    @Override
    public String getActionName(Action action, boolean isFavorite, SDeviceExtra deviceExtra) {
        return null;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steer type is forced to execution, so the bitmap follows only the category-derived
        // resource.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return null;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        // Every action counts as present for every steer type.
        return true;
    }

    @Override
    public void update(View view) {
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getImageDetailResourceId() {
        return R.drawable.button_graph_sensor_consumption;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_green;
    }

    @Override
    public DeviceStateHistoryValue getModulatedValue(DeviceStateHistoryValue sensorHistoryValue, TGraphRequest request) {
        // History values reach the graph unchanged, and the request is not read.
        return sensorHistoryValue;
    }

    @Override
    public GraphDelegate getGraphDelegate() {
        return new CumulativeThermalEnergyConsumptionSensorDelegate();
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    /**
     * Builds the drawable name as the base name plus a suffix, then resolves it. Example: category
     * DHW gives base_thermal_dhw, and HEATING_SYSTEM gives base_thermal_heatingsystem. Any other
     * category keeps the bare base name, because the switch has no default branch, and a null
     * category throws NullPointerException.
     */
    private static int getImageForThermalEnergyConsumption(final Sensor device, final EPOSDevicesStates.ThermalEnergyMeasurementCategory category) {
        String res = DeviceImageHelper.getDeviceDefaultResourceName(device);

        switch (category) {
            case DHW:
                res += "_thermal_dhw";
                break;
            case HEATING_SYSTEM:
                res += "_thermal_heatingsystem";
                break;
        }

        if (device.isSensorDead()) {
            return DeviceImageHelper.getIdentifierForResourceName(res);
        } else {
            return DeviceImageHelper.getIdentifierForResourceName(res);
        }
    }

    @Override
    public String getStateName() {
        return "core:ThermalEnergyConsumptionState";
    }

    @Override
    public String getStateNameInstant() {
        // The instant name is the cumulative key itself, so both lookups read the thermal
        // consumption state.
        return getStateName();
    }

    @Override
    public float getCurrentMeasure() {
        // The live reading is the superclass's instant consumption in watts, while getUnit labels
        // the cumulative series in Wh.
        return getInstantConsumptionInWatt();
    }

    @Override
    public String getUnit() {
        return "Wh";
    }
}
