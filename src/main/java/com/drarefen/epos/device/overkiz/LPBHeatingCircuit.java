/*
 * Models one heating circuit whose mode and setpoints come from sibling devices found in
 * getAssociatedDevice(). refreshStatus caches the associated status, cooling-circuit and diagnosis
 * devices, then turns the status device's numeric circuit codes into boolean flag fields; every
 * is* query reads only those flags, so results reflect the last refreshStatus call. Comfort
 * temperature and operating mode go to the cached cooling circuit when the flags say cooling;
 * otherwise commands are sent on this device and a refresh request follows four seconds later.
 * Other methods find associated devices by class or by the URL fragment after the last '#' to edit
 * weekly time-switch slots and holiday periods, and parse the clock-time state.
 */
package com.drarefen.epos.device.overkiz;

import android.os.Handler;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.HolidayDay;
import com.drarefen.epos.models.TimeSlot;
import com.drarefen.epos.parsers.JSONHolidayProgramsParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device admettant des états de fonctionnement en Chauffage ou en Refroidissement
 */
public class LPBHeatingCircuit extends Device {


    /**
     * Compared case-insensitively with getControllable() in the diagnosis methods to choose which
     * room temperature to read; a controllable matching neither gives Float.MAX_VALUE.
     */
    public final static String HC1_CONTROLLER = "lpb:HeatingCircuit1Controller"; //$NON-NLS$
    public final static String HC2_CONTROLLER = "lpb:HeatingCircuit2Controller"; //$NON-NLS$

    // Classe couramment utilisée dans les commandes ou méthodes
    private LPBStatus lpbStatus;
    /**
     * Set only by refreshStatus and null until it runs, so the cooling delegation in the
     * comfort-temperature and operating-mode methods cannot happen before a refresh.
     */
    private LPBCoolingCircuit lpbCoolingCircuit;
    /**
     * Also cached by refreshStatus; while it is null both diagnosis getters return
     * Float.MAX_VALUE.
     */
    private LPBDiagnosisConsummer lpbDiagnosisConsummer;
    /**
     * The tags include the '#' because substring(lastIndexOf("#")) keeps the separator; a URL
     * ending in "#11" yields exactly "#11".
     */
    private final String HC1_TAG= "#11";
    private final String HC2_TAG = "#13"; //$NON-NLS$
    /**
     * Holiday-program tags, matched with equalsIgnoreCase against the URL suffix, unlike the
     * circuit tags, which use equals.
     */
    private final String HOLIDAY_PROG_HC1_TAG = "#8"; //$NON-NLS$
    private final String HOLIDAY_PROG_HC2_TAG = "#9"; //$NON-NLS$

    // Variables enregistrées pour refléter le status
    private int hc1_status_state;
    /**
     * Raw codes copied from the status device; if that device is missing they keep their previous
     * values.
     */
    private int hc2_status_state;
    private int cc1_status_state;
    /**
     * The Conf_* flags are true when the matching circuit's status code is non-zero.
     */
    private boolean Conf_Chauf_C1 = false;
    private boolean Conf_Chauf_C2 = false;
    private boolean Conf_Raff_C1 = false;
    private boolean Conf_Raff_C2 = false;
    @SuppressWarnings("unused")
    private boolean Conf_ECS = false;
    private boolean DeuxZones = false;
    private boolean Chauff_Conf_C1 = false;
    private boolean Chauff_ECO_C1 = false;
    private boolean Chauff_OFF_C1 = false;
    private boolean Chauff_Conf_C2 = false;
    private boolean Chauff_ECO_C2 = false;
    private boolean Chauff_OFF_C2 = false;
    /**
     * True only when circuit 1 has neither heating nor cooling configured and circuit 2 has
     * heating, so the HC1 queries read circuit 2's flags.
     */
    private boolean ChaufZ1_C2 = false;
    private boolean Chauff_2Z = false;
    private boolean Raff_Conf_C1 = false;
    private boolean Raff_ECO_C1 = false;
    private boolean Raff_OFF_C1 = false;
    private boolean Raff_Conf_C2 = false;
    private boolean Raff_ECO_C2 = false;
    private boolean Raff_OFF_C2 = false;
    private boolean RaffZ1_C2 = false;
    private boolean Raff_2Z = false;

