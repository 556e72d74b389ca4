/*
 * Adapts the library's dynamic rain sensor to the app's device interface. The single rain state is
 * mapped to one of three drawables and to localized "detected" or "not detected" strings, both for
 * the current value and for history entries. "core:RainState" is reported as the state whose
 * history is shown. The device is read-only: the control-related methods return null or false or
 * do nothing, and no action changes what it draws. Labels are read through the application-wide
 * Tahoma.CONTEXT, which is dereferenced on every label or history-text request.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.DynamicRainSensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class TDynamicRainSensor extends DynamicRainSensor implements TDevice<View>, ISensorWithStates {

    public TDynamicRainSensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue_rain;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType){
        // The picture ignores both arguments. The resource id comes from createImageResForAction,
        // which looks only at the current rain state, and is then decoded through
        // DeviceImageHelper.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Only RainState.DETECTED counts as rain. Every other value, including states the sensor
        // has not reported, selects the no-rain image, unless the sensor is dead.
        return getImageForRainState(this, getCurrentRainState() == EPOSDevicesStates.RainState.DETECTED);
    }

    @Override
    public String getCurrentState() {
        if(getCurrentRainState() == EPOSDevicesStates.RainState.DETECTED) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_rain_states_detected);
        } else {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_rain_states_notdetected);
        }
    }

    @Override
    public String getLabelForCurrentState() {
        // This uses the same mapping as getCurrentState: DETECTED gives the detected string, and
        // anything else gives the not-detected string.
        if(getCurrentRainState() == EPOSDevicesStates.RainState.DETECTED) {
            return Tahoma.CONTEXT.getString(
                    R.string.vendor_lorvivik_sensors_sensors_js_rain_states_detected);
        } else {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_rain_states_notdetected);
        }
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue value) {
        // History entries arrive as raw strings, and the match is case-insensitive. So "Detected"
        // and "DETECTED" both map to the detected label, while any other text, such as
        // "notDetected", maps to not detected.
        if (value.getStringValue().equalsIgnoreCase("detected")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_rain_states_detected);
        } else {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_rain_states_notdetected);
        }
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue deviceStateHistoryValue) {
        // Every history value is kept; none is filtered out of the sensor history list.
        return true;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        // A new data source is created on each call, and nothing is cached on the device.
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean b, SDeviceExtra sDeviceExtra) {
        return null;
    }

    @Override
    public View getControlViewForAction(Context context, Action action,
        SteerType steerType) {
        return null;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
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
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public void update(View newView) {

    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isImageResource() {
        return true;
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
    public List<String> getStateName() {
        // This is a one-element list naming the device state whose history is shown.
        // Collections.singletonList is immutable, so callers cannot add names to it.
        return Collections.singletonList("core:RainState");
    }

    /**
     * A dead sensor takes priority and always gets the disabled drawable, whatever isRain says.
     * Otherwise isRain picks between the rain and no-rain drawables.
     */
    private static int getImageForRainState(Sensor device, boolean isRain) {
        if (device.isSensorDead())
            return R.drawable.sensor_rainsensor_disabled;
        else
            return isRain ? R.drawable.sensor_rainsensor_rain : R.drawable.sensor_rainsensor_no_rain;
    }
}
