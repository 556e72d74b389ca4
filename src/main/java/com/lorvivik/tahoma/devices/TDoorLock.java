/*
 * Adapts the door lock model for the app. Devices on the OPENDOORS protocol are treated as locks
 * with locked/unlocked states; all others are treated as portals with open/close positions. Image,
 * action label and executed command all branch on that same protocol check. The three
 * getCommandLabel overloads funnel into the PortalStates version, which holds the only two
 * localized strings. The lock appears in calendar days and action groups.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DoorLock;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDoorLock;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DoorLockView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TDoorLock extends DoorLock implements TDevice<DoorLockView> {
    public TDoorLock(JSONObject deviceAsJSON) {
        super(deviceAsJSON);
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        int resourceId;
        // OPENDOORS devices are drawn from lock states, and other devices from portal positions.
        // In both branches the state comes from the action when one is given, otherwise from the
        // device's current state.
        if (isProtocol(Protocol.OPENDOORS)) {
            resourceId = DeviceImageHelper.getImageResForLockStates(this, action == null ?
                    getCurrentLockState() : getLockStateFromAction(action));
        } else {
            resourceId = DeviceImageHelper.getImageForPortalStates(this, action == null ?
                    getCurrentDoorLockPosition() : getDoorLockStateFromAction(action));
        }
        return resourceId;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // SteerTypeExecution is passed regardless of the caller's steer type;
        // createImageResForAction ignores it.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        final DoorLockView view = new DoorLockView(context);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDoorLock();
    }

    @Override
    public String getActionName(Action action, boolean updateOptions, SDeviceExtra tDeviceExtra) {
        String label;
        // This branch mirrors createImageResForAction, so the action label is computed from the
        // same kind of state as the image.
        if (isProtocol(Protocol.OPENDOORS)) {
            label = getCommandLabel(getLockStateFromAction(action));
        } else {
            label = getCommandLabel(getDoorLockStateFromAction(action));
        }
        return DeviceHelper.getLabelForDeviceView(this, label, updateOptions);
    }

    @Override
    public void update(DoorLockView doorLockView) {
        // The label depends only on the view's closed flag: closed gives the lock text and open
        // gives the unlock text, whatever the protocol.
        String command = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(doorLockView.isDoorClosed()));
        // Closed maps to lock() on OPENDOORS devices and to doorClose() otherwise. Open maps to
        // unlock() or doorOpen().
        if (doorLockView.isDoorClosed()) {
            if (isProtocol(Protocol.OPENDOORS)) {
                lock(command);
            } else {
                doorClose(command);
            }
        } else {
            if (isProtocol(Protocol.OPENDOORS)) {
                unlock(command);
            } else {
                doorOpen(command);
            }
        }
    }

    private static String getCommandLabel(boolean isClosed) {
        return getCommandLabel(isClosed ?
                EPOSDevicesStates.PortalStates.CLOSE : EPOSDevicesStates.PortalStates.OPEN);
    }

    /**
     * Lock states are routed through the portal-state overload, with LOCKED treated as CLOSE and
     * UNLOCKED as OPEN. Any other lock state leaves the label empty.
     */
    private static String getCommandLabel(EPOSDevicesStates.LockStates lockState) {
        String result = "";
        switch (lockState) {
            case LOCKED:
                result = getCommandLabel(EPOSDevicesStates.PortalStates.CLOSE);
                break;
            case UNLOCKED:
                result = getCommandLabel(EPOSDevicesStates.PortalStates.OPEN);
                break;
            default:
                break;
        }
        return result;
    }

    private static String getCommandLabel(EPOSDevicesStates.PortalStates portalState) {
        // -1 means no matching string. Resource ids are positive, so only OPEN and CLOSE produce
        // text, and every other portal state returns an empty string.
        int id = -1;
        switch (portalState) {
            case OPEN:
                id = R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock;
                break;
            case CLOSE:
                id = R.string.vendor_lorvivik_io_lock_doorlock_js_commands_lock;
                break;
            default:
                break;
        }

        return id > 0 ? Tahoma.CONTEXT.getResources().getString(id) : "";
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    @Override
    public int getWarningTextId() {
        return -1;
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
}
