/*
 * Adapts a gate that has a pedestrian position to the app's device interfaces. It matches the
 * plain open/close gate in images, colour, warning and data source. Its RTSDeviceView, however,
 * has a third, middle button: the "my" command labelled as pedestrian, for which update sends
 * applyMy. Images come from the action's RTS state through DeviceImageHelper with
 * RTSType.OpenClose, and the bitmap is decoded from that same drawable id.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.overkiz.OpenCloseGateWithPedestrianPosition;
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
 * Devise "Open/Close Gate with Pedestrian position"
 */
public class TOpenCloseGateWithPedestrianPosition extends OpenCloseGateWithPedestrianPosition implements TDevice<RTSDeviceView> {

    public TOpenCloseGateWithPedestrianPosition(JSONObject json) {
        super(json);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // The base class reduces the action to an RTS state, and that state picks the drawable.
        return DeviceImageHelper.getImageForRTS(this, getRTSDeviceStateFromAction(action), RTSType.OpenClose);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steer type is fixed to SteerTypeExecution; the image method ignores it.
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
        // The third slot in each init call holds the pedestrian resources, so the view shows open,
        // pedestrian and close, laid out as leftRightMy.
        stopView.initSteerResource(R.drawable.view_rts_gate_pedestrian_default, R.drawable.view_rts_gate_pedestrian_open,
                R.drawable.view_rts_gate_pedestrian_pedestrian, R.drawable.view_rts_gate_pedestrian_closed);
        stopView.initSteerButtonResource(-1, R.drawable.rts_red_open_horizontal_button_selector, R.drawable.rts_red_pedistrian_selector, R.drawable.rts_red_horiontal_close_button_selector);
        // The pedestrian button sends the "my" command, labelled with the pedestrian string.
        stopView.initCommandAndLabel("open", "my", "close", R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_pedestrian, R.string.vendor_common_common_js_commands_motor_close);
        stopView.initViewType(RTSDeviceView.RTSViewType.leftRightMy, RTSDeviceView.RTSCommandType.openClose);
        stopView.initializeWithAction(this, action, steerType);
        return stopView;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSGarageGate();
    }

    @Override
    public String getActionName(Action action, boolean isOnImage, SDeviceExtra deviceExtra) {
        // Uses the pedestrian label for the middle command, so action names match the view's
        // buttons.
        String text = RTSDeviceView.getCommandName(action, R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_pedestrian, R.string.vendor_common_common_js_commands_motor_close);
        return DeviceHelper.getLabelForDeviceView(this, text, isOnImage);
    }

    @Override
    public void update(RTSDeviceView deviceView) {
        String label = DeviceHelper.getLabelForDeviceView(this, deviceView);
        // MY, from the pedestrian button, goes to applyMy; UP opens and DOWN closes; any other
        // state sends nothing.
        switch (deviceView.getState()) {
            case MY:
                applyMy(label);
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
