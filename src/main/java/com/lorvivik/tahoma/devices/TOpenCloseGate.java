/*
 * Adapts a gate to the app's device interfaces, using an RTSDeviceView laid out left and right
 * that offers open and close only. The picture for an action comes from its RTS state through
 * DeviceImageHelper with RTSType.OpenClose, and the bitmap is decoded from that same drawable id.
 * update reads the state chosen in the view and sends the matching open, close or my command,
 * using a label built from the view.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.overkiz.OpenCloseGate;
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
 * Devise "Open/Close Gate"
 */

public class TOpenCloseGate  extends OpenCloseGate implements TDevice<RTSDeviceView> {

    public TOpenCloseGate(JSONObject json) {
        super(json);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // The base class turns the action into an RTS state, and that state is then mapped to a
        // drawable id.
        return DeviceImageHelper.getImageForRTS(this, getRTSDeviceStateFromAction(action), RTSType.OpenClose);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steer type is fixed to SteerTypeExecution; createImageResForAction does not use it.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    @Override
    public int getWarningTextId() {
        // Gate and garage door devices share this warning string.
        return R.string.gateandgaragedoormessagekey;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        RTSDeviceView stopView = (RTSDeviceView) LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false);
        // The middle ("my") slots are filled with -1 and null, so the view offers only open and
        // close.
        stopView.initSteerResource(R.drawable.view_rts_gate_pedestrian_default, R.drawable.view_rts_gate_pedestrian_open, -1, R.drawable.view_rts_gate_pedestrian_closed);
        stopView.initSteerButtonResource(-1, R.drawable.rts_red_open_horizontal_button_selector, -1, R.drawable.rts_close_button_selector);
        stopView.initCommandAndLabel("open", null, "close",
                R.string.vendor_common_common_js_commands_motor_open, -1, R.string.vendor_common_common_js_commands_motor_close);
        stopView.initViewType(RTSDeviceView.RTSViewType.leftRight, RTSDeviceView.RTSCommandType.openClose);
        stopView.initializeWithAction(this, action, steerType);
        return stopView;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        // Uses the gate data source, which the pedestrian-position gate shares; a new one is
        // created on each call.
        return new DSGarageGate();
    }

    @Override
    public String getActionName(Action action, boolean isOnImage, SDeviceExtra deviceExtra) {
        // The middle label is the motor "my" text, used when an action carries the my command.
        String text = RTSDeviceView.getCommandName(action, R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
        return DeviceHelper.getLabelForDeviceView(this, text, isOnImage);
    }

    @Override
    public void update(RTSDeviceView deviceView) {
        String label = DeviceHelper.getLabelForDeviceView(this, deviceView);
        // UP opens, DOWN closes and MY starts my; any other state sends nothing.
        switch (deviceView.getState()) {
            case MY:
                startMy(label);
                break;
            case UP:
                applyOpen(label);
                break;
            case DOWN:
                applyClose(label);
                break;
            default:
                //no-op
                break;
        }
    }
}
