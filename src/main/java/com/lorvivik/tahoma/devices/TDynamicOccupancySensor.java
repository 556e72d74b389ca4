/*
 * Presents the occupancy sensor as a read-only device whose only state is occupied or not.
 * isOccupied() drives the current state text, its label and the image. History entries are matched
 * against the raw value personInside: any other value reads as nobody inside, and only
 * personInside entries count for serenity history. The same value builds the event-based condition
 * used for serenity. No actions or control view are offered.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.DynamicOccupancySensor;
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

public class TDynamicOccupancySensor extends DynamicOccupancySensor implements TDevice<View>,
        ISensorWithStates, ITSKStateSensor {
    public TDynamicOccupancySensor(JSONObject deviceAsJSON) {
        super(deviceAsJSON);
    }

    @Override
    public List<String> getStateName() {
        return Collections.singletonList("core:OccupancyState");
    }

    /**
     * Returns the same localized text as getLabelForCurrentState; both depend only on
     * isOccupied().
     */
    @Override
    public String getCurrentState() {
        final String result = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_nopersoninside);
        return (isOccupied()) ?
                Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_personinside) :
                result;
    }

    @Override
    public String getLabelForCurrentState() {
        final String result = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_nopersoninside);
        return (isOccupied()) ?
                Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_personinside) :
                result;
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue mHistoryValue) {
        // The comparison ignores case. Any value other than personInside, such as an unexpected
        // string, is shown as nobody inside.
        return mHistoryValue.getStringValue().equalsIgnoreCase("personInside") ?
                Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_personinside) :
                Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_motion_states_nopersoninside);
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue value) {
        return true;
    }

    /**
     * Sensor history accepts every entry, but serenity history keeps only entries whose value is
     * personInside.
     */
    @Override
    public boolean isStateAcceptableForSerenityHistory(DeviceStateHistoryValue value) {
        return value.getStringValue().equalsIgnoreCase("personInside");
    }

    @Override
    public int getActivatedImage() {
        // The activated image is always the occupied (_100) image, whatever the current state.
        return getImageForMotionSensor(this, true);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue_contact;
    }

    @Override
    public String getActionName(Action action, boolean updateOptions, SDeviceExtra tDeviceExtra) {
        return null;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        return getImageForMotionSensor(this, isOccupied());
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        // The sensor exposes no actions, which matches the null action name and null control view.
        return false;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return null;
    }

    @Override
    public int getWarningTextId() {
        return -1;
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
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    /**
     * The flag is a Boolean that is unboxed here, so a null argument throws NullPointerException.
     * true gives the _100 image and false gives _0.
     */
    private static int getImageForMotionSensor(DynamicOccupancySensor dynamicOccupancySensor, Boolean dynamic) {
        if (dynamic) {
            return R.drawable.sensor_occupancysensor_100;
        } else {
            return R.drawable.sensor_occupancysensor_0;
        }
    }

    @Override
    public StaticDeviceStateCondition getStaticDeviceStateConditionForSerenity() {
        // The condition fires when this device's history state EQUALS personInside. The
        // EVENT_BASED type marks it as triggered by state changes.
        StaticDeviceStateCondition condition = new StaticDeviceStateCondition(getDeviceUrl(),
                Collections.singletonList("personInside"), StaticDeviceStateCondition.Operator.EQUALS,
                getHistoryState());
        condition.setType("EVENT_BASED");

        return condition;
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
    public void update(View view) {}

}
