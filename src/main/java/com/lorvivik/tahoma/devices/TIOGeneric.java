/*
 * Adapts a generic level-controlled device model to the app's device interface, where everything
 * is driven by one integer position. Images are resources chosen by position, with a null action
 * meaning the current level, and the bitmap is that resource decoded. Labels fill ${pos} in a
 * shared motor "set at" string. Applying the control view sets the level together with that label.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.overkiz.IOGeneric;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.IOGenericView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TIOGeneric extends IOGeneric implements TDevice<IOGenericView> {

    public TIOGeneric(JSONObject json) {
        super(json);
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
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // Forces the execution steer type; the chosen resource depends only on the level.
        return DeviceImageHelper.getBitmap(createImageResForAction((action), SteerType.SteerTypeExecution));
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_gray;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // Built in code rather than inflated from a layout, then filled from the action.
        IOGenericView ioGenericView = new IOGenericView(context);
        ioGenericView.initializeWithAction(this, action, steerType);
        return ioGenericView;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // A null action shows the current level, otherwise the level stored in the action; the
        // helper maps that number to an image resource.
        return DeviceImageHelper.getImageForPosition(this, action == null ? getCurrentLevel() : getLevelFromAction(action));
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public void update(IOGenericView control) {
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(control.getPosition()));
        // The level and its label come from the same control position, so they always match.
        setLevel(control.getPosition(), label);
    }

    @Override
    public String getActionName(Action action, boolean shortName, SDeviceExtra deviceExtra) {
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getLevelFromAction(action)), shortName);
    }

    /**
     * this method return the command string to use
     */
    private static String getCommandLabel(int position) {
        // ${pos} is replaced with the raw number, so 40 gives "40"; the value is not range-checked
        // here.
        return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat)
                .replace("${pos}", "" + position);
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }
}
