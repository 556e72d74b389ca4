/*
 * Adapts the library rain sensor to the app's device interface, supplying a colour, an icon, state
 * labels and history settings for a sensor that has no controls. The icon path runs from
 * createBitmapForAction through createImageResForAction to getImageForRainState. That last step
 * picks one of three drawables from the dead flag and a rain state, taken either from the current
 * state or from an action. Labels are read as string resources through the app-wide
 * Tahoma.CONTEXT. The control-related methods report no action, no control view and no action
 * name.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.RainSensor;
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

public class TRainSensor extends RainSensor implements TDevice<View>, ISensorWithStates {

    public TRainSensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue_rain;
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
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue deviceStateHistoryValue) {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType type) {
        return false;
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
        // The requested steer type is not passed on: the resource id is always resolved with
        // SteerTypeExecution and then turned into a bitmap by DeviceImageHelper.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType type) {
        EPOSDevicesStates.RainState state;
        // A null action shows the device's current state; otherwise the icon reflects the rain
        // state that getRainStateFromAction derives from the action.
        if (action == null) {
            state = getCurrentRainState();
        } else {
            state = getRainStateFromAction(action);
        }

        return getImageForRainState(this, state);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getCurrentState() {
        return getCurrentRainState().toString();
    }

    @Override
    public String getLabelForCurrentState() {
        // Stays "-" for any state other than NOT_DETECTED and DETECTED, such as UNKNOWN, because
        // the switch has no default branch.
        String stringToDisplay = "-";
        switch (getCurrentRainState()) {
            case NOT_DETECTED:
                stringToDisplay = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_rain_states_notdetected);
                break;
            case DETECTED:
                stringToDisplay = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_rain_states_detected);
                break;
        }
        return stringToDisplay;
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue anObject) {
        // Matches the stored string case-insensitively, so "detected" and "DETECTED" both give the
        // detected label. Every other value falls back to the not-detected label.
        if (anObject.getStringValue().equalsIgnoreCase("detected")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_rain_states_detected);
        }
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_rain_states_notdetected);
    }

    @Override
    public List<String> getStateName() {
        // History is requested for the single state core:RainState, and the returned list is
        // immutable.
        return Collections.singletonList("core:RainState");
    }

    @Override
    public boolean showSameValues() {
        return false;
    }

    private static int getImageForRainState(Sensor device, EPOSDevicesStates.RainState state) {
        int imageToDisplay;
        // The dead check comes first, so a dead sensor reporting DETECTED still shows the disabled
        // icon. UNKNOWN gets the same icon on a live sensor.
        if (device.isSensorDead() || state == EPOSDevicesStates.RainState.UNKNOWN) {
            imageToDisplay = R.drawable.sensor_rainsensor_disabled;
        } else {
            if (state == EPOSDevicesStates.RainState.DETECTED) {
                imageToDisplay = R.drawable.sensor_rainsensor_rain;
            } else {
                imageToDisplay = R.drawable.sensor_rainsensor_no_rain;
            }
        }

        return imageToDisplay;
    }

    @Override
    public boolean getNewValueFirst() {
        return false;
    }

    @Override
    public void update(View view) {
    }
}
