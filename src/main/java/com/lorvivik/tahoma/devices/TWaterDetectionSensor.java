/*
 * Presents a water detection sensor to the app's device interfaces. It picks an image from whether
 * water is detected and whether the sensor is dead, and it supplies localized labels for the
 * current state and for history values. It also reports the one state name it exposes. The action,
 * view and steering hooks return fixed values or null, or do nothing. Images are built in a chain:
 * createBitmapForAction calls createImageResForAction, which calls getImageForWaterLeakSensor, and
 * the chosen resource is turned into a bitmap.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.WaterDetectionSensor;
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

public class TWaterDetectionSensor extends WaterDetectionSensor implements TDevice<View>, ISensorWithStates {
    public TWaterDetectionSensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override public boolean getNewValueFirst() { return true; }

    @Override
    public String getActionName(Action action, boolean b, SDeviceExtra sDeviceExtra) { return null; }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) { return null; }

    @Override public int getWarningTextId() { return -1; }
    @Override public boolean isActionPresentForSteerType(Action action, SteerType steerType) { return true; }
    @Override public boolean isCancelOnlyDevice(SteerType steerType) { return false; }
    @Override public boolean isImageResource() { return true; }
    @Override public boolean isInActionGroup() { return false; }
    @Override public boolean isInCalendarDay() { return false; }
    @Override public boolean showSameValues() { return false; }
    @Override public void update(View view) { }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The caller's steer type is dropped and SteerTypeExecution is passed instead;
        // createImageResForAction ignores both of its arguments anyway.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }


    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // The image depends only on the live detection flag and the sensor's dead status, never on
        // the action, so every action shows the current state.
        return getImageForWaterLeakSensor(this, hasDetectedWater());
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

    @Override
    public String getCurrentState()
    {
        // Labels come from the statically held application context, so that context must be set
        // before this is called.
        if(hasDetectedWater()) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_flood_states_detected);
        }
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_flood_states_notdetected);
    }

    @Override
    public String getLabelForCurrentState() {
        return getCurrentState();
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue deviceStateHistoryValue) {
        // The match ignores case, and anything other than "detected" maps to the not-detected
        // label, including "notDetected" and unexpected strings.
        if (deviceStateHistoryValue.getStringValue().equalsIgnoreCase("detected"))
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_flood_states_detected);
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_flood_states_notdetected);
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue deviceStateHistoryValue) {
        // Every history entry is kept, with no filtering by value.
        return true;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public List<String> getStateName() {
        return Collections.singletonList("core:WaterDetectionState");
    }

    /**
     * A dead sensor always shows the empty image, even when water is reported: dead=false with
     * value=true gives _100, while dead=true with value=true gives _0.
     */
    private static int getImageForWaterLeakSensor( WaterDetectionSensor iWaterLeakSensor, boolean value) {
        return iWaterLeakSensor.isSensorDead() || !value ?
                R.drawable.sensor_waterdetectionsensor_0 : R.drawable.sensor_waterdetectionsensor_100;
    }
}
