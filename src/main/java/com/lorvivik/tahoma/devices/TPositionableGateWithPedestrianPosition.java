/*
 * Adapts the positionable gate with pedestrian position to the TDevice contract in terms of
 * PortalStates. The image is chosen through DeviceImageHelper from either the current gate state
 * or the action's closure state. The control view is inflated and configured with open, pedestrian
 * and close images, buttons and commands. Its button layout depends on the steer type and, for
 * direct execution, on the gate's current state. update maps the view's state to openGate,
 * closeGate or openPedestrian, each given the matching label.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.PositionableGateWithPedestrianPosition;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSGarageGate;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableGateWithPedestianPositionRTSView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableGateWithPedestrianPosition extends PositionableGateWithPedestrianPosition implements TDevice<PositionableGateWithPedestianPositionRTSView> {

    public TPositionableGateWithPedestrianPosition(JSONObject jsonDev) {
        super(jsonDev);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {

        // The steer type is replaced by SteerTypeExecution, so the image depends only on the
        // state.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {

        // The UNKNOWN default is overwritten in both branches below.
        EPOSDevicesStates.PortalStates state = EPOSDevicesStates.PortalStates.UNKNOWN;

        if (action == null) {
            state = getCurrentGateState();
        } else {
            // Here getClosurePositionFromAction returns a PortalStates value, not a percent.
            state = getClosurePositionFromAction(action);
        }
        return DeviceImageHelper.getImageForPortalStates(this, state);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        PositionableGateWithPedestianPositionRTSView pedestianPositionRTSView = (PositionableGateWithPedestianPositionRTSView) LayoutInflater.from(context).inflate(R.layout.device_positionablegatewithpedestrianposition_view, null, false);
        pedestianPositionRTSView.mapRessourceToState(R.drawable.view_rts_gate_pedestrian_default, R.drawable.view_rts_gate_pedestrian_open, R.drawable.view_rts_gate_pedestrian_pedestrian, R.drawable.view_rts_gate_pedestrian_closed);
        pedestianPositionRTSView.mapButtonRessourceToState(-1, R.drawable.rts_open2_button_selector, R.drawable.rts_red_pedistrian_selector, R.drawable.rts_red_horiontal_close_button_selector);
        // The middle command "my" is paired with the pedestrian label, so the pedestrian position
        // is driven by the my command.
        pedestianPositionRTSView.creatCommand("open", "my", "close", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_pedestrian, R.string.vendor_common_common_js_commands_motor_close);

        // Scenarios and calendar days always get the left, right and my layout, regardless of the
        // gate's current state.
        if(steerType == SteerType.SteerTypeScenario || steerType== SteerType.SteerTypeCalendarDay) {
            pedestianPositionRTSView.setTypeLeftRightMy();
        } else if(steerType == SteerType.SteerTypeExecution) {
            // For direct execution, an OPEN or UNKNOWN gate gets the layout without my, while
            // CLOSE, PARTIAL and PEDESTRIAN get it with my. Other steer types set no layout here.
            EPOSDevicesStates.PortalStates curPortals = getCurrentGateState();
            switch (curPortals) {
                case OPEN:
                case UNKNOWN:
                    pedestianPositionRTSView.setTypeLeftRight();
                    break;
                default:
                    pedestianPositionRTSView.setTypeLeftRightMy();
            }
        }
        // initializeWithAction runs only after the layout type has been chosen above.
        pedestianPositionRTSView.initializeWithAction(this, action, steerType);

        return pedestianPositionRTSView;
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
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSGarageGate();
    }

    @Override
    public String getActionName(Action action, boolean hasDeviceName, SDeviceExtra extra) {

        // The action is read directly here, with no fallback to the current gate state.
        EPOSDevicesStates.PortalStates state = getClosurePositionFromAction(action);

        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state), hasDeviceName);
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
    public void update(PositionableGateWithPedestianPositionRTSView partialView) {

        // The label is built once before dispatch and passed into whichever gate call is made.
        String commandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(partialView.getState()));

        // UNKNOWN, like PARTIAL, matches no case that sends a command, so update does nothing for
        // it.
        switch (partialView.getState()) {
            case OPEN:
                openGate(commandLabel);
                break;
            case CLOSE:
                closeGate(commandLabel);
                break;
            case PARTIAL:
                // Partial position sends no command.
                break;
            case PEDESTRIAN:
                openPedestrian(commandLabel);
                break;
        }
    }

    /**
     * Resolves a string resource id. For PARTIAL and UNKNOWN the id stays -1, and the resource > 0
     * test turns that into an empty string instead of looking it up.
     */
    private static String getCommandLabel(EPOSDevicesStates.PortalStates portalState) {

        int resource = -1;

        switch (portalState) {
            case OPEN:
                resource = R.string.vendor_common_common_js_commands_motor_open;
                break;
            case CLOSE:
                resource = R.string.vendor_common_common_js_commands_motor_close;
                break;
            case PARTIAL:
                // Partial position has no label.
                break;
            case PEDESTRIAN:
                resource = R.string.vendor_common_common_js_commands_motor_pedestrian;
                break;
        }

        String commandKey = resource > 0 ? Tahoma.CONTEXT.getResources().getString(resource) : "";
        return commandKey;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_orange;
    }

    @Override
    public int getWarningTextId() {
        return R.string.gateandgaragedoormessagekey;
    }
}