    /**
     * One parser instance serves every getClockTime call; the result is read back from it after
     * parse, so it holds shared state between parse and getHolidayDay.
     */
    private JSONHolidayProgramsParser parser = new JSONHolidayProgramsParser();


    /**
     * The three cached sibling devices start null; callers must run refreshStatus before the is*
     * queries or the cooling delegation mean anything.
     */
    public LPBHeatingCircuit(JSONObject json) {
        super(json);

        lpbStatus = null;
        lpbCoolingCircuit = null;
        lpbDiagnosisConsummer = null;
    }

    /**
     * Devices are cached before the flags are derived. If no status device is found, the
     * per-circuit flags keep their old values, but the zone combinations at the end are still
     * recomputed from them.
     */
    public void refreshStatus() {
        lpbStatus = getLPBStatusDevice();
        lpbCoolingCircuit = getLPBCoolingCircuitDevice();
        lpbDiagnosisConsummer = getLPBDiagnosisConsummerDevice();

        if (lpbStatus != null) {
            hc1_status_state=lpbStatus.getHC1StatusState();
            hc2_status_state=lpbStatus.getHC2StatusState();
            cc1_status_state=lpbStatus.getCC1StatusState();

            // A code of 0 gives false; any other value, even one in none of the groups below,
            // gives true.
            Conf_Chauf_C1 = !(hc1_status_state == 0);
            Conf_Chauf_C2 = !(hc2_status_state == 0);
            Conf_Raff_C1 = !(cc1_status_state == 0);
            // The comfort, eco and off groups share no codes, so at most one is true per circuit;
            // a non-zero code in none of them leaves all three false while Conf_Chauf_C1 stays
            // true.
            Chauff_Conf_C1 = hc1_status_state == 111 || hc1_status_state == 112 || hc1_status_state == 113 || hc1_status_state == 114;
            Chauff_ECO_C1 = hc1_status_state == 115 ||hc1_status_state == 116;
            Chauff_OFF_C1 = hc1_status_state == 119 || hc1_status_state == 120 || hc1_status_state == 121 || hc1_status_state == 122 || hc1_status_state == 288 || hc1_status_state == 25 ;
            Chauff_Conf_C2 = hc2_status_state == 111 || hc2_status_state == 112 || hc2_status_state == 113 || hc2_status_state == 114;
            Chauff_ECO_C2 = hc2_status_state == 115 || hc2_status_state == 116;
            Chauff_OFF_C2 = hc2_status_state == 119 || hc2_status_state == 120 || hc2_status_state == 121 || hc2_status_state == 122 || hc2_status_state == 288 || hc2_status_state == 25 ;
            Raff_Conf_C1 = cc1_status_state == 150 ;
            Raff_ECO_C1 = cc1_status_state == 285;
            // Codes 25, 119 and 122 also belong to the heating off group.
            Raff_OFF_C1 = cc1_status_state == 25 || cc1_status_state == 119 || cc1_status_state == 122 || cc1_status_state == 179;
        }

        // Computed outside the null check, so these run on every refresh.
        DeuxZones = (Conf_Chauf_C1||Conf_Raff_C1)&&(Conf_Chauf_C2||Conf_Raff_C2);
        ChaufZ1_C2= !Conf_Chauf_C1&&!Conf_Raff_C1&&Conf_Chauf_C2;
        Chauff_2Z = Conf_Chauf_C1&&Conf_Chauf_C2;
        // Example: cc1 code 0 makes Conf_Raff_C1 false, so the left side holds and the result
        // equals Conf_Raff_C2.
        RaffZ1_C2 = (!Conf_Raff_C1||!Conf_Chauf_C1)&&Conf_Raff_C2;
        Raff_2Z = Conf_Raff_C1&&Conf_Raff_C2;
    }

    /**
     * Heating needs a heating circuit and no cooling circuit; with both configured, isHeating,
     * isCooling and isOnStandby all return false.
     */
    public boolean isHeating() { return (Conf_Chauf_C1|| Conf_Chauf_C2)&& !Conf_Raff_C1 && !Conf_Raff_C2; }

