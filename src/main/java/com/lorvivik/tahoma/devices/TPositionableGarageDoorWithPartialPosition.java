/*
 * Adapts the positionable garage door with partial position to the TDevice contract, working
 * entirely in PortalStates. A state selects a drawable through a numeric suffix and also selects
 * the label text. The state is taken from the device when no action is given and from the action
 * otherwise. The control view is inflated from a layout and configured with images, buttons and
 * open, my and close commands, and update pushes the state chosen in the view back to the device
 * together with its label.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.PositionableGarageDoorWithPartialPosition;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSGarageGate;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableGarageDoorWithPartialPositionView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableGarageDoorWithPartialPosition extends PositionableGarageDoorWithPartialPosition implements TDevice<PositionableGarageDoorWithPartialPositionView> {

    public TPositionableGarageDoorWithPartialPosition(JSONObject jsonDev) {
        super(jsonDev);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {

        // The steer type argument is dropped and SteerTypeExecution is passed instead, so the
        // image depends only on the state.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {

        // A null action shows the device's current state; otherwise the open, closed or partial
        // state is read from the action.
        EPOSDevicesStates.PortalStates state = action == null ? getCurrentState() : getOpenClosedPartialStateFromAction(action);

        return getImageForPortalStates(this, state);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        PositionableGarageDoorWithPartialPositionView garageDoorWithPartialPositionView = (PositionableGarageDoorWithPartialPositionView) LayoutInflater.from(context).inflate(R.layout.device_positionablegaragedoorwithpartialposition_view, null, false);
        garageDoorWithPartialPositionView.mapRessourceToState(R.drawable.view_garage_rts_info, R.drawable.view_positionable_garage_open, R.drawable.view_positionable_garage_partial, R.drawable.view_positionable_garage_close);
        garageDoorWithPartialPositionView.mapButtonRessourceToState(-1, R.drawable.rts_red_up_button_selector, R.drawable.rts_red_partial_vertical_button_selector, R.drawable.rts_red_down_button_selector);
        // Commands pair in order with labels, so the middle command "my" carries the ventilation
        // label and drives the partial position.
        garageDoorWithPartialPositionView.creatCommand("open", "my", "close",R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_ventilation, R.string.vendor_common_common_js_commands_motor_close);
        garageDoorWithPartialPositionView.showMyAlways();
        garageDoorWithPartialPositionView.setTypeUpDowntMy();
        // The images, buttons, commands and layout flags are all set before initializeWithAction,
        // so the view is configured by the time it binds to this device and action.
        garageDoorWithPartialPositionView.initializeWithAction(this, action, steerType);

        return garageDoorWithPartialPositionView;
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

        // Unlike createImageResForAction, this reads the action directly and has no fallback to
        // the current state.
        EPOSDevicesStates.PortalStates state = getOpenClosedPartialStateFromAction(action);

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
    public void update(PositionableGarageDoorWithPartialPositionView partialView) {

        // The view's current state supplies both the label and the value passed to setState.
        String commandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(partialView.getState()));

        setState(partialView.getState(), commandLabel, false);
    }

    /**
     * Only OPEN, CLOSE and PARTIAL map to text, with PARTIAL using the ventilation string;
     * PEDESTRIAN and UNKNOWN leave the empty string. A null state throws NullPointerException from
     * the switch.
     */
    private static String getCommandLabel(EPOSDevicesStates.PortalStates portalState) {

        String commandKey = "";

        switch (portalState) {
            case OPEN:
                commandKey = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
                break;
            case CLOSE:
                commandKey = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
                break;
            case PARTIAL:
                commandKey = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_ventilation);
                break;
        }

        return commandKey;
    }

    /**
     * Appends a suffix to the device's default resource name and returns the identifier found for
     * that name. For example, CLOSE gives the default name plus _100 and PARTIAL gives the default
     * name plus _50. A state outside the listed cases keeps the bare default name.
     */
    public static int getImageForPortalStates(Device device, EPOSDevicesStates.PortalStates portalStates) {
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);

        switch (portalStates) {
            case OPEN:
                resourceName = resourceName + "_0";
                break;
            case CLOSE:
                resourceName = resourceName + "_100";
                break;
            case PARTIAL:
                resourceName = resourceName + "_50";
                break;
            case PEDESTRIAN:
                resourceName = resourceName + "_pedestrian";
                break;
            case UNKNOWN:
                resourceName = resourceName + "_unknown";
                break;
        }
        return DeviceImageHelper.getIdentifierForResourceName(resourceName);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    @Override
    public int getWarningTextId() {
        return R.string.gateandgaragedoormessagekey;
    }
}
