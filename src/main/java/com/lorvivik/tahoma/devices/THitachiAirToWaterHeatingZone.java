/*
 * Adapts a Hitachi air-to-water heating zone to the app's device interface. It draws the zone's
 * image and names its actions from either the live device values or a given action, builds the
 * zone control view, and applies the state picked in that view. Applying a state in update takes
 * one of three paths. AUTO looks up the device's generic scheduling trigger and applies the state,
 * heat/cool flag and temperature of the schedule in force now. HOLIDAYS writes a delayed trigger
 * whose commands set manual mode and turn holiday mode off at the holiday end, and every other
 * state deletes the device's delayed triggers and sets the state directly. All trigger work goes
 * through the shared SetupTriggerManager instance, keyed by this device's URL.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.HitachiAirToWaterHeatingZone;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.drarefen.epos.models.GenericCommandSchedulingTrigger;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StateRestriction;
import com.lorvivik.drarefen.model.ModifiedCommandSchedule;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.helper.HitachiDeviceHelper;
import com.lorvivik.tahoma.devices.views.HitachiAirToWaterHeaterZoneView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;
import com.lorvivik.tahoma.utils.SortUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class THitachiAirToWaterHeatingZone extends HitachiAirToWaterHeatingZone implements TDevice<HitachiAirToWaterHeaterZoneView> {

    public THitachiAirToWaterHeatingZone(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        Bitmap bitmap;
        int temperature;
        float targetTemperature;
        EPOSDevicesStates.HitachiAirToWaterState _state;
        // With no action the image shows the live device; with an action, the state, heating flag
        // and temperature are read from the action instead, so one method serves both the live
        // device and a stored action.
        if (action == null) {
            _state = getCurrentState();
        } else {
            _state = getControlStateFromAction(action);
        }

        boolean isHeating;
        if (action == null) {
            isHeating = isHeating();
        } else {
            isHeating = isHeating(action);
        }

        if (action == null) {
            // The cast drops the fraction rather than rounding, so 21.8 becomes 21.
            temperature = (int) getCurrentTemperature();
        } else {
            temperature = (int) getTemperatureFromAction(action);
        }

        // The room temperature is always read from the live device, even when an action is given.
        targetTemperature = getCurrentRoomTemperature();

        EPOSDevicesStates.HitachiAirToWaterState mainState = EPOSDevicesStates.HitachiAirToWaterState.UNKNOWN;
        // The fixed true values fill the positions where the main component passes its two-zone,
        // sensor and zone-running flags, and the two temperatures take the positions the main
        // component fills with -1; mainState is always UNKNOWN here, whereas the main component's
        // schedule image passes the scheduled state in that last position.
        bitmap = DeviceImageHelper.getImageForHitachiAirToWaterHeating(_state, true, isHeating, true, true, true, targetTemperature, temperature, mainState);

        return bitmap;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        HitachiAirToWaterHeaterZoneView hitachiView = new HitachiAirToWaterHeaterZoneView(context);
        hitachiView.initializeWithAction(this, action, steerType);
        return hitachiView;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        // Calendar-day steering is the one steer type with no action; every other type reports
        // one, whatever the action.
        if (steerType == SteerType.SteerTypeCalendarDay) {
            return false;
        }
        return true;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public String getActionName(Action action, boolean isScene, SDeviceExtra extra) {
        // The label depends only on the action's state; states outside AUTO, MANU, HOLIDAYS and
        // OFF are passed on as an empty command label.
        EPOSDevicesStates.HitachiAirToWaterState state = getControlStateFromAction(action);
        String commandLabel = getCommandLabel(state);
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, isScene);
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

    /**
     * AUTO schedule lookup and holiday trigger handling run before setState. setState then runs
     * for every state other than AUTO, with MANU as the previous state.
     */
    @Override
    public void update(HitachiAirToWaterHeaterZoneView viewComponent) {
        // setAutomode sets the device state itself, including its own fallback to the default auto
        // state.
        if (viewComponent.getState() == EPOSDevicesStates.HitachiAirToWaterState.AUTO) {
            setAutomode(getLabel());
        }

        if (viewComponent.getState() == EPOSDevicesStates.HitachiAirToWaterState.HOLIDAYS) {
            long deviceHolidayTime = viewComponent.getHolidayTime();
            int temperature = viewComponent.getTemperature();
            handleHolidayState(deviceHolidayTime, temperature);
        } else {
            // Every state but HOLIDAYS, AUTO included, deletes all delayed triggers for this
            // device, so leaving holiday mode also drops the pending holiday-end trigger.
            this.removeTriggerIfPresent();
        }

        String commandLabel = getCommandLabel(viewComponent.getState());
        String label = DeviceHelper.getLabelForDeviceView(this, commandLabel);
        if (viewComponent.getState() != EPOSDevicesStates.HitachiAirToWaterState.AUTO) {
            // The heating flag comes from the live device, not the view, while the temperature
            // comes from the view.
            this.setState(viewComponent.getState(), EPOSDevicesStates.HitachiAirToWaterState.MANU, viewComponent.getTemperature(), isHeating(), label);
        }
    }

    /**
     * Deletes every delayed trigger registered for this device URL, not only one with id holidays;
     * a null or empty lookup does nothing.
     */
    private void removeTriggerIfPresent() {
        SetupTriggerManager triggerManager = SetupTriggerManager.getInstance();
        List<DelayedCommandsSchedulingTrigger> delayedCommandsSchedulingTrigger = triggerManager.getDelayedCommandsSchedulingTriggerByUrl(this.getDeviceUrl());

        if (delayedCommandsSchedulingTrigger != null && delayedCommandsSchedulingTrigger.size() > 0) {

            for (DelayedCommandsSchedulingTrigger trigger : delayedCommandsSchedulingTrigger) {
                triggerManager.deleteDelayedCommandsSchedulingTrigger(trigger, "delayedCommandsSchedulingTrigger");
            }
        }
    }

    /**
     * Maps a state to its localized command label through the application-wide context; any other
     * state yields the empty string, and a null state throws a NullPointerException at the switch.
     */
    private static String getCommandLabel(EPOSDevicesStates.HitachiAirToWaterState state) {

        String label = "";

        switch (state) {
            case AUTO:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setauto);
                break;
            case MANU:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setmanual);
                break;
            case HOLIDAYS:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setholidays);
                break;
            case OFF:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setoff);
                break;

        }

        return label;
    }

    /**
     * Splits the holiday end time into the fields the delayed trigger takes, in the default time
     * zone: 14:30 on 5 March gives min 14*60+30 = 870, day 5 and month 3, since Calendar.MONTH
     * counts from 0.
     */
    private void handleHolidayState(long deviceHolidayTime, int temperature) {


        Calendar holiday_end_calendar = Calendar.getInstance();
        holiday_end_calendar.setTimeInMillis(deviceHolidayTime);

        int min = (holiday_end_calendar.get(Calendar.HOUR_OF_DAY) * 60) + holiday_end_calendar.get(Calendar.MINUTE);
        int day = holiday_end_calendar.get(Calendar.DAY_OF_MONTH);
        int month = holiday_end_calendar.get(Calendar.MONTH) + 1;
        int year = holiday_end_calendar.get(Calendar.YEAR);

        List<Command> commands = getHolidayCommandsForTrigger(temperature);
        List<StateRestriction> restrictions = getStateRestrictionForTrigger();
        SetupTriggerManager triggerManager = SetupTriggerManager.getInstance();
        List<DelayedCommandsSchedulingTrigger> delayedCommandsSchedulingTrigger = triggerManager.getDelayedCommandsSchedulingTriggerByUrl(this.getDeviceUrl());

        // When triggers already exist for this URL, only the first is rewritten with id holidays
        // and the new date, commands and restrictions, and any others are left as they are;
        // otherwise a new trigger with the same content is created.
        if (delayedCommandsSchedulingTrigger != null && delayedCommandsSchedulingTrigger.size() > 0) {

            DelayedCommandsSchedulingTrigger trigger = delayedCommandsSchedulingTrigger.get(0);
            // change the parameters
            trigger.setId("holidays");
            trigger.setCommandDay(day);
            trigger.setCommandMinutes(min);

            trigger.setCommandMonth(month);
            trigger.setCommandYear(year);
            trigger.setCommandCalls(commands);
            trigger.setStateRestrictions(restrictions);
            // Both branches set the mode to active, so a trigger found in another mode is switched
            // back on whenever holidays are set.
            trigger.setMode(SetupTrigger.TriggerMode.active);
            triggerManager.updateDelayedCommandsSchedulingTrigger(trigger);

        } else {
            // create a new one
            DelayedCommandsSchedulingTrigger trigger = new DelayedCommandsSchedulingTrigger(getDeviceUrl(), "holidays", min, day, month, year);
            trigger.setCommandCalls(commands);
            trigger.setStateRestrictions(restrictions);
            trigger.setMode(SetupTrigger.TriggerMode.active);
            triggerManager.createDelayedCommandsSchedulingTrigger(trigger);
        }
    }

    /**
     * Builds the trigger's commands in order: globalControl with manu, heat or cool taken from the
     * heating flag at the moment the trigger is written, and the temperature as an integer-typed
     * string (20 gives "20"), then setHolidayMode with off.
     */
    private List<Command> getHolidayCommandsForTrigger(int temperature) {
        List<Command> commands = new ArrayList<>();

        Command globalControlCommand = new Command();
        globalControlCommand.setCommandName("globalControl");
        globalControlCommand.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING.toString()));
        globalControlCommand.addParameter(new CommandParameter(isHeating() ? "heat" : "cool", CommandParameter.Type.STRING.toString()));
        globalControlCommand.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.INTEGER.toString()));

        Command holidayModeCommand = new Command();
        holidayModeCommand.setCommandName("setHolidayMode");
        holidayModeCommand.addParameter(new CommandParameter("off", CommandParameter.Type.STRING.toString()));

        commands.add(globalControlCommand);
        commands.add(holidayModeCommand);
        return commands;
    }

    private List<StateRestriction> getStateRestrictionForTrigger() {

        // Picks the holiday-mode state of zone 1 or zone 2 from isZone1() and pairs it with the
        // value on as the trigger's single state restriction.
        String zoneHolidayMode = (this.isZone1()) ? "modbus:HolidayModeZone1State" : "modbus:HolidayModeZone2State";
        StateRestriction restriction = new StateRestriction(zoneHolidayMode, "on");
        List<StateRestriction> restrictions = new ArrayList<>();
        restrictions.add(restriction);

        return restrictions;
    }

    /**
     * Keeps the trigger's schedules that match the target heating or cooling mode, ranks them
     * against the current time and selects the one in force; with no trigger the default auto
     * state is applied.
     */
    private void setAutomode(String deviceLabel) {

        GenericCommandSchedulingTrigger currentTrigger = SetupTriggerManager.getInstance().getGenericCommandSchedulingTriggerByUrl(getDeviceUrl());
        long epochTimeNowInMillis = Calendar.getInstance().getTimeInMillis();

        if (currentTrigger != null) {

            List<ModifiedCommandSchedule> modifiedCommandSchedules = HitachiDeviceHelper.getRankedSchedules(HitachiDeviceHelper.getRelaventSchedules(currentTrigger.getCommandSchedule(), isTargetHeating()), epochTimeNowInMillis);

            // Sorting is skipped for zero or one entry, where the order cannot change.
            if (modifiedCommandSchedules.size() > 1) {
                Collections.sort(modifiedCommandSchedules, new SortUtils.SortByModifiedCommandScehdule());
            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(epochTimeNowInMillis);
            // Current time as minutes since midnight, the value schedule times are compared
            // against: 07:45 gives 7*60+45 = 465.
            int referenceTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            ModifiedCommandSchedule previousSchedule = null;
            ModifiedCommandSchedule now_schedule = null;

            // Iterate over the schedules and choose the last one that started before 'now' ie the valid 'now' schedule
            for (ModifiedCommandSchedule schedule : modifiedCommandSchedules) {
                // In list order 360, 420, 600 with reference 465: 360 is taken because there is no
                // previous, 420 replaces it because 360 also started before now, and 600 is
                // skipped, leaving 420. A schedule starting exactly at the reference minute counts
                // as not started.
                if (schedule.getTime() < referenceTime) { // did it start before now ?

                    if (previousSchedule == null || previousSchedule.getTime() < referenceTime) { // did the previous schedule also start before now ?
                        // choose this if the current command schedule is closer to now
                        now_schedule = schedule;
                    }
                }

                previousSchedule = schedule; // progress the previousSchedule for the next iteration
            }

            // When nothing started before now, the first listed schedule is used. An empty list
            // falls back to the default auto state.
            if (now_schedule == null) {
                if (modifiedCommandSchedules.isEmpty()) {
                    this.setDefaultAutoMode();
                    return;
                }
                // use the first schedule
                now_schedule = modifiedCommandSchedules.get(0);
            } // else scedule is ready

            List<CommandParameter> parameters = now_schedule.getParameters();

            // Only a schedule with exactly three parameters is applied: state, heat or cool, and
            // an integer temperature. Any other count leaves the device state unchanged, and a
            // non-integer temperature makes Integer.parseInt throw NumberFormatException.
            if (parameters != null && parameters.size() == 3) {

                String stateValue = parameters.get(0).getValue();
                EPOSDevicesStates.HitachiAirToWaterState state = EPOSDevicesStates.HitachiAirToWaterState.fromString(stateValue);
                EPOSDevicesStates.HitachiAirToWaterState previousState = state;

                // An OFF schedule keeps OFF as the previous state; every other scheduled state
                // records MANU.
                if (state != EPOSDevicesStates.HitachiAirToWaterState.OFF) {
                    previousState = EPOSDevicesStates.HitachiAirToWaterState.MANU;
                }

                String heatingDevice = parameters.get(1).getValue();
                boolean isHeatingDevice = HitachiDeviceHelper.isHeating(heatingDevice);
                int temperature = Integer.parseInt(parameters.get(2).getValue());
                this.setState(EPOSDevicesStates.HitachiAirToWaterState.AUTO, previousState, temperature, isHeatingDevice, deviceLabel);
            }
        } else {
            // Set default auto state
            this.setDefaultAutoMode();
        }
    }

    private void setDefaultAutoMode() {
        // Set default auto state: manual at 18 degrees, heating
        EPOSDevicesStates.HitachiAirToWaterState previousState = EPOSDevicesStates.HitachiAirToWaterState.MANU;
        this.setState(EPOSDevicesStates.HitachiAirToWaterState.AUTO, previousState, 18, true, getLabel());
    }

    /**
     * These fixed flags keep the zone out of calendar days but available in action groups;
     * isImageResource is false, and createImageResForAction and getWarningTextId return -1 in
     * place of a resource id.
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
}