    public boolean isHC1HeatingEco() { return Chauff_ECO_C1; }

    public boolean isHC2HeatingEco() { return Chauff_ECO_C2; }

    public boolean isHC1HeatingComfort() { return Chauff_Conf_C1; }

    public boolean isHC2HeatingComfort() { return Chauff_Conf_C2; }

    public boolean isCooling() { return (Conf_Raff_C1 || Conf_Raff_C2)&& !Conf_Chauf_C1 && !Conf_Chauf_C2; }

    public boolean isOnStandby() { return !Conf_Chauf_C1 && !Conf_Chauf_C2 && !Conf_Raff_C1 && !Conf_Raff_C2; }

    /**
     * When ChaufZ1_C2 is set, circuit 2 stands in for zone 1. Example: hc1 code 0, cc1 code 0, hc2
     * code 111 makes ChaufZ1_C2 true, so the result is Chauff_Conf_C2, which is true.
     */
    public boolean isHC1OnComfort() {
        return !ChaufZ1_C2&&Chauff_Conf_C1 || ChaufZ1_C2&&Chauff_Conf_C2;
    }

    public boolean isHC1OnEco() {
        return !ChaufZ1_C2&&Chauff_ECO_C1 || ChaufZ1_C2&&Chauff_ECO_C2;
    }

    public boolean isHC1OnOff() {
        return !ChaufZ1_C2&&Chauff_OFF_C1 || ChaufZ1_C2&&Chauff_OFF_C2;
    }

    /**
     * The HC2 queries can be true only when both circuits are configured for heating; otherwise
     * circuit 2 is reported through the HC1 queries.
     */
    public boolean isHC2OnComfort() {
        return Chauff_2Z&&Chauff_Conf_C2;
    }

    public boolean isHC2OnEco() {
        return Chauff_2Z&&Chauff_ECO_C2;
    }

    public boolean isHC2OnOff() {
        return Chauff_2Z&&Chauff_OFF_C2;
    }

    public boolean isCC1OnComfort() {
        return !RaffZ1_C2&&Raff_Conf_C1 || RaffZ1_C2&&Raff_Conf_C2;
    }

    public boolean isCC1OnEco() {
        return !RaffZ1_C2&&Raff_ECO_C1 || RaffZ1_C2&&Raff_ECO_C2;
    }

    public boolean isCC1OnOff() {
        return !RaffZ1_C2&&Raff_OFF_C1 || RaffZ1_C2&&Raff_OFF_C2;
    }

    /**
     * Requires Raff_2Z, meaning cooling configured on both circuits.
     */
    public boolean isCC2OnComfort() {
        return Raff_2Z&&Raff_Conf_C2;
    }

    public boolean isCC2OnEco() {
        return Raff_2Z&&Raff_ECO_C2;
    }

    public boolean isCC2OnOff() {
        return Raff_2Z&&Raff_OFF_C2;
    }

