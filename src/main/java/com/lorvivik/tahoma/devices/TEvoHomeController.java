/*
 * Adapts the library's EvoHome controller to the app. Each RAMSES mode (auto, holidays, day off,
 * off) is turned into a device image and a localized command label, and an EvoHomeControllerView
 * lets the user choose a mode. Control flows out through getControlViewForAction, which inflates
 * and initialises that view for an action. It comes back through update, which reads the chosen
 * mode and timestamp from the view and stores them on the device with the matching label. When no
 * action is given, images show the device's current mode.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.EvoHomeController;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.EvoHomeControllerView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

/**
 * TDevice implementation of EvoHomeController
 */
public class TEvoHomeController extends EvoHomeController implements TDevice<EvoHomeControllerView> {

    public TEvoHomeController(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // A null action means "show the device as it is now", so the current mode is used;
        // otherwise the mode encoded in the action decides the image.
        EPOSDevicesStates.RAMSESModeState state = null == action ? getCurrentRamsesMode() : getRamsesModeFromAction(action);
        return getImageForRAMSESModeState(this, state);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean b, SDeviceExtra sDeviceExtra) {
        // The label is built from the mode carried by the action, and the flag b is passed on to
        // DeviceHelper unchanged.
        return DeviceHelper.getLabelForDeviceView(this,getCommandLabel(getRamsesModeFromAction(action)), b);
    }

    @Override
    public View getControlViewForAction(Context context, Action action,
            SteerType steerType) {
        // The layout is inflated without a parent (root null, attachToRoot false), so the caller
        // can place it. Its root must be an EvoHomeControllerView or the cast throws
        // ClassCastException. initializeWithAction runs before the view is returned, so the view
        // opens on this device and action.
        EvoHomeControllerView evoHomeControllerView = (EvoHomeControllerView) LayoutInflater.from(context).inflate(R.layout.device_evo_home_controller_view, null, false);
        evoHomeControllerView.initializeWithAction(this, action, steerType);
        return evoHomeControllerView;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public void update(EvoHomeControllerView newView) {
        // The view is the source of the new state. Its selected mode and timestamp are written to
        // the device together with a label built for that same mode, so the stored mode and its
        // label match.
        EPOSDevicesStates.RAMSESModeState state = newView.getState();
        String actionName = DeviceHelper.getLabelForDeviceView(this,getCommandLabel(state));
        setRamsesMode(state, newView.getTimeStamp(), actionName);
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    private static String getCommandLabel(EPOSDevicesStates.RAMSESModeState state) {
        Resources resources = Tahoma.CONTEXT.getResources();
        String commandLabel = null;
        // Only AUTO, HOLIDAYS, DAY_OFF and OFF set a label. Any other mode leaves commandLabel
        // null, and null is what the caller receives.
        switch (state) {
            case AUTO: {
                commandLabel = resources.getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_auto);
                break;
            }
            case HOLIDAYS: {
                commandLabel = resources.getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_holidays);
                break;
            }
            case DAY_OFF: {
                commandLabel = resources.getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_dayoff);
                break;
            }
            case OFF: {
                commandLabel = resources.getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_off);
                break;
            }
        }
        return commandLabel;
    }

    private static int getImageForRAMSESModeState(Device device, EPOSDevicesStates.RAMSESModeState state) {
        // Builds a drawable name from the device's default resource name plus a mode suffix and
        // returns its resource id. For example, DAY_OFF gives the default name followed by
        // "_day_off". Every mode not listed, OFF included, falls to "_off".
        String deviceDefaultRessourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        String stateName;
        switch (state) {
            case AUTO: {
                stateName = "_auto";
                break;
            }
            case HOLIDAYS: {
                stateName = "_holidays";
                break;
            }
            case DAY_OFF: {
                stateName = "_day_off";
                break;
            }
            default: {
                stateName = "_off";
                break;
            }
        }
        return DeviceImageHelper.getIdentifierForResourceName(deviceDefaultRessourceName + stateName);
    }
}
