/*
 * Adapts a siren device model with an on/off state to the app's device interface. Its image always
 * reflects the device's current siren state rather than the action. Applying the control view
 * changes nothing on the device. Action names come from the state in the action: off gives a fixed
 * literal, and any other state gives the test label. It reports itself as cancel-only and stays
 * out of calendar days and action groups.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.overkiz.IOSiren;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.IOSirenView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TIOSiren extends IOSiren implements TDevice<IOSirenView> {


    public TIOSiren(JSONObject json) {
        super(json);
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        // Cancel-only for every steer type.
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // Forces the execution steer type, although the resource depends only on the current
        // state.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        IOSirenView ioSirenView = new IOSirenView(context);
        ioSirenView.initializeWithAction(this, action, steerType);
        return ioSirenView;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // The action is ignored, so the image always follows the device's current state.
        OnOffState state = getCurrentSirenState();
        switch (state) {
        // Only off gets the off image; every other state falls through to the on image.
        case OFF:
            return R.drawable.device_state_iosiren_off;
        default:
            break;
        }
        return R.drawable.device_state_iosiren_on;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    /**
     * Does nothing, so choices made in the control view are not written back to the device.
     */
    @Override
    public void update(IOSirenView control) {
    }

    @Override
    public String getActionName(Action action, boolean shortName, SDeviceExtra deviceExtra) {
        // Beep is passed as false, so a non-off state is named with the test label rather than the
        // beep label.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getSirenStateFromAction(action), false), shortName);
    }

    /**
     * this method return the command string to use
     */
    public static String getCommandLabel(OnOffState state, boolean beep) {
        // Off returns the literal "BIP" whatever beep is. Other states read a string resource: the
        // beep label when beep is true, and the test label otherwise.
        switch (state) {
        case OFF:
            return "BIP";
        default:
            break;
        }
        return Tahoma.CONTEXT.getResources().getString(
                beep ? R.string.vendor_lorvivik_io_siren_siren_js_label_beep : R.string.config_common_js_actions_test);
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }
}