    /**
     * Builds the state a command is expected to produce. Only the first command is inspected, and
     * an unknown command name yields an empty list. Example: setOnOff with parameter "on" gives
     * one STRING state "core:OnOffState" with value "on".
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStates = new ArrayList<>();

        if (commands == null || commands.size() < 1) {
            return deviceStates;
        }

        Command command = commands.get(0);
        DeviceState deviceState = null;
        if ("setReducedTemperature".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            deviceState.setName("lpb:ReducedTemperatureState");
            deviceState.setType(CommandParameter.Type.STRING);
            // A command without parameters still produces a state, with no value set.
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                deviceState.setValue(command.getParameters().get(0).getValue());
            }
        } else if ("setComfortRoomTemperature".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            deviceState.setName("core:ComfortRoomTemperatureState");
            deviceState.setType(CommandParameter.Type.STRING);
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                deviceState.setValue(command.getParameters().get(0).getValue());
            }
        } else if ("setFrostProtectionTemperature".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            deviceState.setName("lpb:FrostProtectionTemperatureState");
            deviceState.setType(CommandParameter.Type.STRING);
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                deviceState.setValue(command.getParameters().get(0).getValue());
            }
        } else if ("setOnOff".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            deviceState.setName("core:OnOffState");
            deviceState.setType(CommandParameter.Type.STRING);
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                deviceState.setValue(command.getParameters().get(0).getValue());
            }
        } else if ("setOperatingMode".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            deviceState.setName("lpb:OperatingModeState");
            deviceState.setType(CommandParameter.Type.STRING);
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                deviceState.setValue(command.getParameters().get(0).getValue());
            }
        }

        // The list holds at most one state.
        if (deviceState != null) {
            deviceStates.add(deviceState);
        }

        return deviceStates;
    }


    /**
     * Returns the first associated device of the class in getAssociatedDevice() order, or null;
     * the two lookups below work the same way.
     */
    public LPBStatus getLPBStatusDevice() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof LPBStatus) {
                return (LPBStatus) device;
            }
        }
        return null;
    }

    public LPBDiagnosisConsummer getLPBDiagnosisConsummerDevice() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof LPBDiagnosisConsummer) {
                return (LPBDiagnosisConsummer) device;
            }
        }
        return null;
    }

    public LPBCoolingCircuit getLPBCoolingCircuitDevice() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof LPBCoolingCircuit) {
                return (LPBCoolingCircuit) device;
            }
        }
        return null;
    }

    /**
     * Devices whose URL has no '#' are skipped; the first one whose suffix equals "#11" is cast to
     * this class and returned.
     */
    public LPBHeatingCircuit getHeatingCircuit1() {
        for (Device device : getAssociatedDevice()) {
            int index = device.getDeviceUrl().lastIndexOf("#");
            if (index == -1) {
                continue;
            }

            if (device.getDeviceUrl().substring(index).equals(HC1_TAG)) {
                return (LPBHeatingCircuit) device;
            }
        }

        return null;
    }


    public LPBHeatingCircuit getHeatingCircuit2() {
        for (Device device : getAssociatedDevice()) {
            int index = device.getDeviceUrl().lastIndexOf("#");
            if (index == -1) {
                continue;
            }

            if (device.getDeviceUrl().substring(index).equals(HC2_TAG)) {
                return (LPBHeatingCircuit) device;
            }
        }

        return null;
    }

    /**
     * Its day slots are read and written by the time-switch methods; null means those methods do
     * nothing.
     */
    public TimeSwitchProgram getTimeSwitchProgramDevice() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof TimeSwitchProgram) {
                return (TimeSwitchProgram) device;
            }
        }
        return null;
    }

    /**
     * Sets the comfort room temperature for both heating and cooling comfort states.
     * @param comfortRoomTemperature Value of temperature in Celsius degrees
     * @param label Label of the command
     */
    public void setComfortRoomTemperature(float comfortRoomTemperature, String label) {
        // Uses the flags from the last refreshStatus; in cooling mode no delayed refresh is
        // scheduled here.
        if (isCooling() && lpbCoolingCircuit != null) {
            lpbCoolingCircuit.setComfortRoomTemperature(comfortRoomTemperature, label);
        } else {
            applyWithCommand(DeviceCommandUtils.getCommandForComfortRoomTemperature(comfortRoomTemperature),
                    label, false);

            // Ask the device for the updated state once it had time to apply the command
            Handler mainThreadHandler = new Handler();
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 4000 ms after the command is sent and asks the device to report its
                    // comfort temperature again.
                    refreshComfortRoomTemperature();
                }
            }, 4000);
        }
    }

    /**
     * Gets the comfort room temperature for both heating and cooling comfort states.
     * @return Value of temperature in Celsius degrees
     */
    public float getComfortRoomTemperature() {
        // Reads from the cooling circuit only when cooling and that device is cached, matching the
        // setter's routing.
        if (isCooling() && lpbCoolingCircuit != null ){
            return lpbCoolingCircuit.getComfortRoomTemperature();
        }
        else {
            DeviceState s = findStateWithName("core:ComfortRoomTemperatureState");
            return getTemperatureCelsiusFromState(s, getTemperatureMeasuredType());
        }
    }

    /**
     * Gets the comfort room temperature for both heating and cooling comfort states.
     * @param action Action received from a websocket and containing values requested to be updated
     * @return Value of temperature in Celsius degrees. Float.MAX_VALUE if
     *  this information is not included in the action
     */
    public float getComfortRoomTemperatureFromAction(Action action) {
        if (isCooling() && lpbCoolingCircuit != null ){
            return lpbCoolingCircuit.getComfortRoomTemperatureFromAction(action);
        }
        else {
            List<DeviceState> deviceStates = getStateFromAction(action);
            for (DeviceState s:deviceStates){
                // Accepts either the state name or the command name, since getStateFromAction may
                // report either.
                if(s.getName().equalsIgnoreCase("core:ComfortRoomTemperatureState")) {
                    return getTemperatureCelsiusFromState(s, getTemperatureMeasuredType());
                } else if (s.getName().equalsIgnoreCase("setComfortRoomTemperature")){
                    return getTemperatureCelsiusFromState(s, getTemperatureMeasuredType());
                }
            }
        }
        // Float.MAX_VALUE marks "not in the action", unlike the -1 used by the frost-protection
        // and reduced-temperature getters.
        return Float.MAX_VALUE;
    }

    public float getDiagnosisRoomTemperature(){
        if (lpbDiagnosisConsummer!=null){
            // The controllable type picks the room temperature of circuit 1 or circuit 2 from the
            // diagnosis device.
            if (getControllable().equalsIgnoreCase(HC1_CONTROLLER)) {
                return lpbDiagnosisConsummer.getRoomTemperatureHC1();
            } else if (getControllable().equalsIgnoreCase(HC2_CONTROLLER)) {
                return lpbDiagnosisConsummer.getRoomTemperatureHC2();
            }
        }
        return Float.MAX_VALUE;
    }

    public float getDiagnosisRoomTemperatureFromAction(Action action){
        if (lpbDiagnosisConsummer!=null){
            if (getControllable().equalsIgnoreCase(HC1_CONTROLLER)) {
                // Same selection as above, applied to the values carried by the action.
                return lpbDiagnosisConsummer.getRoomTemperatureHC1FromAction(action);
            } else if (getControllable().equalsIgnoreCase(HC2_CONTROLLER)) {
                return lpbDiagnosisConsummer.getRoomTemperatureHC2FromAction(action);
            }
        }
        return Float.MAX_VALUE;
    }

    /**
     * Sets the frost protection temperature
     * @param frostProtectionTemperature Value of temperature in Celsius degrees
     * @param label Label of the command
     */
    public void setFrostProtectionTemperature(float frostProtectionTemperature, String label) {
        // Not routed to the cooling circuit and not followed by a refresh, unlike comfort
        // temperature and operating mode.
        applyWithCommand(DeviceCommandUtils.getCommandForFrostProtectionTemperature(frostProtectionTemperature), label, false);
    }

    /**
     * Gets the frost protection temperature
     * @return Value of temperature in Celsius degrees
     */
    public float getFrostProtectionTemperature() {
        DeviceState s = findStateWithName("lpb:FrostProtectionTemperatureState");
        return getTemperatureCelsiusFromState(s, getTemperatureMeasuredType());
    }

    /**
     * Gets the frost protection temperature
     * @param action Action received from a websocket and containing values requested to be updated
     * @return Value of temperature in Celsius degrees. -1 if
     * this information is not included in the action
     */
    public float getFrostProtectionTemperatureFromAction(Action action) {
        List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState s:deviceStates){
            // Both the state name and the command name are accepted.
            if(s.getName().equalsIgnoreCase("lpb:FrostProtectionTemperatureState")) {
                return getTemperatureCelsiusFromState(s, getTemperatureMeasuredType());
            } else if (s.getName().equalsIgnoreCase("setFrostProtectionTemperature")){
                return getTemperatureCelsiusFromState(s, getTemperatureMeasuredType());
            }
        }
        // Returned when neither name appears among the action's states.
        return -1;
    }

    /**
     * Sets the on/off state
     * @param onOff New on/off state
     * @param label Label of the command
     */
    public void setOnOff(EPOSDevicesStates.OnOffState onOff, String label) {
        applyWithCommand(DeviceCommandUtils.getCommandForOnOffState(onOff), label, false);
    }

    /**
     * Gets the on/off state from a device state
     * @return The OnOffState, UNKNOWN if the state is null
     */
    public static EPOSDevicesStates.OnOffState getOnOffFromState(DeviceState state){
        // Only a value equal to "on", ignoring case, gives ON; any other value, including a null
        // value, gives OFF. A null state gives UNKNOWN.
        if (state!=null){
            if("on".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.OnOffState.ON;
            } else {
                return EPOSDevicesStates.OnOffState.OFF;
            }
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    public EPOSDevicesStates.OnOffState getOnOff() {
        DeviceState s = findStateWithName("core:OnOffState");
        return getOnOffFromState(s);
    }

    /**
     * Gets the on/off state
     * @param action Action received from a websocket and containing values requested to be updated
     * @return The OnOffState, UNKNOWN if this information is not included in the action
     */
    public EPOSDevicesStates.OnOffState getOnOffFromAction(Action action) {
        List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState s:deviceStates){
            if(s.getName().equalsIgnoreCase("core:OnOffState")) {
                return getOnOffFromState(s);
            } else if (s.getName().equalsIgnoreCase("setOnOff")){
                return getOnOffFromState(s);
            }
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    /**
     * Sets the operating mode
     * @param operatingMode Value according to {@link EPOSDevicesStates.OperatingModeState}
     * @param label Label of the command
     */
    public void setOperatingMode(final int operatingMode, String label) {
        // The cooling circuit takes the command when cooling is active and cached; otherwise the
        // LPB operating-mode command goes to this device, followed by a delayed refresh.
        if (isCooling() && lpbCoolingCircuit != null){
            lpbCoolingCircuit.setOperatingMode(operatingMode, label);
        } else {
            applyWithCommand(DeviceCommandUtils.getCommandForLPBOperatingMode(operatingMode), label, false);

            // Ask the device for the updated state once it had time to apply the command
            Handler mainThreadHandler = new Handler();
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 4000 ms later to request the operating mode again.
                    refreshOperatingMode();
                }
            }, 4000);
        }
    }

    /**
     * Gets the operating mode
     * @return Operating Mode State according to {@link EPOSDevicesStates.OperatingModeState}
     * , -1 if the value is not available
     */
    public int getOperatingModeState() {
        // Routed like the setter, so reads come from the device that took the last write.
        if (isCooling() && lpbCoolingCircuit != null){
            return lpbCoolingCircuit.getOperatingModeState();
        } else {
            DeviceState s = findStateWithName("lpb:OperatingModeState");
            return getOperatingModeFromState(s);
        }
    }

    /**
     * Gets the operating mode
     * @param action Action received from a websocket and containing values requested to be updated
     * @return Operating Mode State according to {@link EPOSDevicesStates.OperatingModeState}
     * , -1 if this information is not included in the action or if is not parse-able
     */
    public int getOperatingModeFromAction(Action action)
    {
        if (isCooling() && lpbCoolingCircuit != null){
            return lpbCoolingCircuit.getOperatingModeFromAction(action);
        } else {
            List<DeviceState> deviceStates = getStateFromAction(action);
            for (DeviceState s:deviceStates){
                // Only the state name is matched here, not the command name.
                if(s.getName().equalsIgnoreCase("lpb:OperatingModeState")) {
                    return getOperatingModeFromState(s);
                }
            }
        }
        return -1;
    }

    /**
     * Gets Operating Mode from DeviceState
     * @param operatingModeState DeviceState
     * @return Operating Mode State according to {@link EPOSDevicesStates.OperatingModeState}
     * , -1 if the state has no value or if it is not parse-able
     */
    public static int getOperatingModeFromState(DeviceState operatingModeState) {
        // Example: value "3" returns 3; "abc" throws NumberFormatException and returns -1; a null
        // state or value also returns -1.
        if(operatingModeState != null && operatingModeState.getValue() != null) {
            try {
                return Integer.parseInt(operatingModeState.getValue());
            } catch(NumberFormatException e) {
                return -1;
            }
        }

        return -1;
    }

    /**
     * Sets the reduced temperature
     * @param reducedTemperature Value of temperature in Celsius degrees
     * @param label Label of the command
     */
    public void setReducedTemperature(float reducedTemperature, String label) {
        applyWithCommand(DeviceCommandUtils.getCommandForReducedTemperature(reducedTemperature), label, false);
    }

    /**
     * Gets the reduced temperature
     * @return Value of temperature in Celsius degrees
     */
    public float getReducedTemperature() {
        // Always read from this device, whatever the heating or cooling flags say.
        DeviceState s = findStateWithName("lpb:ReducedTemperatureState");
        return getTemperatureCelsiusFromState(s,getTemperatureMeasuredType());
    }

    /**
     * Gets the reduced temperature
     * @param action Action received from a websocket and containing values requested to be updated
     * @return Value of temperature in Celsius degrees
     * , -1 if this information is not included in the action
     */
    public float getReducedTemperatureFromAction(Action action) {
        List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState s:deviceStates){
            // Only the state name counts; -1 when it is absent.
            if(s.getName().equalsIgnoreCase("lpb:ReducedTemperatureState")) {
                return getTemperatureCelsiusFromState(s, getTemperatureMeasuredType());
            }
        }
        return -1;
    }

    private void refreshOperatingMode() {
        // The refresh goes out under the device's own label, since no caller label is available
        // inside the delayed Runnable.
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshOperatingMode(), getLabel(), false, true);
    }

    private void refreshComfortRoomTemperature() {
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshComfortRoomTemperature(), getLabel(), false, true);
    }

    /**
     * dayOfTheWeek takes Calendar.SUNDAY (1) through Calendar.SATURDAY (7); any other value
     * returns null, as does a missing time-switch program device.
     */
    public List<TimeSlot> getTimeSwitchSlotsForDay(int dayOfTheWeek) {
        TimeSwitchProgram timeSwitchProgram = getTimeSwitchProgramDevice();
        if (timeSwitchProgram == null) {
            return null;
        }

        switch (dayOfTheWeek){
            case Calendar.SUNDAY:
                return timeSwitchProgram.getSundayTimeSwitchProgramSlots();
            case Calendar.MONDAY:
                return timeSwitchProgram.getMondayTimeSwitchProgramSlots();
            case Calendar.TUESDAY:
                return timeSwitchProgram.getTuesdayTimeSwitchProgramSlots();
            case Calendar.WEDNESDAY:
                return timeSwitchProgram.getWednesdayTimeSwitchProgramSlots();
            case Calendar.THURSDAY:
                return timeSwitchProgram.getThursdayTimeSwitchProgramSlots();
            case Calendar.FRIDAY:
                return timeSwitchProgram.getFridayTimeSwitchProgramSlots();
            case Calendar.SATURDAY:
                return timeSwitchProgram.getSaturdayTimeSwitchProgramSlots();
        }

        return null;
    }

    /**
     * Serialises each slot to a JSON object, collects them in an array and sends the array's
     * string to the day's schedule setter. The array is built before the device lookup, so a
     * JSONException is printed even when no device exists. The return value is null.
     */
    public String setTimeSwitchSlotsForDay(int dayOfTheWeek,  List<TimeSlot> slots) {
        try {
            JSONArray weekToSend = new JSONArray();
            for(TimeSlot s : slots) {
                JSONObject day= s.toTimeSwitchJsonObject();
                weekToSend.put(day);
            }
            TimeSwitchProgram timeSwitchProgram = getTimeSwitchProgramDevice();
            if (timeSwitchProgram != null) {
                switch (dayOfTheWeek){
                    case Calendar.SUNDAY:
                        timeSwitchProgram.setSundayTimeSwitchSchedule(weekToSend.toString());
                        break;
                    case Calendar.MONDAY:
                        timeSwitchProgram.setMondayTimeSwitchSchedule(weekToSend.toString());
                        break;
                    case Calendar.TUESDAY:
                        timeSwitchProgram.setTuesdayTimeSwitchSchedule(weekToSend.toString());
                        break;
                    case Calendar.WEDNESDAY:
                        timeSwitchProgram.setWednesdayTimeSwitchSchedule(weekToSend.toString());
                        break;
                    case Calendar.THURSDAY:
                        timeSwitchProgram.setThursdayTimeSwitchSchedule(weekToSend.toString());
                        break;
                    case Calendar.FRIDAY:
                        timeSwitchProgram.setFridayTimeSwitchSchedule(weekToSend.toString());
                        break;
                    case Calendar.SATURDAY:
                        timeSwitchProgram.setSaturdayTimeSwitchSchedule(weekToSend.toString());
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes the same slot list to each listed day in turn; each day is a separate setter call on
     * the time-switch device.
     */
    public String copyTimeSlots(List<TimeSlot> slotsToCopy, List<Integer> reportDays) {
        for(Integer i : reportDays)
            setTimeSwitchSlotsForDay(i,slotsToCopy);
        return "";
    }

    /**
     * Both holiday programs get the same first and last day; a program that is not found is
     * skipped.
     */
    public void setHolidaysPeriod(Date dateOfFirstDay, Date dateOfLastDay) {
        HolidayPrograms holidayPrograms1 = getHolidayPrograms1Device();
        HolidayPrograms holidayPrograms2 = getHolidayPrograms2Device();

        if(holidayPrograms1 != null) {
            holidayPrograms1.setHolidaysPeriod1FirstDay(dateOfFirstDay, "");
            holidayPrograms1.setHolidaysPeriod1LastDayState(dateOfLastDay, "");
        }

        if(holidayPrograms2 != null) {
            holidayPrograms2.setHolidaysPeriod1FirstDay(dateOfFirstDay, " ");
            holidayPrograms2.setHolidaysPeriod1LastDayState(dateOfLastDay, "");
        }
    }

    /**
     * A HolidayPrograms device matches when its URL suffix from the last '#' equals "#8", ignoring
     * case.
     */
    public HolidayPrograms getHolidayPrograms1Device() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof HolidayPrograms) {
                int index = device.getDeviceUrl().lastIndexOf("#");
                if (device.getDeviceUrl().substring(index).equalsIgnoreCase(HOLIDAY_PROG_HC1_TAG)) {
                    return (HolidayPrograms) device;
                }
            }
        }

        return null;
    }

    /**
     * Same lookup as above with the "#9" tag.
     */
    public HolidayPrograms getHolidayPrograms2Device() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof HolidayPrograms) {
                int index = device.getDeviceUrl().lastIndexOf("#");
                if (device.getDeviceUrl().substring(index).equalsIgnoreCase(HOLIDAY_PROG_HC2_TAG)) {
                    return (HolidayPrograms) device;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the clock-time state is absent or cannot be parsed.
     */
    public Date getClockTime() {
        DeviceState deviceState = findStateWithName("lpb:ClockTimeState");
        return getClockTimeStateFromState(deviceState);
    }

    private Date getClockTimeStateFromState(DeviceState deviceState) {
        if (deviceState == null) {
            return null;
        }

        // parse reports success as a boolean; only then is the parsed day read from the shared
        // parser.
        if (this.parser.parse(deviceState.getValue())) {
            HolidayDay holidayDay = this.parser.getHolidayDay();

            Calendar c = Calendar.getInstance();
            // Calendar.set takes the month as a zero-based index, so holidayDay.getMonth() is used
            // directly as that index; fields not set here, such as milliseconds, keep their
            // current-time values from getInstance.
            c.set(holidayDay.getYear(),
                    holidayDay.getMonth(),
                    holidayDay.getDay(),
                    holidayDay.getHour(),
                    holidayDay.getMinute(),
                    holidayDay.getSecond());

            return c.getTime();
        }

        return null;
    }

    /**
     * Delegates to the Kotlin extension and passes this device, so the conversion can use the
     * measured-temperature type given by the caller.
     */
    private float getTemperatureCelsiusFromState(DeviceState state, EPOSDevicesStates.TemperatureMeasuredType thermostat) {
        return DeviceExtKt.getTemperatureCelsiusFromState(this, state, thermostat);
    }
}
