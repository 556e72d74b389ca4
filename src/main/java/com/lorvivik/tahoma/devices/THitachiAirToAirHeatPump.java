/*
 * Adapts a Hitachi air-to-air heat pump to the app's TDevice contract. It draws a status bitmap
 * for the live state or for an action, builds the control view, and turns command lists into
 * Actions with readable labels. When the control view is applied, update first reconciles the
 * device's holiday scheduling trigger through SetupTriggerManager. It then sends the new mode,
 * temperature and ventilation, either as a direct state on a Wi-Fi gateway or as a command list.
 * The mode enum drives the label text, the image resource suffix and whether a holiday trigger is
 * active.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates.HitachiAirHeatPump;
import com.drarefen.epos.device.EPOSDevicesStates.HitachiSwingState;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.EPOSDevicesStates.VentilationState;
import com.drarefen.epos.device.overkiz.HitachiAirToAirHeatPump;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StateRestriction;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.utils.TahomaDeviceCommandUtils;
import com.lorvivik.tahoma.devices.views.HitachiAirToAirHeatPumpView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The type parameter ties the device to HitachiAirToAirHeatPumpView, the view that update reads
 * its values back from.
 */
public class THitachiAirToAirHeatPump extends HitachiAirToAirHeatPump implements TDevice<HitachiAirToAirHeatPumpView>
{

    public THitachiAirToAirHeatPump(JSONObject deviceStateJSONObject)
    {
        super(deviceStateJSONObject);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType tag)
    {
        // With no action the image shows the live mode and current temperature; with an action it
        // shows the mode and target temperature that action would set.
        HitachiAirHeatPump state = (action == null ? getCurrentState() : getModeFromAction(action));
        Float targetTemperature = (action == null ? getCurrentTemperature() : getTargetTemperatureFromAction(action));

        // The heating flag and setpoint always come from the live device, even for an action
        // preview, so AUTO and TIMER images pick their heating or cooling variant from the current
        // device.
        Boolean isHeating = isHeating();
        float currentTargetTemperature = getCurrentTargetTemperature();
        return getImageForHitachiAirToAirHeatpump(this, state, targetTemperature, isHeating, currentTargetTemperature);
    }

    @Override
    public int createImageResForAction(Action action, SteerType tag)
    {
        // No drawable resource id is used here; images are produced as bitmaps by
        // createBitmapForAction, in line with isImageResource returning false.
        return -1;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType tag)
    {
        // Inflated with a null parent and attachToRoot false, so the caller attaches the returned
        // view. The cast requires the layout's root element to be a HitachiAirToAirHeatPumpView.
        HitachiAirToAirHeatPumpView hitachiAirToAirHeatPumpView = (HitachiAirToAirHeatPumpView) LayoutInflater.from(
                context).inflate(
                R.layout.device_hitachiairtoairheatpump_view, null, false);
        hitachiAirToAirHeatPumpView.initializeWithAction(this, action, tag);
        return hitachiAirToAirHeatPumpView;
    }

    @Override
    public int getResourceColorId()
    {
        return R.color.lorvivik_device_violet;
    }

    @Override
    public int getWarningTextId()
    {
        return -1;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType)
    {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType tag)
    {
        return false;
    }

    @Override
    public boolean isImageResource()
    {
        return false;
    }

    @Override
    public boolean isInCalendarDay()
    {
        return false;
    }

