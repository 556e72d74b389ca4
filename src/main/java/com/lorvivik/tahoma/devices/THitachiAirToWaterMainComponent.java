/*
 * Adapts the Hitachi air-to-water main component to the app's device interface. It draws the
 * unit's image and names actions from either the live device and its two zones or a given action,
 * builds the control view, and applies the state picked in that view. In AUTO, three methods
 * repeat one lookup: take the device's generic scheduling trigger, keep the schedules matching the
 * target heating or cooling mode, rank and sort them against the current time, and pick the one in
 * force. setAutomode stores that schedule's values as device state, getAutoPresentState turns them
 * into the AUTO image used by createBitmapForAction, and getAutoPresentStateScheule returns the
 * schedule itself. The three copies of the selection must stay in step so the image, the stored
 * state and the returned schedule agree.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.HitachiAirToWaterHeatingZone;
import com.drarefen.epos.device.overkiz.HitachiAirToWaterMainComponent;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.GenericCommandSchedulingTrigger;
import com.lorvivik.drarefen.model.ModifiedCommandSchedule;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.helper.HitachiDeviceHelper;
import com.lorvivik.tahoma.devices.views.HitachiAirToWaterMainComponentView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;
import com.lorvivik.tahoma.utils.SortUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class THitachiAirToWaterMainComponent extends HitachiAirToWaterMainComponent implements TDevice<HitachiAirToWaterMainComponentView> {
    public THitachiAirToWaterMainComponent(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        EPOSDevicesStates.HitachiAirToWaterState currentState = this.getCurrentState();
        HitachiAirToWaterHeatingZone zone1 = getZone1();
        HitachiAirToWaterHeatingZone zone2 = getZone2();
        // A second zone exists when getZone2 returns non-null, and that flag drives the two-zone
        // form of the image.
        boolean isZone2 = (zone2 != null);

        EPOSDevicesStates.HitachiAirToWaterState state;
        boolean isZone1Running, isZone2Running;
        boolean isHeating;

        if (action == null) {

            state = this.getCurrentState();
            isHeating = this.isHeating();
            // A missing zone counts as not running, and a present zone counts as running in every
            // state but OFF.
            isZone1Running = (zone1 != null && zone1.getCurrentState() != EPOSDevicesStates.HitachiAirToWaterState.OFF);
            isZone2Running = (zone2 != null && zone2.getCurrentState() != EPOSDevicesStates.HitachiAirToWaterState.OFF);

        } else {

            // With an action, the state, heating flag and both zone flags are read from the action
            // instead of the live device.
            state = getHitachiStateFromAction(action);
            isHeating = this.isHeating(action);
            isZone1Running = isZone1Running(action);
            isZone2Running = isZone2Running(action);
        }

        EPOSDevicesStates.HitachiAirToWaterState mainState = EPOSDevicesStates.HitachiAirToWaterState.UNKNOWN;
        // For AUTO the image of the schedule in force is preferred; with no trigger, no relevant
        // schedule or no four-parameter schedule, getAutoPresentState gives null and the generic
        // AUTO image below is used.
        if (state == EPOSDevicesStates.HitachiAirToWaterState.AUTO) {
            // if there is custom image return that // else get the image as follows
            Bitmap customImage = getAutoPresentState();
            if (customImage != null) {
                return customImage;
            }
        }

        // The -1 values fill the two positions the zone class fills with temperatures, and
        // mainState stays UNKNOWN outside the schedule image.
        return DeviceImageHelper.getImageForHitachiAirToWaterHeating(state, isZone2, isHeating, this.hasSensor(), isZone1Running, isZone2Running, -1, -1, mainState);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        HitachiAirToWaterMainComponentView hitachiView = new HitachiAirToWaterMainComponentView(context);
        hitachiView.initializeWithAction(this, action, steerType);
        return hitachiView;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        boolean isPresent = true;
        // Only calendar-day steering hides the action.
        if (steerType == SteerType.SteerTypeCalendarDay) {
            isPresent = false;
        }
        return isPresent;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean isScene, SDeviceExtra extra) {
        // States outside AUTO, COMFORT, ECO and OFF are passed on as an empty command label.
        EPOSDevicesStates.HitachiAirToWaterState state = getHitachiStateFromAction(action);
        String commandName = getCommandLabel(state);
        return DeviceHelper.getLabelForDeviceView(this, commandName, isScene);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        return -1;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public void update(HitachiAirToWaterMainComponentView viewComponent) {
        // The label is built from the view before branching, so AUTO and the other states share
        // it.
        String label = DeviceHelper.getLabelForDeviceView(this, viewComponent);
        if (viewComponent.getState() == EPOSDevicesStates.HitachiAirToWaterState.AUTO) {
            setAutomode(label);
        } else {
            // Non-AUTO states are applied straight from the view's heating, sensor and zone flags,
            // with UNKNOWN as the previous state and -1 as the temperature.
            this.setState(viewComponent.getState(), EPOSDevicesStates.HitachiAirToWaterState.UNKNOWN, viewComponent.isHeating(), viewComponent.hasSensor(), viewComponent.isZone1Running(), viewComponent.isZone2Running(), -1, label);
        }
    }

    /**
     * Any other state yields the empty string; a null state throws NullPointerException at the
     * switch.
     */
    private static String getCommandLabel(EPOSDevicesStates.HitachiAirToWaterState state) {
        String label = "";
        switch (state) {
            case AUTO:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setauto);
                break;
            case COMFORT:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setcomfort);
                break;
            case ECO:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_seteco);
                break;
            case OFF:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setoff);
                break;
        }
        return label;
    }

    private void setAutomode(String deviceLabel) {

        GenericCommandSchedulingTrigger currentTrigger = SetupTriggerManager.getInstance().getGenericCommandSchedulingTriggerByUrl(getDeviceUrl());
        long epochTimeNowInMillis = Calendar.getInstance().getTimeInMillis();

        if (currentTrigger != null) {

            List<ModifiedCommandSchedule> modifiedCommandSchedules = HitachiDeviceHelper.getRankedSchedules(HitachiDeviceHelper.getRelaventSchedules(currentTrigger.getCommandSchedule(), isTargetHeating()), epochTimeNowInMillis);
            // Unlike the zone class, this always sorts, even for one entry, and it checks for an
            // empty list before falling back to the first entry.
            Collections.sort(modifiedCommandSchedules, new SortUtils.SortByModifiedCommandScehdule());

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(epochTimeNowInMillis);
            // Minutes since midnight: 18:20 gives 18*60+20 = 1100, and only schedules whose time
            // is strictly below this count as started.
            int referenceTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            ModifiedCommandSchedule previousSchedule = null;
            ModifiedCommandSchedule now_schedule = null;

            // Iterate over the schedules and choose the last one that started before 'now' ie the valid 'now' schedule
            for (ModifiedCommandSchedule schedule : modifiedCommandSchedules) {

                // In list order 300, 1000, 1200 with reference 1100: 300 is taken, 1000 replaces
                // it because 300 also started before now, and 1200 is skipped, so 1000 is in
                // force.
                if (schedule.getTime() < referenceTime) { // did it start before now ?

                    if (previousSchedule == null || previousSchedule.getTime() < referenceTime) { // did the previous schedule also start before now ?
                        // choose this if the current command schedule is closer to now
                        now_schedule = schedule;
                    }
                }

                previousSchedule = schedule; // progress the previousSchedule for the next iteration
            }

            // An empty list falls back to the default auto state before get(0) is reached.
            if (modifiedCommandSchedules.isEmpty()) {
                this.setDefaultAutoMode();
                return;
            }
            // When every schedule starts at or after now, the first listed one is used.
            if(now_schedule == null){
                // use the first scedule
                now_schedule = modifiedCommandSchedules.get(0);
            } // else scedule is ready

            List<CommandParameter> parameters = now_schedule.getParameters();

            // A schedule is applied only with exactly four parameters: state, heat or cool, and a
            // run flag for each zone; with any other count the device state is left unchanged.
            if (parameters != null && parameters.size() == 4) {

                String stateValue = parameters.get(0).getValue();
                EPOSDevicesStates.HitachiAirToWaterState state = EPOSDevicesStates.HitachiAirToWaterState.fromString(stateValue);
                String heatingDevice = parameters.get(1).getValue();
                boolean isHeatingDevice = HitachiDeviceHelper.isHeating(heatingDevice);
                // Only the exact string run marks a zone as running; any other value, including a
                // different case, means stopped.
                boolean isZone1Running = parameters.get(2).getValue().equals("run");
                boolean isZone2Running = parameters.get(3).getValue().equals("run");
                int temeperature = -1;

                // The scheduled state is passed as AUTO's previous state, the sensor flag is fixed
                // to false and the temperature is -1.
                this.setState(EPOSDevicesStates.HitachiAirToWaterState.AUTO, state, isHeatingDevice, false, isZone1Running, isZone2Running, temeperature, deviceLabel);
            }
        } else {
            // Set default auto state
            this.setDefaultAutoMode();
        }
    }

    /**
     * Repeats setAutomode's selection but returns an image instead of storing state. It returns
     * null with no trigger, no relevant schedule, or a parameter count other than four, which lets
     * createBitmapForAction fall back to the generic image.
     */
    private Bitmap getAutoPresentState() {

        GenericCommandSchedulingTrigger currentTrigger = SetupTriggerManager.getInstance().getGenericCommandSchedulingTriggerByUrl(getDeviceUrl());
        long epochTimeNowInMillis = Calendar.getInstance().getTimeInMillis();

        if (currentTrigger != null) {

            List<ModifiedCommandSchedule> modifiedCommandSchedules = HitachiDeviceHelper.getRankedSchedules(HitachiDeviceHelper.getRelaventSchedules(currentTrigger.getCommandSchedule(), isTargetHeating()), epochTimeNowInMillis);
            Collections.sort(modifiedCommandSchedules, new SortUtils.SortByModifiedCommandScehdule());

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(epochTimeNowInMillis);
            int referenceTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            ModifiedCommandSchedule previousSchedule = null;
            ModifiedCommandSchedule now_schedule = null;

            // Iterate over the schedules and choose the last one that started before 'now' ie the valid 'now' schedule
            for (ModifiedCommandSchedule schedule : modifiedCommandSchedules) {

                if (schedule.getTime() < referenceTime) { // did it start before now ?

                    if (previousSchedule == null || previousSchedule.getTime() < referenceTime) { // did the previous schedule also start before now ?
                        // choose this if the current command schedule is closer to now
                        now_schedule = schedule;
                    }
                }

                previousSchedule = schedule; // progress the previousSchedule for the next iteration
            }

            // An empty list gives no schedule image, so get(0) is only reached with entries.
            if (modifiedCommandSchedules.isEmpty()) {
                return null;
            }
            if(now_schedule == null){
                // use the first scedule
                now_schedule = modifiedCommandSchedules.get(0);
            } // else scedule is ready

            List<CommandParameter> parameters = now_schedule.getParameters();

            // Parameters are read in the same order and with the same run test as in setAutomode.
            if (parameters != null && parameters.size() == 4) {

                String stateValue = parameters.get(0).getValue();
                EPOSDevicesStates.HitachiAirToWaterState state = EPOSDevicesStates.HitachiAirToWaterState.fromString(stateValue);
                String heatingDevice = parameters.get(1).getValue();
                boolean isHeatingDevice = HitachiDeviceHelper.isHeating(heatingDevice);
                boolean isZone1Running = parameters.get(2).getValue().equals("run");
                boolean isZone2Running = parameters.get(3).getValue().equals("run");

                // The two-zone flag follows whether zone 2 exists, and the scheduled state goes in as the
                // last argument.
                return DeviceImageHelper.getImageForHitachiAirToWaterHeating(EPOSDevicesStates.HitachiAirToWaterState.AUTO, getZone2() != null, isHeatingDevice, this.hasSensor(), isZone1Running, isZone2Running, -1, -1, state);
            }
        }
        return null;
    }

    private void setDefaultAutoMode() {
        // Set default auto state: eco, heating, both zones running
        EPOSDevicesStates.HitachiAirToWaterState autoPreviousState = EPOSDevicesStates.HitachiAirToWaterState.ECO;
        // The sensor flag is false and the temperature -1, and the label comes from getLabel
        // rather than the view-derived label that setAutomode receives.
        this.setState(EPOSDevicesStates.HitachiAirToWaterState.AUTO, autoPreviousState, true, false, true, true, -1, getLabel());
    }

    /**
     * These fixed flags keep the unit out of calendar days but available in action groups; images
     * come from createBitmapForAction, not from a resource id.
     */
    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    /**
     * A public form of the same selection that returns the schedule itself, without checking its
     * parameter count or content; it gives null when there is no trigger or no relevant schedule.
     */
    public ModifiedCommandSchedule getAutoPresentStateScheule() {
        GenericCommandSchedulingTrigger currentTrigger = SetupTriggerManager.getInstance().getGenericCommandSchedulingTriggerByUrl(getDeviceUrl());
        long epochTimeNowInMillis = Calendar.getInstance().getTimeInMillis();
        ModifiedCommandSchedule now_schedule = null;

        if (currentTrigger != null) {

            List<ModifiedCommandSchedule> modifiedCommandSchedules = HitachiDeviceHelper.getRankedSchedules(HitachiDeviceHelper.getRelaventSchedules(currentTrigger.getCommandSchedule(), isTargetHeating()), epochTimeNowInMillis);
            Collections.sort(modifiedCommandSchedules, new SortUtils.SortByModifiedCommandScehdule());

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(epochTimeNowInMillis);
            int referenceTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            ModifiedCommandSchedule previousSchedule = null;

            // Iterate over the schedules and choose the last one that started before 'now' ie the valid 'now' schedule
            for (ModifiedCommandSchedule schedule : modifiedCommandSchedules) {

                if (schedule.getTime() < referenceTime) { // did it start before now ?

                    if (previousSchedule == null || previousSchedule.getTime() < referenceTime) { // did the previous schedule also start before now ?
                        // choose this if the current command schedule is closer to now
                        now_schedule = schedule;
                    }
                }

                previousSchedule = schedule; // progress the previousSchedule for the next iteration
            }

            // An empty list gives null, so get(0) is only reached with entries.
            if (modifiedCommandSchedules.isEmpty()) {
                return null;
            }
            if(now_schedule == null){
                // use the first scedule
                now_schedule = modifiedCommandSchedules.get(0);
            } // else scedule is ready

            return now_schedule;


        }
        return null;
    }
}
