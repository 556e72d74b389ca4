/*
 * Adapts an alarm controller to the app's device interface. It maps the armed, partial, disarmed
 * and unknown states to drawables and localized command labels, and turns the state chosen in the
 * view into a setAlarmState call. getCommandLabel supplies the text both for displayed action
 * names and for sent commands. isActionPresentForSteerType filters actions by steering context:
 * calendar days and if-then triggers keep only arming actions, while the intrusion and security
 * contexts exclude every action.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.MyFoxAlarmController;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.MyFoxAlarmControllerView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TMyFoxAlarmController extends MyFoxAlarmController implements TDevice<MyFoxAlarmControllerView> {

    public TMyFoxAlarmController(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // A null action means the live status is shown; otherwise the status the action would set
        // is shown.
        EPOSDevicesStates.MyFoxAlarmState state = action == null ? getStatus() : getStatusFromAction(action);
        // ARMED maps to the total image, PARTIAL to the night image, and both UNKNOWN and DISARMED
        // to the off image. Any constant not listed falls through to the generic unknown-device
        // image.
        switch (state) {
            case ARMED:
                return R.drawable.device_state_myfoxalarmcontroller_total;
            case PARTIAL:
                return R.drawable.device_state_myfoxalarmcontroller_night;
            case UNKNOWN:
            case DISARMED:
                return R.drawable.device_state_myfoxalarmcontroller_off;
        }

        return R.drawable.device_unknown;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return (new MyFoxAlarmControllerView(context)).initializeWithAction(this, action, steerType);
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        boolean doAdd;
        switch (steerType) {
            case SteerTypeCalendarDay:
            case SteerTypeIfThenTrigger:
                // In these contexts a disarming action, or one whose target state is unknown, is
                // not offered; an action that arms fully or partially is.
                EPOSDevicesStates.MyFoxAlarmState actionAlarmState = getStatusFromAction(action);
                if (actionAlarmState == EPOSDevicesStates.MyFoxAlarmState.DISARMED || actionAlarmState == EPOSDevicesStates.MyFoxAlarmState.UNKNOWN) {
                    doAdd = false;
                } else {
                    doAdd = true;
                }
                break;
            // No alarm action is offered in the intrusion or security contexts.
            case SteerTypeAlertIntrusion:
            case SteerTypeSerenitySecurityDevice:
            case SteerTypeAlertIntrusionHistory:
                doAdd = false;
                break;
            // Every other steer type offers the action unchanged.
            default:
                doAdd = true;
                break;
        }

        return doAdd;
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
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean showLayout, SDeviceExtra extra) {
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getStatusFromAction(action)), showLayout);
    }

    @Override
    public void update(MyFoxAlarmControllerView alarmControllerView) {
        // The view's state is passed straight to setAlarmState along with its label; no state is
        // filtered out here.
        String label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(alarmControllerView.getAlarmState()));
        setAlarmState(alarmControllerView.getAlarmState(), label);
    }

    /**
     * Public and static so other code can reuse these labels; UNKNOWN and any unlisted state
     * return "".
     */
    public static String getCommandLabel(EPOSDevicesStates.MyFoxAlarmState state) {
        switch (state) {
            case ARMED:
                return Tahoma.CONTEXT.getString(R.string.vendor_verisure_alarm_alarm_js_commands_total);
            case PARTIAL:
                return Tahoma.CONTEXT.getString(R.string.vendor_verisure_alarm_alarm_js_commands_night);
            case DISARMED:
                return Tahoma.CONTEXT.getString(R.string.vendor_verisure_alarm_alarm_js_commands_off);
        }

        return "";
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
