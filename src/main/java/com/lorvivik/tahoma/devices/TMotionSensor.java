/*
 * Adapts an occupancy sensor to the app's device, sensor-state and history interfaces. It has no
 * control view, returns no action name and does nothing in update, so it acts only as a read-only
 * sensor. Images come from getImageForMotionSensor, which reads the live motion state and ignores
 * any action. History filtering and the serenity condition both key on the "core:OccupancyState"
 * state, and "personInside" is the value that counts as triggered.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.MotionSensor;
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

public class TMotionSensor extends MotionSensor implements
        TDevice<View>,
        ISensorWithStates,
        ITSKStateSensor{

    public TMotionSensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steerType argument is replaced by SteerTypeExecution; the image depends only on the
        // live state in any case.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int getActivatedImage() {
        // The activated image is computed as if a person were inside, but a dead sensor still gets
        // the disabled image.
        return getImageForMotionSensor(this, EPOSDevicesStates.MotionState.PERSON_IN);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // The action is ignored; the image always reflects the sensor's current motion state.
        return getImageForMotionSensor(this, this.getMotionState());
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return null;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    /**
     * The sensor is excluded from action groups and calendar days.
     */
    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean getNewValueFirst() {
        return false;
    }


    private static int getImageForMotionSensor(MotionSensor motionSensor, EPOSDevicesStates.MotionState motionState) {
        // The dead check comes first, so a dead sensor reporting PERSON_IN still shows as
        // disabled. UNKNOWN is also disabled, PERSON_IN gives the 100 image, and any other state,
        // such as NO_PERSON, gives the 0 image.
        if (motionSensor.isSensorDead() || motionState == EPOSDevicesStates.MotionState.UNKNOWN)
            return R.drawable.sensor_motionsensor_disabled;
        else
        if (motionState == EPOSDevicesStates.MotionState.PERSON_IN)
            return R.drawable.sensor_motionsensor_100;
        else return R.drawable.sensor_motionsensor_0;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public String getActionName(Action action, boolean showLayout, SDeviceExtra extra) {
        return null;
    }

    @Override
    public void update(View view) {

    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue_contact;
    }

    @Override
    public boolean showSameValues() {
        return false;
    }

    @Override
    public String getCurrentState() {
        // Only the two occupancy states have a label; every other motion state returns "".
        switch (getMotionState()) {
            case PERSON_IN: return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_personinside);
            case NO_PERSON: return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_nopersoninside);
        }
        return "";
    }

    @Override
    public String getLabelForCurrentState() {
        return this.getCurrentState();
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue historyValue) {
        // A case-insensitive match on "personInside" is the only way to get the "inside" label;
        // any other stored value, including unrecognized ones, reads as no person inside.
        if (historyValue.getStringValue().equalsIgnoreCase("personInside")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_personinside);
        } else {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_nopersoninside);
        }
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue historyValue) {
        return true;
    }

    /**
     * Declares the single state whose history this sensor reports.
     */
    @Override
    public List<String> getStateName() {
        return Collections.singletonList("core:OccupancyState");
    }

    /**
     * Only "personInside" entries, matched without regard to case, count toward serenity history.
     */
    @Override
    public boolean isStateAcceptableForSerenityHistory(DeviceStateHistoryValue state) {
        return state.getStringValue().equalsIgnoreCase("personInside");
    }

    @Override
    public StaticDeviceStateCondition getStaticDeviceStateConditionForSerenity() {
        // Builds a condition that holds when this device's "core:OccupancyState" equals
        // "personInside".
        StaticDeviceStateCondition condition = new StaticDeviceStateCondition(
                this.getDeviceUrl(),
                Collections.singletonList("personInside"),
                StaticDeviceStateCondition.Operator.EQUALS,
                "core:OccupancyState"
        );
        // The condition is typed as event based before it is returned.
        condition.setType("EVENT_BASED");
        return condition;
    }
}
