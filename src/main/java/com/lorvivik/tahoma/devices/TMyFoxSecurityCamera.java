/*
 * Adapts a security camera to the app's device interface with fixed answers: one drawable whatever
 * the action, no action offered for any steer type, exclusion from action groups and calendar
 * days, and cancel-only status. It still builds a control view, but update does nothing,
 * getActionName returns null and getCommandLabel returns an empty string.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.MyFoxSecurityCamera;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.MyFoxSecurityCameraView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TMyFoxSecurityCamera extends MyFoxSecurityCamera implements TDevice<MyFoxSecurityCameraView> {

    public TMyFoxSecurityCamera(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steerType argument is replaced by SteerTypeExecution, and the image is the same
        // drawable whatever the action.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        return R.drawable.device_state_myfoxsecuritycamera;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        MyFoxSecurityCameraView view = new MyFoxSecurityCameraView(context);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        // Reports every action as absent for every steer type.
        return false;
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
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        // Reported as cancel-only for every steer type.
        return true;
    }

    @Override
    public String getActionName(Action action, boolean showLayout, SDeviceExtra extra) {
        return null;
    }

    /**
     * The alarm state argument is ignored; the label is always empty.
     */
    public static String getCommandLabel(EPOSDevicesStates.MyFoxAlarmState myFoxAlarmState) {
        return "";
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    /**
     * Left empty: state changes in the camera view are not turned into commands here.
     */
    @Override
    public void update(MyFoxSecurityCameraView myFoxSecurityCameraView) {
    }
}
