/*
 * Adapts a door lock model to the app's device interface. It picks a drawable for a lock and door
 * state, builds the control view, labels actions, and turns the state chosen in the view into a
 * lock or unlock command. Images come from createImageResForAction, which reads the live device
 * states when no action is given and the action's target states otherwise, then adds a suffix to
 * the device's default resource name. Action names and sent commands both use getCommandLabel, so
 * locked and unlocked share the same localized strings in both places.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.LockUnlockDoorLockWithUnknownPosition;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.LockUnlockDoorLockWithUnknownPositionView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TLockUnlockDoorLockWithUnknownPosition extends LockUnlockDoorLockWithUnknownPosition implements TDevice<LockUnlockDoorLockWithUnknownPositionView> {

    public TLockUnlockDoorLockWithUnknownPosition(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steerType argument is dropped, and SteerTypeExecution is passed instead;
        // createImageResForAction here does not read it either way.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // A null action means "show the device as it is now", so both lock and open/close states
        // come from the live device rather than from an action.
        EPOSDevicesStates.LockStates state = action == null ? getCurrentLockState() : getLockStateFromAction(action);
        EPOSDevicesStates.OpenCloseStates openCloseStates = action == null ? getCurrentOpenCloseState() : getOpenCloseStateFromAction(action);

        return getImageForLockUnlockDoorLockWithUnknownPosition(this, state, openCloseStates);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        LockUnlockDoorLockWithUnknownPositionView view = new LockUnlockDoorLockWithUnknownPositionView(context);
        view.initializeWithAction(this, action, steerType);
        return view;

    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    /**
     * Every action is offered for every steer type, and the device may appear in action groups and
     * calendar days.
     */
    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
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
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public String getActionName(Action action, boolean showLayout, SDeviceExtra extra) {
        // The lock state the action targets picks the label; any state other than locked or
        // unlocked gives an empty command label.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getLockStateFromAction(action)), showLayout);
    }

    @Override
    public void update(LockUnlockDoorLockWithUnknownPositionView lockUnlockDoorLockView) {
        // The state the user picked in the view drives both the label and the command; any state
        // other than LOCKED or UNLOCKED sends nothing.
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(lockUnlockDoorLockView.getState()));

        if (lockUnlockDoorLockView.getState() == EPOSDevicesStates.LockStates.LOCKED) {
            this.lock(label);
        } else if (lockUnlockDoorLockView.getState() == EPOSDevicesStates.LockStates.UNLOCKED) {
            this.unlock(label);
        }
    }

    /**
     * Reads localized strings through the app's global context; every other lock state, such as
     * unknown, yields "".
     */
    private static String getCommandLabel(EPOSDevicesStates.LockStates state) {
        if (state == EPOSDevicesStates.LockStates.LOCKED)
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock);
        else if (state == EPOSDevicesStates.LockStates.UNLOCKED)
            return Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock);
        else
            return "";
    }

    private static int getImageForLockUnlockDoorLockWithUnknownPosition(Device device, EPOSDevicesStates.LockStates lockStates, EPOSDevicesStates.OpenCloseStates openCloseStates) {
        String name = DeviceImageHelper.getDeviceDefaultResourceName(device);

        // An open door takes precedence over the lock state: with a default name "base", the
        // result is "base_dooropen" whether the lock reads locked, unlocked or unknown.
        if (openCloseStates==EPOSDevicesStates.OpenCloseStates.OPEN) {
            return DeviceImageHelper.getIdentifierForResourceName(name+"_dooropen");
        }

        // UNLOCKED appends "_opened", LOCKED "_closed" and UNKNOWN "_unknown", so a locked closed
        // door with name "base" resolves "base_closed"; any other constant keeps the bare default
        // name. A null lockStates throws NullPointerException at this switch.
        switch (lockStates) {
            case UNLOCKED:
                name += "_opened";
                break;
            case LOCKED:
                name += "_closed";
                break;
            case UNKNOWN:
                name += "_unknown";
        }

        return DeviceImageHelper.getIdentifierForResourceName(name);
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
