/*
 * Adapts the sliding garage door to the app's device interface. It builds an inflated RTS control
 * view with open and close buttons laid out left to right, and names actions with open and close
 * labels. It renders action images from the state derived from each action, using the OpenClose
 * RTS image set. When the user picks a state in the view, update hands it back to the inherited
 * apply methods together with the device label.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.overkiz.OpenCloseSlidingGarageDoor;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSGarageGate;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.RTSDeviceView;
import com.lorvivik.tahoma.enums.RTSType;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

/**
 * Open/Closed Sliding Garage Door device
 */
public class TOpenCloseSlidingGarageDoor extends OpenCloseSlidingGarageDoor implements TDevice<RTSDeviceView> {

    public TOpenCloseSlidingGarageDoor(JSONObject jSonObjectDevice) {
        super(jSonObjectDevice);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSGarageGate();
    }

    @Override
    public String getActionName(Action action, boolean showLabel, SDeviceExtra extra) {
        // The label is resolved from the action with open in the first slot and close in the last.
        // The middle slot gets -1, matching the empty middle command in the control view.
        return DeviceHelper.getLabelForDeviceView(this, RTSDeviceView.getCommandName(action, R.string.vendor_common_common_js_commands_motor_open, -1, R.string.vendor_common_common_js_commands_motor_close), showLabel);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // The view is inflated with a null parent and attachToRoot false, so it is returned
        // detached and the caller decides where it goes.
        RTSDeviceView rtsDeviceView = (RTSDeviceView) LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false);
        // The four slots are default, open, middle and close. The middle slot is -1 here, and in
        // the button and command setup below.
        rtsDeviceView.initSteerResource(R.drawable.view_rts_sliding_garage_default,
                R.drawable.view_rts_sliding_garage_open,
                -1,
                R.drawable.view_rts_sliding_garage_close);
        rtsDeviceView.initSteerButtonResource(-1,
                R.drawable.rts_red_open_horizontal_button_selector,
                -1,
                R.drawable.rts_close_button_selector);
        // The command names "up" and "down" are paired with the open and close labels, so the open
        // button sends "up" and the close button sends "down".
        rtsDeviceView.initCommandAndLabel("up",
                null,
                "down",
                R.string.vendor_common_common_js_commands_motor_open,
                -1,
                R.string.vendor_common_common_js_commands_motor_close);
        rtsDeviceView.initViewType(RTSDeviceView.RTSViewType.leftRight, RTSDeviceView.RTSCommandType.upDown);
        // This is called only after every resource, command and the view type have been set above.
        rtsDeviceView.initializeWithAction(this, action, steerType);
        return rtsDeviceView;
    }

    @Override
    public void update(RTSDeviceView view) {
        String label = DeviceHelper.getLabelForDeviceView(this, view);
        // Only DOWN, UP and MY reach an apply method. Any other view state leaves the device
        // unchanged.
        switch (view.getState()) {
            case DOWN:
                applyDown(label);
                break;
            case UP:
                applyUp(label);
                break;
            case MY:
                applyMy(label);
                break;
        }
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The caller's steer type is not passed on; the image is always resolved with
        // SteerTypeExecution.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // The steer type is not used. The image depends only on the RTS state derived from the
        // action.
        return DeviceImageHelper.getImageForRTS(this, getRTSDeviceStateFromAction(action), RTSType.OpenClose);
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public int getWarningTextId() {
        return R.string.gateandgaragedoormessagekey;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

}
