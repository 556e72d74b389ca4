/*
 * Adapts an occupancy sensor, a read-only device, to the app's device interfaces: it reports state
 * and images but offers no control view, action name or commands. The motion state from the base
 * class drives both the image, chosen by getImageForMotionSensor, and the localized state label.
 * History entries are filtered and labelled by comparing their string value with "personInside",
 * ignoring case. That same value and the state name "core:OccupancyState" build the event-based
 * condition used for Serenity.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.MotionSensor;
import com.drarefen.epos.device.overkiz.OccupancySensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates;
import com.lorvivik.tahoma.interfaces.device.ITSKStateSensor;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Devise "Occupancy sensor"
 */

public class TOccupancySensor extends OccupancySensor implements TDevice<View>, ISensorWithStates, ITSKStateSensor {

    public TOccupancySensor(JSONObject json) {
        super(json);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // The action and steer type are ignored, so every action yields the same picture: the one
        // for the sensor's current motion state.
        return getImageForMotionSensor(this, getMotionState());
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // Passing SteerTypeExecution instead of the caller's steer type has no effect, since
        // createImageResForAction ignores both arguments.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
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
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue_contact;
    }

    @Override
    public int getWarningTextId() {
        // Returns -1 rather than a string resource id, so no warning text resource is supplied for
        // this sensor.
        return -1;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return false;
    }

    @Override
    public String getCurrentState() {
        // PERSON_IN and NO_PERSON map to their localized strings through the app-wide
        // Tahoma.CONTEXT. UNKNOWN and any other state give an empty string rather than null.
        switch (getMotionState()){
            case PERSON_IN:
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_personinside);
            case NO_PERSON:
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_nopersoninside);
            case UNKNOWN:
            default:
                return "";
        }
    }

    @Override
    public boolean isStateAcceptableForSerenityHistory(DeviceStateHistoryValue state) {
        // Only entries whose value equals "personInside" in any letter case count for Serenity
        // history, so no-person entries are left out there. Sensor history, in the next method,
        // accepts every entry.
        return state.getStringValue().equalsIgnoreCase("personInside");
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue state) {
        return true;
    }

    @Override
    public int getActivatedImage() {
        // Asks for the PERSON_IN picture, but a dead sensor still yields the disabled image
        // because the helper checks isSensorDead first.
        return getImageForMotionSensor(this, EPOSDevicesStates.MotionState.PERSON_IN);
    }

    @Override
    public String getLabelForCurrentState() {
        // Uses the same mapping as getCurrentState: localized text for the two known states and an
        // empty string otherwise.
        switch (getMotionState()){
            case PERSON_IN:
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_personinside);
            case NO_PERSON:
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_nopersoninside);
            case UNKNOWN:
            default:
                return "";
        }
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue state) {
        // Any value other than "personInside" (ignoring case), including an unrecognised one, is
        // labelled as no person inside.
        if (state.getStringValue().equalsIgnoreCase("personInside")){
              return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_personinside);
        }
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_nopersoninside);
    }

    @Override
    public List<String> getStateName() {
        // Returns a single immutable entry naming the state this sensor exposes; the Serenity
        // condition below uses the same name.
        return Collections.singletonList("core:OccupancyState");
    }

    @Override
    public StaticDeviceStateCondition getStaticDeviceStateConditionForSerenity() {
        // Builds a condition that holds when "core:OccupancyState" of this device URL EQUALS
        // "personInside". It is marked EVENT_BASED before being returned.
        StaticDeviceStateCondition condition = new StaticDeviceStateCondition(getDeviceUrl(), Collections.singletonList("personInside"),
                StaticDeviceStateCondition.Operator.EQUALS, "core:OccupancyState");
        condition.setType("EVENT_BASED");
        return condition;
    }

    /**
     * Left empty because there is no control view to refresh: getControlViewForAction returns
     * null.
     */
    @Override
    public void update(View view) {

    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return null;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        // A new DSDefault is created on every call.
        return new DSDefault();
    }

    @Override
    public boolean getNewValueFirst() {
        return false;
    }

    @Override
    public boolean showSameValues() {
        return false;
    }

    @Override
    public String getActionName(Action action, boolean isOnImage, SDeviceExtra deviceExtra) {
        return null;
    }

    /**
     * Chooses the drawable in priority order. A dead sensor or an UNKNOWN state gives the disabled
     * image, PERSON_IN gives the 100 image, and anything else gives the 0 image. For example, a
     * live sensor in NO_PERSON yields sensor_occupancysensor_0.
     */
    private static int getImageForMotionSensor(MotionSensor sensor, EPOSDevicesStates.MotionState motionState) {
        if (sensor.isSensorDead() || motionState == EPOSDevicesStates.MotionState.UNKNOWN) {
            return R.drawable.sensor_occupancysensor_disabled;
        } else {
            if (motionState == EPOSDevicesStates.MotionState.PERSON_IN)
                return R.drawable.sensor_occupancysensor_100;
            else
                return R.drawable.sensor_occupancysensor_0;
        }
    }
}
