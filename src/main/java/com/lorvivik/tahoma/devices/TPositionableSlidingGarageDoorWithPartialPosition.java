/*
 * Adapts a positionable sliding garage door model to the TDevice contract, with state expressed as
 * a PortalStates value instead of percentages. With a null action the state comes from the current
 * device state, and otherwise it is read from the Action. getImageForPortalStates turns the state
 * into a drawable identifier, and getCommandLabel turns it into a text name. The control view is
 * inflated from a layout and configured with drawables, button selectors and commands before it is
 * initialised with the action. Edits come back through update, which names the chosen state and
 * passes it to setState.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.PositionableSlidingGarageDoorWithPartialPosition;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSGarageGate;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.PositionableSlidingGarageDoorWithPartialPositionView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TPositionableSlidingGarageDoorWithPartialPosition extends PositionableSlidingGarageDoorWithPartialPosition
        implements TDevice<PositionableSlidingGarageDoorWithPartialPositionView> {

    public TPositionableSlidingGarageDoorWithPartialPosition(JSONObject json) {
        super(json);
    }


    /**
     * Returns the image representing the button state
     *
     * @param device   the device respresenting the button
     * @param gateOpen the door state
     * @return the image representing the button state
     */

    public static int getImageForPortalStates(Device device, EPOSDevicesStates.PortalStates gateOpen) {

        // The resource name is the default name plus one suffix per state: OPEN _0, CLOSE _100,
        // PARTIAL _50, PEDESTRIAN _pedestrian and UNKNOWN _unknown. Any other constant keeps the
        // bare default name, and a null state throws NullPointerException at the enum switch.
        String resName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        switch (gateOpen) {
            case OPEN:
                resName = resName + "_0";
                break;
            case CLOSE:
                resName = resName + "_100";
                break;
            case PARTIAL:
                resName = resName + "_50";
                break;
            case PEDESTRIAN:
                resName = resName + "_pedestrian";
                break;
            case UNKNOWN:
                resName = resName + "_unknown";
                break;
            default:
                break;
        }

        return DeviceImageHelper.getIdentifierForResourceName(resName);
    }

    /**
     * @return the command label for the given door state, empty if none applies
     */
    private static String getCommandLabel(EPOSDevicesStates.PortalStates portalState) {
        // Only OPEN, CLOSE and PARTIAL get text, and PARTIAL uses the ventilation string.
        // PEDESTRIAN, UNKNOWN and any other state return the empty string, which callers pass on
        // to getLabelForDeviceView as is.
        String angleVGString = "";
        switch (portalState) {
            case OPEN:
                angleVGString = angleVGString
                        + Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
                break;
            case CLOSE:
                angleVGString = angleVGString
                        + Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
                break;
            case PARTIAL:
                angleVGString = angleVGString
                        + Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_ventilation);
                break;
            default:
                break;
        }
        return angleVGString;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isImageResource() {
        // Returns true because createImageResForAction supplies resource identifiers, and
        // createBitmapForAction only loads them.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        EPOSDevicesStates.PortalStates closeState;
        // A null action shows the live door state, and otherwise the state the action sets is
        // shown.
        if (action == null) {
            closeState = getCurrentState();
        }
        else {
            closeState = getOpenClosedPartialStateFromAction(action);
        }

        return getImageForPortalStates(this, closeState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // Loads the bitmap for the resource identifier, passing SteerTypeExecution whatever
        // steerType was given.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {

        // The view is inflated with a null root and attachToRoot false, so it comes back
        // unattached. The cast requires the layout's root to be this view class, or a
        // ClassCastException is thrown.
        PositionableSlidingGarageDoorWithPartialPositionView view = (PositionableSlidingGarageDoorWithPartialPositionView) LayoutInflater.from(context).inflate(R.layout.device_positionableslidinggaragedoorwithpartialposition_view, null, false);
        // Four state drawables and four button selectors are given in parallel order, and the
        // button list has -1 in the slot that matches the default drawable.
        view.mapRessourceToState(R.drawable.view_rts_sliding_garage_default, R.drawable.view_pos_sliding_garage_open, R.drawable.view_pos_sliding_garage_partial, R.drawable.view_pos_sliding_garage_close);
        view.mapButtonRessourceToState(-1, R.drawable.rts_red_open_horizontal_button_selector, R.drawable.rts_red_partial_button_selector, R.drawable.rts_close_button_selector);
        // The middle command, my, is paired with the ventilation string, which matches the label
        // getCommandLabel gives PARTIAL.
        view.creatCommand("open", "my", "close", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_ventilation, R.string.vendor_common_common_js_commands_motor_close);
        view.showMyAlways();

        view.setTypeLeftRightMy();
        // Initialisation comes after all mapping and command setup, so the view already holds that
        // setup when it receives the device, action and steer type.
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getWarningTextId() {
        // The warning text is the shared gate and garage door message, where the roller shutters
        // in this package return -1 or a projection note.
        return R.string.gateandgaragedoormessagekey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getActionName(Action action, boolean showLabel, SDeviceExtra sDeviceExtra) {
        EPOSDevicesStates.PortalStates portalState = getOpenClosedPartialStateFromAction(action);
        String label = getCommandLabel(portalState);

        return DeviceHelper.getLabelForDeviceView(this, label, showLabel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInActionGroup() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TDeviceDataSource getDeviceDataSource() {
        // Each call returns a new DSGarageGate, where the roller shutters in this package use
        // DSDefault.
        return new DSGarageGate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(PositionableSlidingGarageDoorWithPartialPositionView view) {
        // The name is built from the same view state that is then passed to setState, so an empty
        // label results for states getCommandLabel does not name.
        String logicalName = DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(view.getState()));
        this.setState(view.getState(), logicalName, false);
    }
}
