/*
 * Adapts an alarm controller, whose arming state is a string of zone letters, to the app's device
 * interface. The zone string comes from the current state for a null action, or from the action
 * otherwise. Both the image helper and getCommandLabel work from that string, and
 * isActionPresentForSteerType filters actions by it. update reads the alarm state and the armed
 * zones from the control view, builds a label, and calls setAlarmState.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.overkiz.StatefulAlarmController;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.StatefulAlarmControllerView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import org.json.JSONObject;

public class TStatefulAlarmController extends StatefulAlarmController implements TDevice<StatefulAlarmControllerView> {

    //region Constructor

    public TStatefulAlarmController(JSONObject object){
        super(object);
    }

    //endregion

    // region Abstract Method

    public boolean isInActionGroup() {
        return true;
    }

    public boolean isInCalendarDay() {
        return true;
    }

    public int createImageResForAction(Action action, SteerType steerType) {
        String zonesList = null;
        // A null action means the device's current zones are pictured. Otherwise the zones the
        // action would set are pictured.
        if (action == null) {
            zonesList = getCurrentZones();
        }
        else {
            zonesList = getZonesFromAction(action);
        }
        return DeviceImageHelper.getImageForAlarmController(this, zonesList);
    }

    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The resource id depends only on the zones, so the steer type passed here does not change
        // the image.
        int resImage = createImageResForAction(action, SteerType.SteerTypeExecution);
        return DeviceImageHelper.getBitmap(resImage);
    }

    public String getActionName(Action action, boolean isAddedToScenario, SDeviceExtra sDeviceExtra) {
        // The zone label is replaced when the action's first command is refreshState, compared
        // ignoring case. Later commands are not looked at.
        String commandText = getCommandLabel(getZonesFromAction(action));

        if(action.getCommands() != null && action.getCommands().size() > 0
                && action.getCommands().get(0).getCommandName().equalsIgnoreCase("refreshState"))
            commandText = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_refreshstate);

        return DeviceHelper.getLabelForDeviceView(this, commandText, isAddedToScenario);
    }

    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // Inflated with no parent, so the returned view is not attached to any layout yet.
        StatefulAlarmControllerView view = (StatefulAlarmControllerView)LayoutInflater.from(context).inflate( R.layout.device_stateful_alarm_view, null, false);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {

        String zones = getZonesFromAction(action);
        boolean isEmpty = StringUtils.isEmpty(zones);
        // An empty zone string means off. Only a string holding A, B and C counts as all
        // armed.
        boolean isAllArmed = !isEmpty && zones.contains("A") && zones.contains("B") && zones.contains("C");

        // Execution accepts every action. Calendar days and if-then triggers accept only fully
        // armed actions. Scenarios also accept the off action. Any other steer type falls through
        // to false.
        switch (steerType) {
            case SteerTypeCalendarDay:
                return isAllArmed;
            case SteerTypeExecution:
                return true;
            case SteerTypeIfThenTrigger:
                return isAllArmed;
            case SteerTypeScenario:
                return isEmpty || isAllArmed;
        }
        return false;
    }

    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    public int getWarningTextId() {
        return -1;
    }

    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }


    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    public boolean isImageResource() {
        return true;
    }
    // endregion

    // region Public methods

    public void update(StatefulAlarmControllerView view) {
        String commandLabel = getCommandLabel(view.getListZoneOn());
        String label = DeviceHelper.getLabelForDeviceView(this, commandLabel);

        // The zones are read from the view a second time for the command itself.
        setAlarmState(view.getState(), view.getListZoneOn(), label);
    }

    //endregion

    //region Private methods

    private static String getCommandLabel(String zones) {

        String label;

        // A null or empty zone string gets the alarm-off label.
        if (TextUtils.isEmpty(zones)) {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmoff);
        } else if (zones.length() >= 1) {
            if (zones.contains("A") && zones.contains("B") && zones.contains("C")) {
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmon);
            } else if (zones.length() == 1) {
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneon).replace("${zone}", zones);
            } else {

                // Expects comma-separated letters. For example, "A,C" fills zone1 with "A" and
                // zone2 with "C"; only the first two entries are used.
                String[] splitZones = zones.split(",");

                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson)
                        .replace("${zone1}", "" + splitZones[0])
                        .replace("${zone2}", "" + splitZones[1]);
            }
        } else {
            label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson).replace("{1}", zones);
        }
        return label;
    }

    //endregion
}
