/*
 * Adapts an Atlantic electric heater to the app's TDevice interface. It draws status bitmaps,
 * builds the control view, and turns the view's selections into command lists. update() reads the
 * view and chooses commands for the selected operating mode. It then clears or schedules
 * delayed-command triggers for each heater and sends the commands to this heater alone, or to all
 * of its twins through the HeatingSystem UI class. Twins are heaters of the same type that share a
 * non-empty co-existence id. Holiday mode sets frost protection now and gives each twin one
 * delayed trigger that cancels it at the chosen time.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.uiclass.overkiz.HeatingSystem;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.AtlanticElectricalHeaterWithAdjustableTemperatureSetpointView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TAtlanticElectricalHeaterWithAdjustableTemperatureSetpoint extends AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint implements TDevice<AtlanticElectricalHeaterWithAdjustableTemperatureSetpointView> {

    public TAtlanticElectricalHeaterWithAdjustableTemperatureSetpoint(JSONObject paramJSONObject)
    {
        super(paramJSONObject);
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    /**
     * Builds the twin list from the UI class's device list. Only devices of this heater type
     * count, and self is matched by device URL ignoring case. Others are kept when their
     * co-existence id equals this one, compared with case-sensitive equals. For example, three
     * heaters with ids A, A and B, seen from the first with withSelf true, give two devices.
     */
    public List<Device> getDeviceTwins(boolean withSelf){
        List<Device> all = getUiClass().getDevices();
        List<Device> twins;
        // With no device list the result is empty, even when withSelf is true.
        if (all == null){
            twins = new ArrayList<>(0);
            return twins;
        }

        String coExId = getCoExistanceId();
        // Without a co-existence id there can be no twins, so the list holds at most this heater.
        if (com.drarefen.epos.utils.StringUtils.isEmpty(coExId)){
            if (withSelf){
                twins =  new ArrayList<>(1);
                twins.add(this);
                return twins;
            }
            twins = new ArrayList<>(0);
            return twins;
        }
        twins = new ArrayList<>(all.size());
        coExId = getCoExistanceId();
        for (Device twin : all){
            // Devices of any other class are skipped even if they carry a matching id.
            if (!(twin instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint))
                continue;
            //Self is only included when requested
            if(withSelf && getDeviceUrl().equalsIgnoreCase(twin.getDeviceUrl())){
                twins.add(twin);
                continue;
            }
            if(getDeviceUrl().equalsIgnoreCase(twin.getDeviceUrl()))
                continue;

            //If it's not self, it's ok
            if (!coExId.equalsIgnoreCase("00000000") &&
                    coExId.equals(((AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint)twin).getCoExistanceId()))
            {
                twins.add(twin);
            }
        }
        return twins;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // -1 means no image resource; the picture comes from createBitmapForAction instead, which
        // matches isImageResource returning false.
        return -1;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The holiday flag always comes from the live heating level, even when an action is given,
        // so an action cannot switch the holiday image on or off.
        boolean currentHoliday = getCurrentTargetHeatingLevel() == EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION;
        // The count includes this heater, so any single twin already makes it 2 and triggers the
        // number badge.
        int nbDevices = getDeviceTwins(true).size();
        EPOSDevicesStates.AtlanticOperatingModeState opState;
        boolean presence;
        boolean windowOpened;

        // With no action the image shows the device's current states; otherwise mode, occupancy
        // and window detection are read from the action's commands.
        if (action == null){
            opState = getOperatingModeState();
            presence = getOccupancyActivation();
            windowOpened = getOpenWindowDetectionActivationState();
        } else{
            opState = getOperatingModeFromAction(action);
            presence = getOccupancyActivationFromAction(action);
            windowOpened = getOpenWindowDetectionActivationStateFromAction(action);
        }

        return getImageForAtlanticElectricalHeaterWithAdjustableTemperatureSetPoint(this, nbDevices, opState, currentHoliday, presence, windowOpened);
    }

    @Override
    public String getActionName(Action action, boolean n, SDeviceExtra sDeviceExtra) {
        return null;
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // The flag from comparing the type with I2GType.BASE is passed to the view constructor.
        boolean isBase = getType() == I2GType.BASE;
        AtlanticElectricalHeaterWithAdjustableTemperatureSetpointView view = new AtlanticElectricalHeaterWithAdjustableTemperatureSetpointView(context, isBase );
        view.initializeWithAction(this, action, steerType);
        return view;
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        // Actions are shown only when the steering type is execution.
        return (steerType == SteerType.SteerTypeExecution);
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
    public void update(AtlanticElectricalHeaterWithAdjustableTemperatureSetpointView view) {
        // Every value is read from the view first. The label is built from the raw selections,
        // before any mode-specific override of presence or window.
        EPOSDevicesStates.AtlanticOperatingModeState goodState = view.getState();
        boolean presence = view.isOccupancySelected();
        boolean WO = view.isWindowSelected();
        boolean OFF = view.isHolidayState();
        float temp = view.getTargetTemperature();
        long applyTime = view.getHOlidayTime();
        String label  = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(goodState, OFF, applyTime, temp, presence, WO));
        List<Command> commands = new ArrayList<>();
        // When this state exists and has a value, that value, lower-cased, goes with every
        // operating-mode command. If the state is missing or empty, no mode command is sent at
        // all.
        DeviceState schedStatus = findStateWithName("io:InternalExternalSchedulingTypeState");
        switch (goodState){
            case PROG:
                if (schedStatus!= null && !com.drarefen.epos.utils.StringUtils.isEmpty(schedStatus.getValue()))
                    commands.add(DeviceCommandUtils.getCommandForOperatingMode(goodState, schedStatus.getValue().toLowerCase()));
                boolean derogation = false;
                // A derogation is handled only when the heater is already in PROG and at ECO
                // level. In any other case, a PROG request goes through the plain target
                // temperature at the end of this branch.
                if (getOperatingModeState() == EPOSDevicesStates.AtlanticOperatingModeState.PROG  && getCurrentTargetHeatingLevel() == EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO){
                    // we want to add or remove derogation
                    float defTemp = getCurrentTargetTemperature() - getSetpointLoweringTemperatureInProgModeState();
                    if (defTemp < 10)
                        defTemp = 10;
                    if (defTemp > 19)
                        defTemp = 19;
                    // A requested value of exactly 7.0 sends no new derogation; it only clears one
                    // that is active, meaning the current derogated temperature is non-zero.
                    if (temp != 7.0) {
                        // With a default of 17.5, a request of 17.5 sends 0.0 and a request of 18
                        // sends 18.
                        if (temp == defTemp)//cancel derogation
                            commands.add(DeviceCommandUtils.getCommandForDerogatedTargetTemperature(0.0f));
                        else
                            commands.add(DeviceCommandUtils.getCommandForDerogatedTargetTemperature(temp));

                        // Marks that a derogation command was queued, so the plain target
                        // temperature command below is skipped.
                        derogation = true;
                    }else if (getCurrentDerogatedTargetTemperature() != 0.0f)
                        commands.add(DeviceCommandUtils.getCommandForDerogatedTargetTemperature(0.0f));
                }
                // Window and occupancy commands are sent only when the view differs from the
                // current device state.
                if (getOpenWindowDetectionActivationState() != WO)
                    commands.add(DeviceCommandUtils.getCommandForOpenWindowDetectionActivationState(WO));
                if (getOccupancyActivation() != presence)
                    commands.add(DeviceCommandUtils.getCommandForOccupancyActivation(presence));
                if (!derogation && getTargetTemperature() != temp)
                    commands.add(DeviceCommandUtils.getCommandForTargetTemperature(temp));
                break;
            case AUTO:
                if (schedStatus!= null && !com.drarefen.epos.utils.StringUtils.isEmpty(schedStatus.getValue()))
                    commands.add(DeviceCommandUtils.getCommandForOperatingMode(goodState, schedStatus.getValue().toLowerCase()));
                if (getOpenWindowDetectionActivationState() != WO)
                    commands.add(DeviceCommandUtils.getCommandForOpenWindowDetectionActivationState(WO));
                // AUTO always ends with occupancy switched on, whatever the view's presence choice
                // was.
                if (!getOccupancyActivation())
                    commands.add(DeviceCommandUtils.getCommandForOccupancyActivation(true));
                if (getTargetTemperature() != temp)
                    commands.add(DeviceCommandUtils.getCommandForTargetTemperature(temp));
                break;
            case BASIC:
                // BASIC always sends the target temperature, before the mode command and with no
                // comparison to the current value.
                commands.add(DeviceCommandUtils.getCommandForTargetTemperature(temp));
                if (schedStatus!= null && !com.drarefen.epos.utils.StringUtils.isEmpty(schedStatus.getValue()))
                    commands.add(DeviceCommandUtils.getCommandForOperatingMode(goodState, schedStatus.getValue().toLowerCase()));
                break;
            case STANDBY:
                if (schedStatus!= null && !com.drarefen.epos.utils.StringUtils.isEmpty(schedStatus.getValue()))
                    commands.add(DeviceCommandUtils.getCommandForOperatingMode(goodState, schedStatus.getValue().toLowerCase()));
                break;
            case UNKNOWN:
                // Any other mode without the holiday choice ends here, so no command is sent and
                // no trigger is changed.
                if (!OFF)
                    return;
                // holiday: frost protection now, return scheduled per heater
                Command command = new Command();
                command.setCommandName("setHeatingLevel");
                command.addParameter(new CommandParameter("frostprotection", CommandParameter.Type.STRING.toString()));
                commands.add(command);
                // Every twin, self included, gets its own return trigger at applyTime, while the
                // immediate frost protection command is sent with the rest.
                for(Device d : getDeviceTwins(true))
                    handleHolidayForDeviceUrl(d.getDeviceUrl(), applyTime);
                break;
        }
        // Leaving holiday: if the heater is still in frost protection and holiday is no longer
        // chosen, the cancel command is appended.
        if (getCurrentTargetHeatingLevel() == EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION && !OFF){
            commands.add(commandForHoliday().get(0));
        }
        List<Device> twins = getDeviceTwins(true);
        // With an empty list nothing is sent and existing triggers are left alone.
        if (commands.size() > 0){
            // Outside holiday, pending delayed triggers of every twin are deleted.
            if (!OFF)
                deactivateTriggers(twins);
            // Several twins get the same commands through the HeatingSystem UI class; a lone
            // heater applies them itself.
            if (twins.size() > 1){
                ((HeatingSystem) getUiClass()).applyAll(commands, twins, null, label, false);
            }else {
                applyWithCommand(commands, label, false);
            }
        }
    }

    private void deactivateTriggers(List<Device> devices){
        for (Device d : devices)
            deactivateTriggers(d.getDeviceUrl());
    }


    /**
     * Handle the holiday mode for one heater, using a delayed commands scheduling trigger.
     *
     * @param deviceUrl deviceUrl of the heater. Only the current heater is set off
     * @param applyTime time at which the holiday return commands are applied
     */
    private void handleHolidayForDeviceUrl(String deviceUrl, long applyTime){
        // The first trigger found for the URL is updated in place; when there are none, a new one
        // is created.
        List<DelayedCommandsSchedulingTrigger> triggers = SetupTriggerManager.getInstance().getDelayedCommandsSchedulingTriggerByUrl(deviceUrl);
        boolean newOne;
        DelayedCommandsSchedulingTrigger trigger;
        if (triggers == null || triggers.size() <= 0) {
            newOne = true;
            trigger =null;
        } else{
            newOne = false;
            trigger = triggers.get(0);
        }

        //one trigger only per heater
        trigger = getCustomDelayedSceheduleTrigger(trigger, deviceUrl, applyTime, commandForHoliday(), DeviceHelper.getLabelForDeviceView(this, Tahoma.CONTEXT.getResources().getString(R.string.vendor_atlantic_heater_heater_js_commands_holidayreturn)));
        // Create or update follows whether the lookup returned any trigger.
        if (newOne)
            SetupTriggerManager.getInstance().createDelayedCommandsSchedulingTrigger(trigger);
        else
            SetupTriggerManager.getInstance().updateDelayedCommandsSchedulingTrigger(trigger);
    }

    /**
     * Builds the user-visible command label. Holiday returns the holiday text plus an "until" date
     * as dd/mm/yyyy, taken from holidayApply in the default time zone. For example, day 5 of month
     * 3 gives "05/03/" followed by the year.
     */
    private static String getCommandLabel(EPOSDevicesStates.AtlanticOperatingModeState target, boolean holiday, long holidayApply, float temp, boolean presence, boolean WO){
        String newMode = "";
        if (holiday){
            newMode = Tahoma.CONTEXT.getResources().getString(R.string.vendor_atlantic_heater_heater_js_commands_holidays);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(holidayApply);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from zero, hence the +1.
            int month =1 + cal.get(Calendar.MONTH);
            newMode += " - " + Tahoma.CONTEXT.getString(R.string.vendor_dedietrich_dedietrich_js_untildate) +" ";
            newMode += (day < 10 ? "0"+ day : ""+ day) + "/";
            newMode += (month < 10 ? "0"+ month : ""+ month) + "/";
            newMode += cal.get(Calendar.YEAR);
            return newMode;
        }
        // Each mode sets its base text and turns off the suffixes that do not apply. AUTO drops
        // the presence suffix; STANDBY, BASIC and unknown modes drop both. Only PROG can show both
        // suffixes.
        switch (target){
            case PROG:
                newMode = Tahoma.CONTEXT.getResources().getString(R.string.vendor_atlantic_heater_heater_js_commands_internal);
                break;
            case AUTO:
                presence = false;
                newMode = Tahoma.CONTEXT.getResources().getString(R.string.vendor_atlantic_heater_heater_js_commands_auto);
                break;
            case STANDBY:
                WO = false;
                presence = false;
                newMode = Tahoma.CONTEXT.getResources().getString(R.string.vendor_atlantic_heater_heater_js_commands_off);
                break;
            case BASIC:
                WO = false;
                presence = false;
                newMode = Tahoma.CONTEXT.getResources().getString(R.string.vendor_atlantic_heater_heater_js_commands_basic);
                // The float is inserted as Java prints it, so 20 becomes "20.0" and 19.5 stays
                // "19.5".
                newMode = newMode.replace("${temp}", ""+temp);
                break;
            default:
                WO = false;
                presence = false;
                break;
        }
        // Suffixes are joined with " - " after the mode text; in the default case the label then
        // starts with " - " or is empty.
        if (WO)
            newMode += " - " + Tahoma.CONTEXT.getResources().getString(R.string.vendor_atlantic_heater_heater_js_window);
        if (presence)
            newMode += " - " + Tahoma.CONTEXT.getResources().getString(R.string.vendor_atlantic_heater_heater_js_absence);
        return newMode;
    }

    /**
     * Builds a fresh single-element list holding cancelHeatingLevel with frostprotection. update()
     * uses it as the immediate leave-holiday command, and handleHolidayForDeviceUrl uses it as the
     * trigger payload.
     */
    private List<Command> commandForHoliday(){
        List<Command> ret = new ArrayList<>(1);
        Command command = new Command();
        command.setCommandName("cancelHeatingLevel");
        command.addParameter(new CommandParameter("frostprotection", CommandParameter.Type.STRING.toString()));
        ret.add(command);
        return ret;
    }

    /**
     * Delete trigger if exist
     * @param deviceUrl deviceUrl to get trigger
     * @return true if trigger was there
     */
    private boolean deactivateTriggers(String deviceUrl){
        // Every trigger found for the URL is deleted, not only the first; the caller working on
        // the device list ignores the returned flag.
        List<DelayedCommandsSchedulingTrigger>  triggers = SetupTriggerManager.getInstance().getDelayedCommandsSchedulingTriggerByUrl(deviceUrl);
        if (triggers != null && triggers.size() > 0){
            for (DelayedCommandsSchedulingTrigger t :  triggers)
                SetupTriggerManager.getInstance().deleteDelayedCommandsSchedulingTrigger(t, "delayedCommandsSchedulingTrigger");
            return true;
        }
        return false;
    }

    /**
     * Splits holidayTime into local date fields and minutes since midnight; for example, 14:30
     * gives 14 * 60 + 30 = 870. A new trigger starts with an empty second argument, while an
     * existing one gets only its date and minutes changed. Both then receive the commands, the
     * label and active mode.
     */
    private DelayedCommandsSchedulingTrigger getCustomDelayedSceheduleTrigger(DelayedCommandsSchedulingTrigger trigger, String deviceUrl, long holidayTime, List<Command> commands, String label) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(holidayTime);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        min = hour * 60 + min; // total minute since start of the day
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = 1 + cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        if (trigger == null)
            trigger = new DelayedCommandsSchedulingTrigger(deviceUrl, "", min, day, month, year);
        else{
            trigger.setCommandDay(day);
            trigger.setCommandMonth(month);
            trigger.setCommandYear(year);
            trigger.setCommandMinutes(min);
        }

        trigger.setCommandCalls(commands);
        trigger.setCommandLabel(label);
        trigger.setMode(SetupTrigger.TriggerMode.active);
        return trigger;
    }

    /**
     * Builds the image resource name as the base name plus a suffix. Holiday wins over the
     * operating mode. Presence and window suffixes are added only for AUTO and PROG, so PROG with
     * both gives base_prog_presence_window. An unknown mode returns the base image with no twin
     * badge.
     */
    private static Bitmap getImageForAtlanticElectricalHeaterWithAdjustableTemperatureSetPoint(Device pDevice, int nbDevices , EPOSDevicesStates.AtlanticOperatingModeState opState, boolean holiday, boolean presence, boolean windowOpen){
        String baseImageName = DeviceImageHelper.getDeviceDefaultResourceName(pDevice);
        String resName;
        if (holiday){
            resName = baseImageName +"_holiday";
        }else {
            switch (opState){
                case PROG:
                    resName = baseImageName +"_prog";
                    break;
                case AUTO:
                    resName = baseImageName +"_auto";
                    break;
                case BASIC:
                    resName = baseImageName +"_basic";
                    break;
                case STANDBY:
                    resName = baseImageName +"_off";
                    break;
                default:
                    return DeviceImageHelper.getBitmapForResourceName(baseImageName);
            }

            if (opState == EPOSDevicesStates.AtlanticOperatingModeState.AUTO || opState == EPOSDevicesStates.AtlanticOperatingModeState.PROG) {
                //We add presence, window opened if not off and regular.
                if (presence)
                    resName += "_presence";
                if (windowOpen)
                    resName += "_window";
            }
        }
        //We create a bitmap from the resourceName
        if(nbDevices > 1) {
            // we draw the number of twins in a circle, lower middle of the image
            int resId = DeviceImageHelper.getIdentifierForResourceName(resName);
            final float density = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
            if (resId > 0) {
                Bitmap bitmap = DeviceImageHelper.getBitmap(resId);
                // Canvas draws only on a mutable bitmap, so drawing is done on a mutable copy and
                // the loaded bitmap stays unchanged.
                bitmap = bitmap.copy(DeviceImageHelper.BITMAP_CONFIG, true);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                Canvas canvas = new Canvas(bitmap);
                paint.setColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_violet));
                // The circle has a 14 dp radius and is centred horizontally at two thirds of the
                // height. Width and height are divided as ints before becoming floats.
                float x = canvas.getWidth()/2;
                float y = 2*canvas.getHeight()/3;
                canvas.drawCircle(x, y, 14 * density, paint);
                paint = new Paint();
                paint.setTextSize(14 * density);
                paint.setColor(Color.WHITE);
                String N = ""+ nbDevices;
                Rect bound = new Rect();
                paint.getTextBounds(N, 0, N.length(), bound);
                // Subtracting half the text bounds centres the number inside the circle, with the
                // baseline lowered by half the text height.
                x = canvas.getWidth()/2 - bound.width()/2;
                y = 2*canvas.getHeight()/3 + bound.height()/2;
                canvas.drawText(""+ N, x, y, paint);
                return bitmap;
            }
        }
        return DeviceImageHelper.getBitmapForResourceName(resName);
    }
}
