/*
 * Abstract base for a device that stands for a list of member devices and drives them together
 * from one device view. update takes the view's commands, adds one state-refresh command if any
 * member uses the ELIOT protocol, and passes the commands, members, stored place OID and a
 * formatted label to the UI class in a single applyAll call. Each call to getDeviceDataSource
 * returns a new DSVirtualDevice, and images come from the group default image. Two groups are
 * equal by label, and a settable sort order is read through a static helper. Many of the TDevice
 * hooks return fixed values.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.uiclass.UiClass;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSVirtualDevice;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.List;

public abstract class TGroupDevice extends Device implements TDevice<View>, Comparable<Device> {

    protected static final int TYPE_SPECIAL = 123;
    protected static final int TYPE_MIXED = 100;
    protected static final int TYPE_RTS = 1;
    protected static final int TYPE_SINGLE = 2;
    protected static final int TYPE_DOUBLE = 3;
    protected static final int TYPE_ONE = 4;
    protected static final int TYPE_TWO = 5;
    protected static final int TYPE_IO = 0;
    protected static final int TYPE_DIMMER = 6;
    protected static final int TYPE_HUE_CT = 7;
    protected static final int TYPE_HUE_SAT = 8;
    protected static final int TYPE_EVB_90 = 9;
    protected static final int TYPE_EVB_180 = 10;
    protected static final int TYPE_EVB_WP = 11;
    protected static final int TYPE_EVB_RTS = 12;
    protected static final int TYPE_TIMED = 13;
    protected static final int TYPE_DROP_ARM_AWNING = 14;
    protected static final int TYPE_PROFALUX_868 = 15;
    protected static final int TYPE_LOCKABLE = 16;
    protected static final int TYPE_UNKNOWN = -1;
    //Devices' array used for groups
    protected List<Device> devices = new ArrayList<>();
    /**
     * Defaults to 1 and can only be read from outside through getSortOrderDevice, since the getter
     * is private.
     */
    private int sortOrder = 1;
    //is it same type of device (like awnings, screens, etc...)
    protected boolean sameType = true;
    /**
     * Holds the value set through setPlaceOID, which turns null or empty into an empty string;
     * before any such call it is null, and update passes it on as is.
     */
    private String placeOID = null;
    private String defaultLabel = "";

    /**
     * A null list is replaced by a new empty list so getDevices and update can iterate without a
     * null check.
     */
    public void setDevices(List<Device> devices) {
        this.devices = devices == null ? new ArrayList<Device>() : devices;
    }

    /**
     * The field is protected, so a subclass could set it to null directly; this restores an empty
     * list in that case before returning it.
     */
    public List<Device> getDevices() {
        if (this.devices == null) this.devices = new ArrayList<>();
        return this.devices;
    }

    @Override
    public void update(View view) {
        // The view must be a DeviceView; any other View makes this cast throw ClassCastException.
        DeviceView dv = (DeviceView) view;
        String newLabelFormated = DeviceHelper.getLabelForDeviceView(this, dv);
        List<Device> subDevices = getDevices();
        // The refresh command, if any, is appended after the view's own commands in this list.
        List<Command> dvCommands = dv.getCommand();
        // The loop stops at the first ELIOT member, so at most one refresh command is added. For
        // example, a group with three ELIOT members still gets one extra command.
        for (Device device : subDevices) {
            if (device.isProtocol(Protocol.ELIOT)) {
                //for eliot devices, send refresh state command
                dvCommands.add(DeviceCommandUtils.getCommandForRefreshState());
                break;
            }
        }
        getUiClass()
                .applyAll(dvCommands, subDevices, placeOID, newLabelFormated, false);
    }

    /**
     * Does nothing for a null or empty command list; otherwise forwards only the commands and the
     * place, without members or label.
     */
    public void applyVirtualCommands(UiClass uc, List<Command> dvCommands, String placeOIDParam) {
        if (dvCommands != null && dvCommands.size() > 0) {
            uc.applyAll(dvCommands, placeOIDParam, false);
        }
    }

    /**
     * Uses the same null or empty guard, then forwards commands, place and label to the given
     * UiClass, always with false as the last argument.
     */
    public void applyAll(UiClass uc, List<Command> dvCommands, String placeOIDParam, String newLabelFormatedParam, boolean actionRequest) {
        if (dvCommands != null && dvCommands.size() > 0) {
            uc.applyAll(dvCommands, placeOIDParam, newLabelFormatedParam, false);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Only the labels are compared, so two groups with the same label count as equal whatever
        // members or subclass they have.
        return other != null && other instanceof TGroupDevice && ((TGroupDevice) other).getLabel()
                .equals(getLabel());
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSVirtualDevice();
    }

    public String getDefalutLabel() {
        return defaultLabel;
    }

    /**
     * Null devices and non-group devices fall back to defaultOrder, so mixed lists can be sorted.
     * For example, with defaultOrder 5 a plain device sorts at 5, while a group keeps its own
     * order, which is 1 unless it was set.
     */
    public static int getSortOrderDevice(Device device, int defaultOrder) {
        return device != null && device instanceof TGroupDevice ? ((TGroupDevice) device).getSortOrder() : defaultOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    private int getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setPlaceOID(String placeOID) {
        // Null and empty become an empty string, which is stored both in the parent and in the
        // local field used by update.
        if (TextUtils.isEmpty(placeOID)) {
            placeOID = "";
        }
        super.setPlaceOID(placeOID);
        this.placeOID = placeOID;
    }

    @Override
    public String getActionName(Action action, boolean includeStateName, SDeviceExtra deviceExtra) {
        return null;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Every action and steer type gives the same group default image.
        return DeviceImageHelper.getDefaultImageForGroupDevice(this);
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
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return null;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steer type passed in is ignored; the image is always built for the execution steer
        // type.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> dvCommands) {
        return null;
    }

    @Override
    public int getResourceColorId() {
        return 0;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

}
