/*
 * Adapts an up/down roller shutter to the app's device interface, with behaviour that switches on
 * the device's protocol. Images come from the action's RTS state, or, for ELIOT devices without an
 * action, from the live closure position and open/close state. The control view is an
 * RTSDeviceView configured with protocol-specific commands, buttons and labels. update turns the
 * view's chosen state back into an open, close, my or memorized-position command, and queues a
 * delayed refresh with ELIOT open and close.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.UpDownRollerShutter;
import com.drarefen.epos.extension.device.DeviceControllableExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DelayCommand;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.RTSDeviceView;
import com.lorvivik.tahoma.enums.RTSType;
import com.lorvivik.tahoma.helper.EliotProductHelper;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TUpDownRollerShutter extends UpDownRollerShutter implements TDevice<RTSDeviceView> {

    public TUpDownRollerShutter(JSONObject deviceStateByUrl) {
        super(deviceStateByUrl);
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Starts from the state implied by the action. For ELIOT with no action, the live state
        // replaces it: position 0 with OPEN gives UP, 100 with CLOSE gives DOWN, and anything else
        // (e.g. 40 with OPEN) gives UNKNOWN.
        EPOSDevicesStates.RTSState rtsDeviceState = getRTSDeviceStateFromAction(action);
        if (isProtocol(Protocol.ELIOT) && action == null) {
            EPOSDevicesStates.OpenCloseStates openCloseState = getCurrentOpenCloseState();
            int closurePosition = getCurrentClosurePosition();
            if ((closurePosition == 0 && openCloseState == EPOSDevicesStates.OpenCloseStates.OPEN)) {
                rtsDeviceState = EPOSDevicesStates.RTSState.UP;
            } else if ((closurePosition == 100 && openCloseState == EPOSDevicesStates.OpenCloseStates.CLOSE)) {
                rtsDeviceState = EPOSDevicesStates.RTSState.DOWN;
            } else {
                rtsDeviceState = EPOSDevicesStates.RTSState.UNKNOWN;
            }
        }

        // ELIOT UP and DOWN use the positionable shutter images; other ELIOT states fall through
        // to the checks below.
        if (isProtocol(Protocol.ELIOT)) {
            switch (rtsDeviceState) {
                case UP:
                    return R.drawable.device_state_positionablerollershutter_0;

                case DOWN:
                    return R.drawable.device_state_positionablerollershutter_100;
            }
        }

        // Devices passing the ZIGBEE/PROFALUX_868 check get their own image for MY; every
        // remaining case goes to the generic up/down RTS image.
        if (isProtocol(Protocol.ZIGBEE, Protocol.PROFALUX_868) && rtsDeviceState == EPOSDevicesStates.RTSState.MY)
            return R.drawable.device_state_updownrollershutter_my_profalux;
        return DeviceImageHelper.getImageForRTS(this, rtsDeviceState, RTSType.UpDown);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // Always renders the execution image, whatever steer type is passed in.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // Devices passing the ZIGBEE/PROFALUX_868 check send goToMemorized1Position instead of my,
        // with a matching button and label. ELIOT sends open/close instead of up/down. The open
        // and close labels are the same for every protocol.
        boolean hasGoToMemorized1Position = isProtocol(Protocol.ZIGBEE, Protocol.PROFALUX_868);
        RTSDeviceView rtsDeviceView = (RTSDeviceView) LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false);
        rtsDeviceView.initSteerResource(R.drawable.view_rts_rs_unknown, R.drawable.view_rts_rs_up, R.drawable.view_rts_rs_my, R.drawable.view_rts_rs_down);
        // -1 is passed for the first slot, so only up, my and down get button selectors.
        rtsDeviceView.initSteerButtonResource(-1, R.drawable.rts_orange_up_button_selector, hasGoToMemorized1Position ? R.drawable.profalux_orange_my_button_selector : R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_down_button_selector);
        rtsDeviceView.initCommandAndLabel(
                isProtocol(Protocol.ELIOT) ? "open" : "up",
                hasGoToMemorized1Position ? "goToMemorized1Position" : "my",
                isProtocol(Protocol.ELIOT) ? "close" : "down",
                R.string.vendor_common_common_js_commands_motor_open,
                hasGoToMemorized1Position ? R.string.vendor_common_common_js_commands_motor_gotomemorized1position : R.string.vendor_common_common_js_commands_motor_my,
                R.string.vendor_common_common_js_commands_motor_close);
        // Devices that pass the ELIOT/ZIGBEE/PROFALUX_868 check and are also platinum-controllable
        // get the upDown view type; all others get upDownMyDown. The command type is openClose
        // only for ELIOT.
        boolean hasRollingShutterUpType = isProtocol(Protocol.ELIOT, Protocol.ZIGBEE, Protocol.PROFALUX_868) && DeviceControllableExtKt.isControllablePlatinum(this);

        rtsDeviceView.initViewType(hasRollingShutterUpType ? RTSDeviceView.RTSViewType.upDown : RTSDeviceView.RTSViewType.upDownMyDown, isProtocol(Protocol.ELIOT) ? RTSDeviceView.RTSCommandType.openClose : RTSDeviceView.RTSCommandType.upDown);
        rtsDeviceView.setDecreaseAlphaForDefault(true);

        // All resources, commands and view types are set before the view is bound to this device
        // and action.
        rtsDeviceView.initializeWithAction(this, action, steerType);
        return rtsDeviceView;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    /**
     * Shutters can be used in action groups and calendar days, are never cancel-only, and accept
     * every action for any steer type.
     */
    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public String getActionName(Action action, boolean shorten, SDeviceExtra extras) {
        String actionName;
        // A refresh command recognised by EliotProductHelper gets the refresh label. Anything else
        // is named from the action, using the same open, my-or-memorized and close labels as the
        // control view.
        if (EliotProductHelper.IsRefreshCommand(this, action)) {
            actionName = EliotProductHelper.getRefreshLabel();
        } else {
            actionName = RTSDeviceView.getCommandName(action,
                    R.string.vendor_common_common_js_commands_motor_open,
                    isProtocol(Protocol.ZIGBEE, Protocol.PROFALUX_868) ? R.string.vendor_common_common_js_commands_motor_gotomemorized1position : R.string.vendor_common_common_js_commands_motor_my,
                    R.string.vendor_common_common_js_commands_motor_close);
        }
        return DeviceHelper.getLabelForDeviceView(this, actionName, shorten);
    }

    @Override
    public void update(RTSDeviceView view) {
        String label = DeviceHelper.getLabelForDeviceView(this, view);

        // The capacity matches what is added: one entry for ELIOT, none otherwise. The ELIOT entry
        // holds the refresh-state command, the protocol, the refresh label and the value 12, and
        // is sent along with open and close.
        List<DelayCommand> delayCommands = new ArrayList<>(isProtocol(Protocol.ELIOT) ? 1 : 0);
        if (isProtocol(Protocol.ELIOT)) {
            DelayCommand command = new DelayCommand(
                    DeviceCommandUtils.getCommandForRefreshState(),
                    Protocol.ELIOT,
                    EliotProductHelper.getRefreshLabel(),
                    12);
            delayCommands.add(command);
        }
        switch (view.getState()) {
            case UP:
                setOpenCloseState(EPOSDevicesStates.OpenCloseStates.OPEN, label, delayCommands);
                break;

            case MY:
                // MY never carries the delayed refresh: it sends the memorized position for the
                // ZIGBEE/PROFALUX_868 check and the my command otherwise. States other than UP, MY
                // and DOWN send nothing.
                if (isProtocol(Protocol.ZIGBEE, Protocol.PROFALUX_868)) {
                    applyGoToMemorized1Position(label);
                } else {
                    startMy(label);
                }
                break;

            case DOWN:
                setOpenCloseState(EPOSDevicesStates.OpenCloseStates.CLOSE, label, delayCommands);
                break;
        }
    }

    @Override
    public int getResourceColorId() {
        // Orange tint; the warning id below is -1, so no warning text is shown.
        return R.color.lorvivik_device_orange;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }
}
