/*
 * Adapts a cumulative electric consumption sensor model, built by its superclass from the JSON
 * device description, to the app's device display and history-graph interfaces. The icon is chosen
 * at run time: createImageResForAction and createBitmapForAction both end in
 * getImageForElectricPowerConsumption, which adds a suffix for the measurement category to the
 * device's default resource name and resolves that name to a drawable identifier. For history, the
 * class names a cumulative state key and an instant state key, reports the instant reading in
 * watts, and asks the shared history manager to fetch values for a time range.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.graph.TGraphRequest;
import com.lorvivik.tahoma.graph.delegate.CumulativeElectricPowerConsumptionSensorDelegate;
import com.lorvivik.tahoma.graph.delegate.GraphDelegate;
import com.lorvivik.tahoma.interfaces.device.IHistoryValue;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TCumulativeElectricPowerConsumptionSensor extends CumulativeElectricPowerConsumptionSensor implements TDevice<View>, IHistoryValue {

    public TCumulativeElectricPowerConsumptionSensor(JSONObject jsonDevice) {
        super(jsonDevice);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Both arguments are ignored, so the icon depends only on this device's measurement
        // category and, when that category is UNKNOWN, on its controllable name.
        return getImageForElectricPowerConsumption(this, getMeasurementCategory());
    }

    @Override
    public String getActionName(Action action, boolean isFavorite, SDeviceExtra deviceExtra) {
        return null;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The bitmap is decoded from the same resource id, with the steer type forced to
        // execution, so every caller gets the same image for a given device state.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // No control view is supplied for any action, so callers receive null.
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
        return new CumulativeElectricPowerConsumptionSensorDelegate();
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    /**
     * Builds the drawable name as the base name plus a category suffix, then resolves it. Example:
     * category DHW turns base into base_electric_dhw, and category UNKNOWN with controllable
     * io:CoolingRelatedElectricalEnergyConsumptionSensor gives base_electric_airconditionning. A
     * null category throws NullPointerException at the enum switch.
     */
    private static int getImageForElectricPowerConsumption(final Sensor device, final EPOSDevicesStates.ElectricEnergyMeasurementCategory category) {
        String res = DeviceImageHelper.getDeviceDefaultResourceName(device);

        switch (category) {
            case OVERALL:
                res += "_electric_overall";
                break;
            case AIR_CONDITIONING:
                res += "_electric_airconditionning";
                break;
            case DHW:
                res += "_electric_dhw";
                break;
            case HEATING_SYSTEM:
                res += "_electric_heatingsystem";
                break;
            case OUTLET:
                res += "_electric_outlet";
                break;
            case UNKNOWN:
                // Fall back on the controllable name when the category is unknown
                switch (device.getControllable()) {
                    case "io:TotalElectricalEnergyConsumptionSensor":
                        res += "_electric_overall";
                        break;
                    case "io:DHWRelatedElectricalEnergyConsumptionSensor":
                        res += "_electric_dhw";
                        break;
                    case "io:CoolingRelatedElectricalEnergyConsumptionSensor":
                        res += "_electric_airconditionning";
                        break;
                    case "io:HeatingRelatedElectricalEnergyConsumptionSensor":
                        res += "_electric_heatingsystem";
                        break;
                    // Any controllable string not listed above gets the unknown suffix. A null
                    // controllable would throw NullPointerException from the string switch.
                    default:
                        res += "_electric_unknown";
                        break;
                }
                break;
            // Any other category keeps the bare base name with no suffix.
            default:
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
        // The cumulative energy state and the instant power state are separate keys in this class.
        return "core:ElectricEnergyConsumptionState";
    }

    @Override
    public String getStateNameInstant() {
        return "core:ElectricPowerConsumptionState";
    }

    @Override
    public float getCurrentMeasure() {
        // The current measure is the superclass's instant consumption in watts, while getUnit
        // reports Wh for the cumulative series.
        return getInstantConsumptionInWatt();
    }

    @Override
    public String getUnit() {
        return "Wh";
    }

    @Override
    public void requestStackedHistoryValues(long startTime, long endTime) {
        // Hands the fetch to the manager singleton for this device's URL over the startTime to
        // endTime range, keyed on the same state that getStateNameInstant returns. Nothing is
        // returned here, so any results come through the manager.
        SensorHistoryValuesManager.getInstance().startGetAllHistoryValues(getDeviceUrl(), startTime, endTime, "core:ElectricPowerConsumptionState");
    }
}