    @Override
    public boolean isInActionGroup()
    {
        return true;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource()
    {
        // Each call returns a new DSDefault; none is cached on the device.
        return new DSDefault();
    }

    @Override
    public Action getAction(List<Command> commands)
    {
        // A null or empty list gives no Action.
        if (commands == null || commands.size() < 1)
        {
            return null;
        }
        Command aCommand = commands.get(0);
        // Only the first command is checked: if it is null, or is named my or setTargetTemperature
        // (case-insensitive), the whole list is rejected even when later commands are fine.
        // Otherwise every command is copied in order into an Action bound to this device URL.
        if (aCommand == null
                || "my".equalsIgnoreCase(commands.get(0).getCommandName())
                || "setTargetTemperature".equalsIgnoreCase(commands.get(0).getCommandName()))
        {
            return null;
        }
        Action action = new Action(getDeviceUrl());
        for (Command command : commands)
        {
            action.addCommand(command);
        }
        return action;
    }

    @Override
    public String getActionName(Action action, boolean includeDeviceName, SDeviceExtra SDeviceExtra)
    {
        HitachiAirHeatPump state = getModeFromAction(action);
        float temperature = getTargetTemperatureFromAction(action);
        // For AUTO the action's value is added to 25 before labelling, e.g. a value of -2 gives a
        // label of 23.0℃; other modes use the value unchanged.
        temperature = (state == HitachiAirHeatPump.AUTO ? 25.f + temperature : temperature);

        return DeviceHelper.getLabelForDeviceView(
                this, getCommandLabel(state, temperature), includeDeviceName);
    }

    @Override
    public void update(HitachiAirToAirHeatPumpView controlView)
    {

        HitachiAirHeatPump modePacAir = controlView.getState();
        // The view's temperature position goes straight into the label and the commands as an int,
        // with no 25 offset applied for AUTO.
        int deciTemp = controlView.getTemperaturePosition();
        VentilationState ventilation = controlView.getVentilationMode();
        String name = DeviceHelper.getLabelForDeviceView(
                this, getCommandLabel(modePacAir, deciTemp));

        // The holiday trigger is reconciled before the new state is sent, from the view's state
        // and its chosen holiday time.
        handleHolidayState(controlView.getState(), controlView.getHolidayTime());
        setStateForHeatPump(modePacAir, deciTemp, ventilation, name);
    }

    private void setStateForHeatPump(HitachiAirHeatPump modePacAir, int deciTemp, VentilationState ventilationState,
                                     String name)
    {
        // Wi-Fi gateway devices receive the state directly, with swing fixed to STOP and the
        // on/off flag to OFF. Other devices get a command list from TahomaDeviceCommandUtils,
        // passed to applyWithCommand with false as the last argument.
        if (isWifiGateway())
        {
            setState(modePacAir, deciTemp, ventilationState, HitachiSwingState.STOP, OnOffState.OFF, name);
        }
        else
        {
            List<Command> command
                    = TahomaDeviceCommandUtils.getCommandForHitachiAirToAirHeatPump(modePacAir, deciTemp, ventilationState,
                    getDeviceUrl());
            applyWithCommand(command, name, false);
        }

    }

    /**
     * Reads a localised label through Tahoma.CONTEXT. For DEHUMIDIFY, COOL, AUTO and HEAT the
     * ${setpoint} placeholder becomes the temperature plus ℃, built by float concatenation, so 21
     * gives "21.0℃". HOLIDAYS, TIMER, OFF and FAN ignore the temperature, and any other mode, such
     * as UNKNOWN, yields an empty string.
     */
    private static String getCommandLabel(HitachiAirHeatPump modePacAir, float temperature)
    {
        String label = "";
        switch (modePacAir)
        {
            case HOLIDAYS:
                label = Tahoma.CONTEXT.getResources().getString(
                        R.string.vendor_hitachi_pacairair_pac_aa_js_commands_holidays);
                break;
            case DEHUMIDIFY:
                label = Tahoma.CONTEXT.getResources().getString(
                        R.string.vendor_hitachi_pacairair_pac_aa_js_commands_dehumidify).replace("${setpoint}",
                        temperature + "℃");
                break;
            case TIMER:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_timer);
                break;
            case OFF:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_off);
                break;
            case COOL:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_cool).replace("${setpoint}",
                        temperature + "℃");
                break;
            case AUTO:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_auto).replace("${setpoint}",
                        temperature + "℃");
                break;
            case HEAT:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_heat).replace("${setpoint}",
                        temperature + "℃");
                break;
            case FAN:
                label = Tahoma.CONTEXT.getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_fan);
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Only the first trigger stored for this device URL is considered. Any mode other than
     * HOLIDAYS deactivates that trigger and saves it, but makes no call if it is already inactive
     * or none exists. HOLIDAYS creates the trigger, or overwrites the first one, with the holiday
     * date, commands and restriction, then marks it active.
     */
    private void handleHolidayState(HitachiAirHeatPump modePacAir, long holidayTime)
    {
        List<DelayedCommandsSchedulingTrigger> delayedCommandsSchedulingTrigger = SetupTriggerManager.getInstance()
                .getDelayedCommandsSchedulingTriggerByUrl(getDeviceUrl());
        DelayedCommandsSchedulingTrigger trigger;

        if (modePacAir != HitachiAirHeatPump.HOLIDAYS)
        {
            if (delayedCommandsSchedulingTrigger != null && !delayedCommandsSchedulingTrigger.isEmpty())
            {
                trigger = delayedCommandsSchedulingTrigger.get(0);
                if (trigger.getMode() == SetupTrigger.TriggerMode.inactive)
                {
                    return;
                }
                else
                {
                    trigger.setMode(SetupTrigger.TriggerMode.inactive);
                    SetupTriggerManager.getInstance().updateDelayedCommandsSchedulingTrigger(trigger);
                }
            }
        }
        else
        {

            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(holidayTime);

            // Minutes since midnight in the default time zone, e.g. 14:30 gives 870.
            // Calendar.MONTH is zero-based, so adding 1 makes January 1.
            int time = date.get(Calendar.HOUR_OF_DAY) * 60 + date.get(Calendar.MINUTE);
            int day = date.get(Calendar.DATE), monthIndex = date.get(Calendar.MONTH) + 1, year = date.get(
                    Calendar.YEAR);
            // The integer argument becomes the second parameter of the globalControl command.
            List<Command> commands = getHolidayCommandsForTrigger(22);
            List<StateRestriction> stateRestrictions = getStateRestrictionForTrigger();

            // Creating and updating end in the same field values, except that a new trigger gets
            // its id through the constructor and an existing one is renamed to "holidays".
            if (delayedCommandsSchedulingTrigger == null || delayedCommandsSchedulingTrigger.isEmpty())
            {
                trigger = new DelayedCommandsSchedulingTrigger(getDeviceUrl(), "holidays", time, day,
                        monthIndex,
                        year);
                trigger.setCommandCalls(commands);
                trigger.setStateRestrictions(stateRestrictions);
                trigger.setMode(SetupTrigger.TriggerMode.active);
                SetupTriggerManager.getInstance().createDelayedCommandsSchedulingTrigger(trigger);

            }
            else
            {
                trigger = delayedCommandsSchedulingTrigger.get(0);
                trigger.setId("holidays");
                trigger.setCommandDay(day);
                trigger.setCommandMinutes(time);
                trigger.setCommandMonth(monthIndex);
                trigger.setCommandYear(year);
                trigger.setCommandCalls(commands);
                trigger.setStateRestrictions(stateRestrictions);
                trigger.setMode(SetupTrigger.TriggerMode.active);
                SetupTriggerManager.getInstance().updateDelayedCommandsSchedulingTrigger(trigger);
            }
        }
    }

    /**
     * Builds two commands in a fixed order: globalControl with parameters on, days, auto, heating
     * and manu, then setHolidays with off. The days value is sent as an INTEGER-typed parameter
     * holding its decimal text, e.g. 22 becomes "22".
     */
    private List<Command> getHolidayCommandsForTrigger(int days)
    {
        List<Command> holidayCommand = new ArrayList<>();

        Command onCommand = new Command();
        onCommand.setCommandName("globalControl");
        onCommand.addParameter(new CommandParameter("on", CommandParameter.Type.STRING.toString()));
        onCommand.addParameter(new CommandParameter(days + "", CommandParameter.Type.INTEGER.toString()));
        onCommand.addParameter(new CommandParameter("auto", CommandParameter.Type.STRING.toString()));
        onCommand.addParameter(new CommandParameter("heating", CommandParameter.Type.STRING.toString()));
        onCommand.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING.toString()));

        Command offCommand = new Command();
        offCommand.setCommandName("setHolidays");
        offCommand.addParameter(new CommandParameter("off", CommandParameter.Type.STRING.toString()));

        holidayCommand.add(onCommand);
        holidayCommand.add(offCommand);

        return holidayCommand;
    }

    private List<StateRestriction> getStateRestrictionForTrigger()
    {
        // The scheduled commands are restricted to run only while core:HolidaysModeState is "on".
        StateRestriction stateRestriction = new StateRestriction("core:HolidaysModeState", "on");
        List<StateRestriction> stateRestrictions = new ArrayList<>();
        stateRestrictions.add(stateRestriction);
        return stateRestrictions;
    }

    private static Bitmap getImageForHitachiAirToAirHeatpump(HitachiAirToAirHeatPump hap, HitachiAirHeatPump state,
                                                             float temperature, Boolean isHeating, float setPoint)
    {
        // The name is the device's default resource name plus a mode suffix. AUTO and TIMER take a
        // further heating or cooling suffix, so AUTO while heating ends in "_auto_heating" and
        // TIMER while cooling ends in "_timer_cooling".
        String resourceName = DeviceImageHelper.getDeviceDefaultResourceName(hap);
        int imageId;

        // UNKNOWN returns the generic unknown bitmap and skips resource lookup and text drawing.
        if (state == HitachiAirHeatPump.UNKNOWN)
        {
            return DeviceImageHelper.getBitmapForUnknown();
        }
        
        switch (state)
        {
            case HOLIDAYS:
                resourceName = resourceName + "_holidays";
                break;
            case DEHUMIDIFY:
                resourceName = resourceName + "_dehumidify";
                break;
            case TIMER:
                resourceName = resourceName + "_timer";
                break;
            case OFF:
                resourceName = resourceName + "_off";
                break;
            case COOL:
                resourceName = resourceName + "_cooling";
                break;
            case AUTO:
                resourceName = resourceName + "_auto";
                break;
            case HEAT:
                resourceName = resourceName + "_heating";
                break;
            case FAN:
                resourceName = resourceName + "_fan";
                break;
            default:
                break;
        }

        if (state == HitachiAirHeatPump.AUTO || state == HitachiAirHeatPump.TIMER)
        {
            if (isHeating)
            {
                resourceName = resourceName + "_heating";
            }
            else
            {
                resourceName = resourceName + "_cooling";

            }
        }

        // Float concatenation gives text such as "20.0" for 20.
        String currentTemp = temperature + "";

        imageId = DeviceImageHelper.getIdentifierForResourceName(
                resourceName);

        // An id above zero means the named resource exists. It is copied as a mutable bitmap,
        // because a Canvas needs a mutable bitmap, and drawing on the copy leaves the source
        // bitmap unchanged.
        if (imageId > 0)
        {
            Bitmap b = DeviceImageHelper.getBitmap(imageId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
            // Text sizes and offsets are multiplied by display density, e.g. at density 2 the text
            // is 22 px and the temperature baseline sits 40 px above the bottom edge.
            float scale = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(11 * scale);
            textPaint.setColor(Color.BLACK);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            Canvas canvas = new Canvas(b);
            String currentTemperature = currentTemp + " ℃";
            // The temperature is centred horizontally at x = (canvas width − text width) / 2,
            // drawn in black near the bottom.
            canvas.drawText(currentTemperature, (canvas.getWidth() - textPaint.measureText(currentTemperature)) / 2,
                    canvas.getHeight() - 20 * scale, textPaint);
            // The setpoint is drawn only when it is positive and not -Float.MAX_VALUE. It is
            // white, near the top with its baseline at 14 scaled units, and shifted 7 scaled units
            // right of centre.
            if (setPoint > 0 && setPoint != -Float.MAX_VALUE)
            {
                String target = setPoint + " ℃";
                textPaint.setColor(Color.WHITE);
                canvas.drawText(target, (canvas.getWidth() - textPaint.measureText(target)) / 2 + 7 * scale,
                        14 * scale,
                        textPaint);

            }
            return b;
        }
        else
        {
            // When no resource id is found, the helper resolves the bitmap by name and no
            // temperature text is drawn.
            return DeviceImageHelper.getBitmapForResourceName(resourceName);
        }
    }
}
