/*
 * Adapts a pool device model to the app's device interface, mapping its run/stop state and
 * temperature to a label, an image resource and a control view. A null action shows the device's
 * current state and temperature; otherwise both come from the action. The bitmap is just the
 * decoded image resource. Applying the control view sets state, temperature and label on the
 * device in one call. Actions are offered for every steer type, and the device appears in calendar
 * days and action groups.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates.HitachiSwimmingPoolState;
import com.drarefen.epos.device.overkiz.HitachiSwimmingPool;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.HitachiSwimmingPoolView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class THitachiSwimmingPool extends HitachiSwimmingPool implements TDevice<HitachiSwimmingPoolView> {

    public THitachiSwimmingPool(JSONObject json) {
        super(json);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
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
    public boolean isImageResource() {
        return false;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {

        Float temperature = 0f;
        HitachiSwimmingPoolState state;
        // With no action, the current state and temperature are shown; otherwise the values stored
        // in the action are used.
        if (action == null) {
            state = getCurrentControlSwimmingPoolState();
            temperature = getCurrentTemperature();
        } else {
            state = getControlSwimmingPoolStateFromAction(action);
            temperature = getControlTemperatureFromAction(action);
        }

        // The temperature is passed along, but only the state picks the image.
        return getImageForHitachiSwimmingPool(this, state, temperature);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steer type is forced to execution before the resource is picked, so the caller's
        // steer type has no effect on the bitmap.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // Inflated with no parent and not attached, so the caller must add the view to a layout.
        HitachiSwimmingPoolView hitachiSMView = (HitachiSwimmingPoolView) LayoutInflater.from(context).inflate(R.layout.device_hitachi_swimming_pool_view, null, false);
        hitachiSMView.initializeWithAction(this, action, steerType);
        return hitachiSMView;
    }

    @Override
    public void update(HitachiSwimmingPoolView control) {
        // The label is built from the same control state and temperature that are then set on the
        // device, so label and state agree.
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(control.getState(), control.getTemperature()));
        setState(control.getState(), control.getTemperature(), label);
    }

    @Override
    public String getActionName(Action action, boolean shortName, SDeviceExtra deviceExtra) {
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getControlSwimmingPoolStateFromAction(action), getControlTemperatureFromAction(action)), shortName);
    }

    /**
     * this method return the command string to use
     */
    private static String getCommandLabel(HitachiSwimmingPoolState state, float temperature) {
        // Run replaces ${temp} with the temperature cut to an int, so 27.9 gives "27". Stop uses a
        // fixed label, and any other state gives an empty string.
        String label = "";
        switch (state) {
            case RUN:
                // -Float.MAX_VALUE marks an unknown temperature
                if (temperature  == -Float.MAX_VALUE) {
                    // Without this, the int cast below would turn -Float.MAX_VALUE into
                    // -2147483648 in the label.
                    temperature = 0f;
                }
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_swpool_sp_js_on)
                        .replace("${temp}", "" + (int) temperature);
                break;
            case STOP:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_swpool_sp_js_off);
                break;
            default:
                break;
        }
        return label;
    }


    private static int getImageForHitachiSwimmingPool(HitachiSwimmingPool hitachiSwimmingPool, HitachiSwimmingPoolState state, float temperature) {
        // The default image name gets "_on" for run or "_off" for stop; other states keep the bare
        // name, which is then resolved to a resource id.
        String imageResourceName = DeviceImageHelper.getDeviceDefaultResourceName(hitachiSwimmingPool);
        switch (state) {
        case RUN:
            imageResourceName += "_on";
            break;
        case STOP:
            imageResourceName += "_off";
            break;
        default:
            break;
        }
        return DeviceImageHelper.getIdentifierForResourceName(imageResourceName);
    }
}
