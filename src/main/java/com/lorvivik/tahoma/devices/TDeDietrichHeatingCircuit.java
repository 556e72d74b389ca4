/*
 * Extends a heating-circuit device model with the app's device behaviour: action labels, status
 * images and a control view. It applies the mode, temperature and end time chosen in that view. A
 * temporary comfort or holiday mode also gets a scheduled trigger that returns the circuit to
 * automatic mode at the chosen time. Existing triggers for the device URL are deleted first, and
 * the new ones are created only in the deletion callback once none remain. When an applied
 * execution completes, the instance stops listening and sends one action that refreshes the
 * circuit's five states.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DeDietrichHeatingCircuit;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StateRestriction;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.DeDietrichHeatingCircuitView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens to two managers. The setup trigger manager is followed only while trigger deletions are
 * pending, and the execution manager only while an execution started by update is running.
 */
public class TDeDietrichHeatingCircuit extends DeDietrichHeatingCircuit implements TDevice<DeDietrichHeatingCircuitView>,
                                                                                       SetupTriggerListener,
                                                                                       ExecutionManagerListener {

    /**
     * Triggers waiting to be created. They are kept here because creation happens in
     * onSetupTriggerDeletedEvent once the device's old triggers are gone. handleState leaves one
     * entry, and the AUTO branch of update empties the list.
     */
    private List<DelayedCommandsSchedulingTrigger> mNewTriggers = new ArrayList<>();//NOSONAR

    /**
     * URL whose trigger deletions are awaited. deleteOldTriggers sets it, and the deletion
     * callback resets it to null once no trigger is left for it.
     */
    private String mDeleteTriggerUrl = null;//NOSONAR

    public TDeDietrichHeatingCircuit(JSONObject json) {
        super(json);
    }

    /**
     * Maps the controllable name, compared without case, to the zone suffix "a", "b" or "c" used
     * in image resource names. Returns null for a null device or any other controllable, and the
     * image name then gets no zone part.
     */
    private static String getZone(Device device) {
        if (device != null) {
            String controllable = device.getControllable();
            if (controllable.equalsIgnoreCase("ovp:HeatingCircuitOnCircuitAOVPComponent")) {
                return "a";
            }
            if (controllable.equalsIgnoreCase("ovp:HeatingCircuitOnCircuitBOVPComponent")) {
                return "b";
            }
            if (controllable.equalsIgnoreCase("ovp:HeatingCircuitOnCircuitCOVPComponent")) {
                return "c";
            }
        }
        return null;
    }

    /**
     * Reads mode and both temperatures from the action itself, not from the live device state.
     */
    @Override
    public String getActionName(Action action, boolean abbreviate, SDeviceExtra extra) {
        EPOSDevicesStates.HeatingDerogationModeState mode = getHeatingDerogationModeFromAction(action);
        float bar1Temperature = getComfortRoomTemperatureFromAction(action);
        float bar2Temperature = getReducedTemperatureFromAction(action);
        // Passes no program name and an until time of -1, so the label never gets an end-time
        // suffix or the AUTO program details.
        return DeviceHelper.getLabelForDeviceView(this,
                                                  getCommandLabel(mode, bar1Temperature, bar2Temperature, null, -1),
                                                  abbreviate);
    }

    /**
     * No drawable resource id is offered; isImageResource reports false and createBitmapForAction
     * builds the image instead.
     */
    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        return -1;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The action argument is ignored here. The image reflects the device's current derogation
        // mode, temperature and operating mode.
        EPOSDevicesStates.HeatingDerogationModeState state = getHeatingDerogationMode();
        float currentTemperature = this.getCurrentTemperature();
        int activeKit = getOperatingMode();
        EPOSDevicesStates.HeatingDerogationModeState activeTimeProgram;
        // Operating mode 0 or 2 selects the eco picture and any other value the comfort one. This
        // choice only matters when the mode is AUTO, where it picks the "_eco" or "_comfort"
        // suffix.
        if (activeKit == 0 || activeKit == 2) {
            activeTimeProgram = EPOSDevicesStates.HeatingDerogationModeState.ECO;
        } else {
            activeTimeProgram = EPOSDevicesStates.HeatingDerogationModeState.COMFORT;
        }
        return getImageForDeDietrichHeatingCircuit(this, getZone(this), currentTemperature, state, activeTimeProgram);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        DeDietrichHeatingCircuitView view = new DeDietrichHeatingCircuitView(context);
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return false;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    /**
     * Applies the view's choice. The label's until time is the end date for HOLIDAYS and the
     * manual time otherwise, so a future time shows as an "until" suffix. Only COMFORT, HOLIDAYS
     * and AUTO send commands; any other mode leaves executionId null and registers no listener.
     */
    @Override
    public void update(DeDietrichHeatingCircuitView view) {
        EPOSDevicesStates.HeatingDerogationModeState mode = view.getMode();
        float bar1Temperature = view.getBar1Temperature();
        float bar2Temperature = view.getBar2Temperature();
        String actionLabel = DeviceHelper.getLabelForDeviceView(this,
                                                                getCommandLabel(mode,
                                                                                bar1Temperature,
                                                                                bar2Temperature,
                                                                                getActiveTimeProgramState(),
                                                                                (mode == EPOSDevicesStates.HeatingDerogationModeState.HOLIDAYS ? view.getEndDate() : view
                                                                                        .getManuTime())));
        List<Command> listCommand = new ArrayList<>();
        String executionId = null;
        switch (mode) {
            // Temporary comfort: a trigger at the manual time switches back to AUTO with the
            // device's current comfort room temperature. Its restrictions require the derogation
            // mode to still be COMFORT at bar1Temperature.
            case COMFORT: {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.setTimeInMillis(view.getManuTime());
                DelayedCommandsSchedulingTrigger trigger = getCustomDelayedScheduleTrigger(mode,
                                                                                           calendar.getTimeInMillis(),
                                                                                           getCustomCommand(EPOSDevicesStates.HeatingDerogationModeState.AUTO,
                                                                                                            getComfortRoomTemperature()),
                                                                                           DeviceHelper.getLabelForDeviceView(
                                                                                                   this,
                                                                                                   getCommandLabel(EPOSDevicesStates.HeatingDerogationModeState.AUTO,
                                                                                                                   bar1Temperature,
                                                                                                                   bar2Temperature,
                                                                                                                   null,
                                                                                                                   -1)),
                                                                                           bar1Temperature);
                // Queues or creates the revert trigger before the comfort commands are sent; see
                // handleState for the deferred path.
                handleState(trigger);
                // Sends the comfort temperature first, then the derogation mode.
                listCommand.add(DeviceCommandUtils.getCommandForComfortTemperature(bar1Temperature));
                listCommand.add(DeviceCommandUtils.getCommandForDHWDerogationMode(mode));
                executionId = applyWithCommand(listCommand, actionLabel, false);
                break;
            }
            // Holiday mode: the trigger at the end date sends only the AUTO mode command. The -1
            // temperature is not used, because only COMFORT triggers get a temperature
            // restriction.
            case HOLIDAYS: {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.setTimeInMillis(view.getEndDate());
                DelayedCommandsSchedulingTrigger trigger = getCustomDelayedScheduleTrigger(mode,
                                                                                           calendar.getTimeInMillis(),
                                                                                           getCustomCommand(EPOSDevicesStates.HeatingDerogationModeState.AUTO),
                                                                                           DeviceHelper.getLabelForDeviceView(
                                                                                                   this,
                                                                                                   getCommandLabel(EPOSDevicesStates.HeatingDerogationModeState.AUTO,
                                                                                                                   bar1Temperature,
                                                                                                                   bar2Temperature,
                                                                                                                   null,
                                                                                                                   -1)),
                                                                                           -1);
                handleState(trigger);
                listCommand.add(DeviceCommandUtils.getCommandForDHWDerogationMode(mode));
                executionId = applyWithCommand(listCommand, actionLabel, false);
                break;
            }
            // Returning to AUTO sends mode, comfort and reduced temperatures together. No revert
            // trigger is needed here.
            case AUTO: {
                listCommand.add(DeviceCommandUtils.getCommandForDHWDerogationMode(mode));
                listCommand.add(DeviceCommandUtils.getCommandForComfortTemperature(bar1Temperature));
                listCommand.add(DeviceCommandUtils.getCommandForReducedTemperature(bar2Temperature));
                executionId = applyWithCommand(listCommand, actionLabel, false);
                // Emptying the pending list first means the deletion callback finds nothing to
                // create. Old triggers are then only removed.
                mNewTriggers.clear();
                deleteOldTriggers(getDeviceUrl());
                break;
            }
            default: {
                break;
            }
        }
        // Waits for this execution's completion so the states can be refreshed afterwards.
        if (executionId != null) {
            ExecutionManager.getInstance().registerListener(this, executionId);
        }
    }

    /**
     * Builds one action from five refresh commands: comfort and reduced temperature, operating
     * mode, active time program and derogation mode. It is labelled with the refresh string.
     */
    private void refreshAllStates() {
        List<Command> commands = new ArrayList<>(5);
        commands.add(DeviceCommandUtils.getCommandForRefreshComfortTemperature());
        commands.add(DeviceCommandUtils.getCommandForRefreshReducedTemperature());
        commands.add(DeviceCommandUtils.getCommandForRefreshOperatingMode());
        commands.add(DeviceCommandUtils.getCommandForRefreshActiveTimeProgram());
        commands.add(DeviceCommandUtils.getCommandForRefreshDerogationMode());
        String label = DeviceHelper.getLabelForDeviceView(this,
                                                          Tahoma.CONTEXT
                                                                  .getString(
                                                                          R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_refresh));
        apply(getAction(commands), label, false, true);
    }

    /**
     * Builds a human-readable label for a mode. An untilTime of -1 or any past time adds no end
     * suffix, and a null or empty programName suppresses the AUTO details.
     */
    private static String getCommandLabel(EPOSDevicesStates.HeatingDerogationModeState mode,
                                         float temperature,
                                         float roomTemp,
                                         String programName,
                                         long untilTime) {
        String label = "";
        switch (mode) {
            case COMFORT: {
                // Replaces the "${temp}" placeholder with the float's string form, so 21.5f
                // becomes "21.5".
                label = Tahoma.CONTEXT//NOSONAR
                        .getResources()
                        .getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_derogation)
                        .replace("${temp}", temperature + "");
                if (untilTime > System.currentTimeMillis()) {
                    label += " - " +
                             Tahoma.CONTEXT//NOSONAR
                                     .getResources()
                                     .getString(R.string.vendor_dedietrich_dedietrich_js_untildate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(untilTime);
                    // Appends a zero-padded 24-hour time. For example, 9:05 gives " 09:05", so the
                    // label reads "<derogation> - <until> 09:05".
                    label += " " + (calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : calendar
                            .get(Calendar.HOUR_OF_DAY)) + ":" + (calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(
                            Calendar.MINUTE) : calendar.get(Calendar.MINUTE));
                }
                break;
            }
            case HOLIDAYS: {
                label = Tahoma.CONTEXT//NOSONAR
                        .getResources()
                        .getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_holidays);
                if (untilTime > System.currentTimeMillis()) {
                    label += " - " +
                             Tahoma.CONTEXT//NOSONAR
                                     .getResources()
                                     .getString(R.string.vendor_dedietrich_dedietrich_js_untildate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(untilTime);
                    // Appends day/month/year, each of the first two padded to two digits.
                    // Calendar.MONTH is zero-based, so day 3 with month index 2 gives "03/03/"
                    // followed by the full year.
                    label += " " + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar
                            .get(Calendar.DAY_OF_MONTH)) + "/";
                    label += (calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar
                            .get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
                }
                break;
            }
            case AUTO: {
                label = Tahoma.CONTEXT//NOSONAR
                        .getResources()
                        .getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_auto);
                // Details are added only when both temperatures are non-zero and a program name is
                // given. For example, 21.0, 18.5 and program P give "<auto> - P - <comfort> 21.0 ℃
                // - <reduce> 18.5 ℃".
                if (temperature != 0 && roomTemp != 0 && !StringUtils.isEmpty(programName)) {
                    label += " - " + programName;
                    label +=
                            " - " +
                            Tahoma.CONTEXT//NOSONAR
                                    .getResources()
                                    .getString(R.string.vendor_common_common_js_programmationview_comfort) + " " +
                            temperature +
                            " ℃";
                    label +=
                            " - " +
                            Tahoma.CONTEXT//NOSONAR
                                    .getResources()
                                    .getString(R.string.vendor_common_common_js_programmationview_reduce) + " " +
                            roomTemp +
                            " ℃";
                }
                break;
            }
            // For other modes, the label shows comfort text when temperature is non-zero. A
            // non-zero roomTemp replaces that text with the reduced text, so when both are set
            // only the reduced value appears.
            default: {
                label = "";
                if (temperature != 0) {
                    label = Tahoma.CONTEXT//NOSONAR
                            .getResources()
                            .getString(R.string.vendor_common_common_js_programmationview_comfort) + " " +
                             temperature +
                             " ℃";

                }
                if (roomTemp != 0) {
                    label = Tahoma.CONTEXT//NOSONAR
                            .getResources()
                            .getString(R.string.vendor_common_common_js_programmationview_reduce) + " " +
                             roomTemp +
                             " ℃";
                }
                break;
            }
        }
        return label;
    }

    /**
     * Command list for a revert trigger that sets only the derogation mode.
     */
    private List<Command> getCustomCommand(EPOSDevicesStates.HeatingDerogationModeState state) {
        List<Command> listCommand = new ArrayList<>(1);
        listCommand.add(DeviceCommandUtils.getCommandForDHWDerogationMode(state));
        return listCommand;
    }

    /**
     * Command list that sets the derogation mode and then the comfort temperature, used by the
     * comfort revert trigger.
     */
    private List<Command> getCustomCommand(EPOSDevicesStates.HeatingDerogationModeState state, float roomTemperature) {
        List<Command> listCommand = new ArrayList<>(2);
        listCommand.add(DeviceCommandUtils.getCommandForDHWDerogationMode(state));
        listCommand.add(DeviceCommandUtils.getCommandForComfortTemperature(roomTemperature));
        return listCommand;
    }

    /**
     * Makes the given trigger the only pending one. The list must be filled before
     * deleteOldTriggers runs, because the deletion callback reads it. When there are no old
     * triggers, no callback will come, so the trigger is created at once.
     */
    private void handleState(DelayedCommandsSchedulingTrigger delayedCommandsSchedulingTrigger) {
        mNewTriggers.clear();
        mNewTriggers.add(delayedCommandsSchedulingTrigger);
        if (!deleteOldTriggers(getDeviceUrl())) {
            SetupTriggerManager.getInstance().createDelayedCommandsSchedulingTrigger(mNewTriggers.get(0));
        }
    }

    /**
     * Records the URL for the callback and requests deletion of every trigger stored under it. It
     * registers as a listener before deleting, so no deletion event is missed. Returns true only
     * when at least one deletion was requested, which means creation is deferred to
     * onSetupTriggerDeletedEvent.
     */
    private boolean deleteOldTriggers(String eventUrl) {
        mDeleteTriggerUrl = eventUrl;
        List<DelayedCommandsSchedulingTrigger> triggers = SetupTriggerManager
                .getInstance()
                .getDelayedCommandsSchedulingTriggerByUrl(eventUrl);
        if (triggers != null && triggers.size() > 0) {
            SetupTriggerManager.getInstance().registerListener(this);
            for (DelayedCommandsSchedulingTrigger trigger : triggers) {
                SetupTriggerManager.getInstance().deleteDelayedCommandsSchedulingTrigger(trigger,
                                                                                         "delayedCommandsSchedulingTrigger");
            }
            return true;
        }
        return false;
    }

    /**
     * Builds an active trigger for this device. It fires at the time and date of untilDate and
     * runs the given commands under the given label, restricted to the current derogation mode.
     */
    private DelayedCommandsSchedulingTrigger getCustomDelayedScheduleTrigger(
            EPOSDevicesStates.HeatingDerogationModeState state,
            long untilDate,
            List<Command> listCommand,
            String commandLabel,
            float temp) {

        StateRestriction parameter = new StateRestriction("ovp:HeatingDerogationModeState", state.toString());
        Calendar intervalInMinuteCalendar = Calendar.getInstance();
        intervalInMinuteCalendar.setTimeInMillis(untilDate);
        // The time of day is stored as minutes since midnight: 18:30 gives 18 * 60 + 30 = 1110.
        int intervalInMinuteDelay = (intervalInMinuteCalendar.get(Calendar.HOUR_OF_DAY) * 60 + intervalInMinuteCalendar
                .get(Calendar.MINUTE));
        int day = intervalInMinuteCalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so it is shifted to 1–12 for the trigger.
        int month = intervalInMinuteCalendar.get(Calendar.MONTH) + 1;
        int year = intervalInMinuteCalendar.get(Calendar.YEAR);
        DelayedCommandsSchedulingTrigger delayedCommandsSchedulingTrigger = new DelayedCommandsSchedulingTrigger(
                getDeviceUrl(),
                "",
                intervalInMinuteDelay,
                day,
                month,
                year);
        // Trigger-mode use is turned off here, and the mode is set to active further down, before
        // the trigger is returned.
        delayedCommandsSchedulingTrigger.setUsingTriggerModeFlag(false);
        delayedCommandsSchedulingTrigger.setCommandCalls(listCommand);
        delayedCommandsSchedulingTrigger.setCommandLabel(commandLabel);
        delayedCommandsSchedulingTrigger.addStateRestrictions(parameter);
        // A comfort revert also requires the comfort room temperature state to equal the chosen
        // value, written as a float string such as "21.5".
        if (state == EPOSDevicesStates.HeatingDerogationModeState.COMFORT) {
            parameter = new StateRestriction("core:ComfortRoomTemperatureState", temp + "");
            delayedCommandsSchedulingTrigger.addStateRestrictions(parameter);
        }
        delayedCommandsSchedulingTrigger.setMode(SetupTrigger.TriggerMode.active);

        return delayedCommandsSchedulingTrigger;
    }

    @Override
    public void onSetupTriggerCreatedEvent() {

    }

    @Override
    public void onSetupTriggerUpdatedEvent() {

    }

    /**
     * Called after each deletion. It acts only once no trigger remains under the awaited URL, and
     * while others remain it keeps waiting. It then clears the URL, stops listening and creates
     * every pending trigger.
     */
    @Override
    public void onSetupTriggerDeletedEvent() {
        List<DelayedCommandsSchedulingTrigger> triggers = SetupTriggerManager.getInstance()
                .getDelayedCommandsSchedulingTriggerByUrl(mDeleteTriggerUrl);
        if (triggers == null || triggers.size() == 0) {
            mDeleteTriggerUrl = null;
            SetupTriggerManager.getInstance().unregisterListener(this);
            if (mNewTriggers != null && mNewTriggers.size() > 0) {
                for (DelayedCommandsSchedulingTrigger trigger : mNewTriggers) {
                    SetupTriggerManager.getInstance().createDelayedCommandsSchedulingTrigger(trigger);
                }
            }
        }
    }

    @Override
    public void onSetupTriggerEvent() {

    }

    @Override
    public void onExecutionFailed(String devicesUrl,
                                  String applicationControlUrl,
                                  String label,
                                  List<FailedCommand> commands,
                                  EPError error) {

    }

    /**
     * Stops listening to executions before refreshing. The refresh action is not registered for,
     * so it does not bring this method back.
     */
    @Override
    public void onExecutionCompleted(String devicesUrl, String label) {
        ExecutionManager.getInstance().unregisterListener(this);
        refreshAllStates();
    }

    @Override
    public void onExecutionChangeState(String devicesUrl, String applicationControlUrl, EPExecutionState newState) {

    }

    /**
     * Builds the status image name from the default name, the optional zone and a mode suffix. For
     * example, zone "a", mode AUTO and an ECO program give "<default>_a_auto_eco"; COMFORT and ECO
     * both use "_manu".
     */
    private static Bitmap getImageForDeDietrichHeatingCircuit(DeDietrichHeatingCircuit heatingCircuit,
                                                              String zone,
                                                              float temperature,
                                                              EPOSDevicesStates.HeatingDerogationModeState mode,
                                                              EPOSDevicesStates.HeatingDerogationModeState activeTimeProgram) {
        String resName = DeviceImageHelper.getDeviceDefaultResourceName(heatingCircuit);
        if (zone != null) {
            resName += "_" + zone;
        }

        switch (mode) {
            case AUTO:
                resName += "_auto";
                resName += (activeTimeProgram == EPOSDevicesStates.HeatingDerogationModeState.ECO ? "_eco" : "_comfort");
                break;
            case COMFORT:
            case ECO:
                resName += "_manu";
                break;
            case HOLIDAYS:
                resName += "_holiday";
                break;
            case UNKNOWN:
                // UNKNOWN skips the temperature overlay and returns the image for the name built
                // so far.
                return DeviceImageHelper.getBitmapForResourceName(resName);
            default:
                break;
        }

        // A positive temperature is drawn over the image. A temperature of zero or less returns
        // the plain image for the built name.
        if (temperature > 0) {
            int resId = DeviceImageHelper.getIdentifierForResourceName(resName);
            // A resource id below 1 means no image with that name exists, so the generic unknown
            // image is used.
            if (resId < 1) {
                return DeviceImageHelper.getBitmapForUnknown();
            }
            // The shared bitmap is copied as a mutable one so the text can be drawn without
            // changing the cached image.
            Bitmap bitmap = DeviceImageHelper.getBitmap(resId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
            float scale = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
            TextPaint textPaint = new TextPaint();
            // The text is 10 density-independent units tall, scaled by the screen density; at
            // density 2.0 that is 20 pixels.
            textPaint.setTextSize(10 * scale);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            Canvas canvas = new Canvas(bitmap);
            String tempText = temperature + "\u2103";
            if (temperature == -Float.MAX_VALUE) {
                tempText = " - ";
            }
            float textWidth = textPaint.measureText(tempText);
            // Centres the text horizontally and puts its baseline at a quarter of the image
            // height.
            canvas.drawText(tempText,
                            (canvas.getWidth() - textWidth) / 2,
                            canvas.getHeight() / 4,
                            textPaint);

            return bitmap;
        }
        return DeviceImageHelper.getBitmapForResourceName(resName);
    }
}
