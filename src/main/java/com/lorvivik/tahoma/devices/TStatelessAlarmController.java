/*
 * Adapts the library's stateless alarm controller to the app's device interface and adds a set of
 * listeners that are told of alarm-state changes. Zones are handled as a string such as "A" or
 * "A,B". getZonesFromAction extracts the zones from an action, and getCommandLabel turns them into
 * the alarm-off, alarm-on, one-zone or two-zone text. update sends the view's alarm state and
 * active zones with that label. Images come from resource ids, so createBitmapForAction builds on
 * createImageResForAction.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.overkiz.StatelessAlarmController;
import com.drarefen.epos.models.Action;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.StatelessAlarmControllerView;
import com.lorvivik.tahoma.interfaces.device.IAlarmStateListner;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class TStatelessAlarmController extends StatelessAlarmController implements
        TDevice<StatelessAlarmControllerView> {

    /**
     * Each listener maps to itself, so registering the same listener twice keeps one entry and a
     * single removal drops it. Notification order follows HashMap iteration, not registration
     * order.
     */
    private HashMap<IAlarmStateListner, IAlarmStateListner> mListener = new HashMap<IAlarmStateListner, IAlarmStateListner>();

    public TStatelessAlarmController(JSONObject device) {
        super(device);
    }

    public void registerListener(IAlarmStateListner listner) {
        mListener.put(listner, listner);
    }

    public void unregisterListener(IAlarmStateListner listner) {
        mListener.remove(listner);
    }

    /**
     * Calls onAlarmStateChanged with the same state string on each registered listener.
     */
    public void notifyListener(String state) {
        Set<IAlarmStateListner> listenerSet = mListener.keySet();
        for (IAlarmStateListner listner : listenerSet) {
            listner.onAlarmStateChanged(state);
        }
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_red;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int createImageResForAction(Action pAction, SteerType pSteerType) {
        // With no action, the device's default image is used. Otherwise the image depends on the
        // zones the action switches on.
        if (pAction == null) {
            return DeviceImageHelper.getDefaultImageResForDevice(this);
        }
        return DeviceImageHelper.getImageForAlarmController(this, getZonesFromAction(pAction));
    }

    @Override
    public Bitmap createBitmapForAction(Action pAction, SteerType pSteerType) {
        // The given steer type is replaced by SteerTypeExecution, so it has no effect on the
        // bitmap.
        return DeviceImageHelper.getBitmap(createImageResForAction(pAction, SteerType.SteerTypeExecution));
    }

    @Override
    public View getControlViewForAction(Context pContext, Action pAction, SteerType pSteerType) {
        // The view is inflated from its layout with no parent and is then bound to this device and
        // the action.
        StatelessAlarmControllerView lControllerView = (StatelessAlarmControllerView) LayoutInflater.from(pContext)
                .inflate(R.layout.device_stateless_alarm_view, null, false);
        lControllerView.initializeWithAction(this, pAction, pSteerType);
        return lControllerView;
    }

    @Override
    public String getActionName(Action pAction, boolean isFromTP, SDeviceExtra deviceExtra) {
        // pAction must not be null here, because its commands are read below.
        String alarmState = getZonesFromAction(pAction);
        String lCommandName = TStatelessAlarmController.getCommandLabel(alarmState);
        // Only the first command is checked, ignoring case. A refreshState action gets the
        // refresh-state label in place of the zone label.
        if (pAction.getCommands() != null && pAction.getCommands().size() > 0
                && pAction.getCommands().get(0).getCommandName().equalsIgnoreCase("refreshState")) {
            lCommandName = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_refreshstate);
        }
        return DeviceHelper.getLabelForDeviceView(this, lCommandName, isFromTP);
    }

    @Override
    public void update(StatelessAlarmControllerView paramT) {
        String commandLabel = getCommandLabel(paramT.getListZoneOn());
        String lCommandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel);
        setAlarmState(paramT.getAlarmState(), paramT.getListZoneOn(), lCommandLabel);
    }

    /**
     * Maps the zone string to a label. An empty or null string gives alarm off, and one containing
     * A, B and C gives alarm on. A single character fills ${zone} in the one-zone text. Any other
     * string is split on commas and its first two parts fill ${zone1} and ${zone2`, so "A,C" gives
     * the two-zone text for A and C.
     */
    private static String getCommandLabel(String alarmState) {

        String commandLabel = "";
        if (TextUtils.isEmpty(alarmState)) {
            commandLabel = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmoff);
        } else if (alarmState.length() >= 1) {
            if (alarmState.contains("A") && alarmState.contains("B") && alarmState.contains("C")) {
                commandLabel = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmon);
            } else if (alarmState.length() == 1) {
                commandLabel = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneon).replace("${zone}", alarmState);
            } else {
                String[] splitZoneOn = alarmState.split(",");
                commandLabel = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson)
                        .replace("${zone1}", splitZoneOn[0] + "")
                        .replace("${zone2}", splitZoneOn[1] + "");
            }
        } else {
            commandLabel = Tahoma.CONTEXT.getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson).replace("{1}", alarmState);
        }

        return commandLabel;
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
    public boolean isCancelOnlyDevice(SteerType paramSteerType) {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action paramAction,
                                               SteerType mainSwitchDeviceStateSteerType) {
        // In calendar-day and if-then-trigger contexts, an action with an empty zone string is
        // reported as absent. In every other steer type the action is present.
        if ((mainSwitchDeviceStateSteerType == SteerType.SteerTypeCalendarDay || mainSwitchDeviceStateSteerType == SteerType.SteerTypeIfThenTrigger)
                && getZonesFromAction(paramAction).length() < 1) {
            return false;
        }
        return true;
    }
}
