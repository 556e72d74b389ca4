/*
 * Adapts the library smoke sensor to the app's device, state-sensor and serenity interfaces. Icons
 * are resolved by name: getImageForSmokeStates appends _100 or _0 to the device's default resource
 * name and looks up the id. createImageResForAction passes it the current state and
 * getActivatedImage the detected state. For serenity, a static condition fires on core:SmokeState
 * equal to "detected", and history entries with that value are left out of the serenity history.
 * Two battery helpers turn the radio-part and sensor-part maintenance states into battery
 * drawables.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.SmokeSensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSSmokeSensor;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates;
import com.lorvivik.tahoma.interfaces.device.ITSKStateSensor;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class TSmokeSensor extends SmokeSensor implements TDevice<View>, ISensorWithStates, ITSKStateSensor {

    public TSmokeSensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public boolean getNewValueFirst() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue deviceStateHistoryValue) {
        return true;
    }

    @Override
    public boolean isStateAcceptableForSerenityHistory(DeviceStateHistoryValue deviceStateHistoryValue) {
        // Drops entries whose value is "detected", in any letter case, from the serenity history,
        // while isStateAcceptableForSensorHistory keeps every entry.
        return !deviceStateHistoryValue.getStringValue().equalsIgnoreCase("detected");
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType type) {
        return true;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType type) {
        return null;
    }

    @Override
    public String getActionName(Action action, boolean allowStop, SDeviceExtra deviceExtra) {
        return null;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType type) {
        return false;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType type) {
        // The steer type is replaced by SteerTypeExecution, although createImageResForAction uses
        // neither the action nor the type.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int getActivatedImage() {
        // Resolves the detected-state icon (default name plus _100), except on a dead sensor,
        // which gives _0.
        return getImageForSmokeStates(this, EPOSDevicesStates.SmokeStates.DETECTED);
    }

    @Override
    public int createImageResForAction(Action action, SteerType type) {
        return getImageForSmokeStates(this, getCurrentSmokeState());
    }

    public void test() {
        // Starts the library's event-trigger check, labelled by DeviceHelper.getLabelForDeviceView
        // from the localised test string.
        startCheckEventTrigger(DeviceHelper.getLabelForDeviceView(this, Tahoma.CONTEXT.getString(R.string.config_common_js_test)));
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSSmokeSensor();
    }

    @Override
    public String getCurrentState() {
        return getCurrentSmokeState().toString();
    }

    @Override
    public String getLabelForCurrentState() {
        String stringToDisplay;
        // Only DETECTED has its own label; every other smoke state reads as not detected.
        switch (getCurrentSmokeState()) {
            case DETECTED:
                stringToDisplay = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_smoke_states_detected);
                break;
            default:
                stringToDisplay = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_smoke_states_notdetected);
                break;
        }
        return stringToDisplay;
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue anObject) {
        // Case-insensitive match on the stored value; any value other than "detected" gets the
        // not-detected label.
        if (anObject.getStringValue().equalsIgnoreCase("detected")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_smoke_states_detected);
        }
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_smoke_states_notdetected);
    }

    @Override
    public List<String> getStateName() {
        return Collections.singletonList("core:SmokeState");
    }

    @Override
    public StaticDeviceStateCondition getStaticDeviceStateConditionForSerenity() {
        // The condition targets this device's URL and fires when core:SmokeState equals
        // "detected", the single value in the list.
        StaticDeviceStateCondition condition = new StaticDeviceStateCondition(
                getDeviceUrl(),
                Collections.singletonList("detected"),
                StaticDeviceStateCondition.Operator.EQUALS,
                "core:SmokeState");
        // The type is set after construction because the constructor takes no type argument.
        condition.setType("EVENT_BASED");
        return condition;
    }

    private static int getImageForSmokeStates(Sensor device, EPOSDevicesStates.SmokeStates state) {
        // For a default name X, the key becomes X_100 for detected smoke and X_0 otherwise. The id
        // then comes from DeviceImageHelper.getIdentifierForResourceName.
        String resourceKey = DeviceImageHelper.getDeviceDefaultResourceName(device);
        // A dead sensor returns early with _0, the same icon as no smoke, whatever state it
        // reports.
        if (device.isSensorDead()) {
            resourceKey += "_0";
            return DeviceImageHelper.getIdentifierForResourceName(resourceKey);
        }
        switch (state) {
            case DETECTED:
                resourceKey += "_100";
                break;
            default:
                resourceKey += "_0";
        }
        return DeviceImageHelper.getIdentifierForResourceName(resourceKey);
    }

    public int getCurrentRadioPartBatteryState() {
        // When the device is not available, the reported radio battery state is replaced by
        // UNKNOWN, which maps to battery_dead.
        if (!isAvailable()) {
            return getBatteryImageForMaintenanceBatteryState(EPOSDevicesStates.MaintenanceBatteryState.UNKNOWN);
        }
        return getBatteryImageForMaintenanceBatteryState(getMaintenanceRadioPartBatteryState());
    }

    public int getCurrentSensorPartBatteryState() {
        // Unlike the radio part, this reads the sensor-part state without checking availability.
        return getBatteryImageForMaintenanceBatteryState(getMaintenanceSensorPartBatteryState());
    }

    private static int getBatteryImageForMaintenanceBatteryState(EPOSDevicesStates.MaintenanceBatteryState state) {
        // NORMAL and LOW have their own drawables; every other state, UNKNOWN included, falls to
        // battery_dead.
        switch (state) {
            case NORMAL:
                return R.drawable.battery_spent;
            case LOW:
                return R.drawable.battery_low;
            default:
                return R.drawable.battery_dead;
        }
    }

    @Override
    public void update(View view) {
    }
}
