/*
 * Exercises climate device control views from device JSON to the commands they give. described
 * turns state name and value pairs into the box's JSON, device passes it through the device
 * factory, and features builds the attribute list that announces supported features. open then
 * gets the control view for an execution or a scenario, puts it in a touch layout, lets delayed
 * work run and lays it out at 1080 by 1920. Tests tap the view's controls and read the result
 * through commands, which returns the view's command list or null when it gives nothing. Tests
 * that use DeviceTestSupport's offline mode stop it in a finally block, so it ends even when an
 * assertion fails.
 */
package com.lorvivik.tahoma.devices.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceTestSupport;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory;
import com.lorvivik.tahoma.devices.widgets.LorvivikThermostatTemperatureBar;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Thermostats, heat pumps, hot water and HVAC units: each device is built by the app's device
 * factory, its control view is opened inside the touch layout of the device screen, the user
 * picks a mode and the view gives the commands that the app then sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ClimateControlViewsTest
{
    /**
     * Made fresh before each test; every control view, dialog and bar here is built with it.
     */
    private Context context;

    @Before
    public void setUp()
    {
        // Set first, as the themed context below wraps it.
        Tahoma.CONTEXT = RuntimeEnvironment.getApplication();
        // The device screen's dialog carries the app's theme.
        context = new ContextThemeWrapper(Tahoma.CONTEXT, R.style.Theme_MaterialComponents_Light_NoActionBar_Bridge);
    }

    /** The device as the box describes it. */
    static JSONObject described(String deviceUrl, String widget, JSONArray attributes, String... states) throws Exception
    {
        // States come as name and value pairs: ("a", "1", "b", "2") gives two entries, and an odd
        // count makes states[i + 1] throw.
        JSONArray stateArray = new JSONArray();
        for (int i = 0; i < states.length; i += 2)
        {
            // Each state gets the same type field; only its name and value vary.
            stateArray.put(new JSONObject().put("name", states[i]).put("type", "3").put("value", states[i + 1]));
        }
        // The widget name doubles as the label.
        return new JSONObject()
                .put("deviceURL", deviceUrl)
                .put("widget", widget)
                .put("label", widget)
                .put("attributes", attributes)
                .put("states", stateArray);
    }

    static Device device(String deviceUrl, String widget, JSONArray attributes, String... states) throws Exception
    {
        // A new factory each call, so devices built in one test share no factory state.
        return new TaHomaDeviceFactory().getDevice(described(deviceUrl, widget, attributes, states));
    }

    /**
     * The result goes in the attributes slot of described, not the states.
     */
    static JSONArray features(String... names) throws Exception
    {
        JSONArray features = new JSONArray();
        for (String name : names)
        {
            features.put(new JSONObject().put("name", name));
        }
        // The feature list is serialised to a string inside one ogp:Features attribute:
        // features("onOff") gives a value of [{"name":"onOff"}].
        return new JSONArray().put(new JSONObject().put("name", "ogp:Features").put("type", "3").put("value", features.toString()));
    }

    /** Opens the control view the way the device screen does: inside its touch layout, laid out. */
    static View open(Context context, Device device, SteerType steerType)
    {
        // The null second argument is passed as given; steerType chooses between the execution and
        // the scenario form of the view.
        View view = ((TDevice<?>) device).getControlViewForAction(context, null, steerType);
        TouchLinearLayout screen = new TouchLinearLayout(context);
        screen.addView(view);
        // Lets tasks the view posted with up to 300 ms of delay run before it is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Exact 1080 by 1920 specs give the views real sizes; the heat pump test drags its bar at
        // a fraction of its laid-out width.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Picks a duration in the dialog of the view's edit icon; gives the command then sent, or "nothing". */
    private static String sentAfterPickingADuration(View view, int duration)
    {
        // The edit icon opens the duration dialog; the newest dialog is the one it showed.
        view.findViewById(R.id.iv_edit_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // duration is a radio button id inside that dialog, such as R.id.rb_next.
        dialog.findViewById(duration).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();

        List<Command> commands = commands(view);
        // Joins the command name with its second parameter, the duration, as in "setDerogation
        // next_mode"; a null command list gives "nothing".
        return commands == null ? "nothing" : commands.get(0).getCommandName() + " " + commands.get(0).getParameters().get(1).getValue();
    }

    static List<Command> commands(View view)
    {
        // Every control view here is a DeviceView; getCommand gives null when the view has nothing
        // to send.
        return ((DeviceView) view).getCommand();
    }

    @Test
    public void thermostatInAScenarioIsLockedOnAndGivesNothingUntilAModeIsChosen() throws Exception
    {
        // Away temperature 17 is set so the away command's temperature can be checked.
        View view = open(context, device("io://1234-5678-9012/30", "LorvivikThermostat", new JSONArray(),
                "somfythermostat:HeatingModeState", "atHomeMode",
                "somfythermostat:AtHomeTargetTemperatureState", "20",
                "somfythermostat:AwayModeTargetTemperatureState", "17"), SteerType.SteerTypeScenario);
        // In a scenario the derogation switch is shown on and cannot be changed.
        CompoundButton derogation = view.findViewById(R.id.switch_auto_manu);
        assertTrue(derogation.isChecked());
        assertFalse(derogation.isEnabled());
        assertNull(commands(view));

        view.findViewById(R.id.radioButton_away).performClick();

        // Parameters are the mode, the duration and the temperature, in that order.
        Command away = commands(view).get(0);
        assertEquals("setDerogation", away.getCommandName());
        assertEquals("awayMode", away.getParameters().get(0).getValue());
        // A scenario offers no end date: the derogation lasts until the next mode.
        assertEquals("next_mode", away.getParameters().get(1).getValue());
        // The temperature comes from AwayModeTargetTemperatureState.
        assertEquals(17f, Float.parseFloat(away.getParameters().get(2).getValue()), 0f);
    }

    @Test
    public void heatingInterfacesSendTheDurationPickedFromTheirEditIcon() throws Exception
    {
        List<String> sent = new ArrayList<>();
        // Each widget is paired with the state through which it reports a running time programme.
        String[][] widgetAndProgramme = {{"ThermostatHeatingTemperatureInterface", "core:ActiveTimeProgramState"},
                {"ValveHeatingTemperatureInterface", "io:ActiveTimeProgramState"}};
        for (String[] entry : widgetAndProgramme)
        {
            // A time programme is running, so the override can last until the next mode.
            View view = open(context, device("io://1234-5678-9012/36", entry[0], new JSONArray(), entry[1], "1"), SteerType.SteerTypeExecution);

            // Results are collected and compared once, so a failure shows what both widgets sent.
            sent.add(sentAfterPickingADuration(view, R.id.rb_next));
        }
        assertEquals(Arrays.asList("setDerogation next_mode", "setDerogation next_mode"), sent);
    }

    @Test
    public void thermostatSendsTheDurationPickedFromItsEditIcon() throws Exception
    {
        DeviceTestSupport.INSTANCE.startOffline();
        try
        {
            // An active derogation to away mode makes the edit icon offer the durations.
            View view = open(context, device("io://1234-5678-9012/38", "LorvivikThermostat", new JSONArray(),
                    "somfythermostat:HeatingModeState", "atHomeMode", "core:DerogationActivationState", "active",
                    "somfythermostat:DerogationHeatingModeState", "awayMode"), SteerType.SteerTypeExecution);
            // A second wait lets work posted after the first layout run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

            // R.id.rb_further gives further_notice.
            assertEquals("setDerogation further_notice", sentAfterPickingADuration(view, R.id.rb_further));
        }
        finally
        {
            DeviceTestSupport.INSTANCE.stopOffline();
        }
    }

    @Test
    public void temperatureBarShowsATemperatureSetBeforeItIsLaidOut()
    {
        LorvivikThermostatTemperatureBar bar = new LorvivikThermostatTemperatureBar(context);
        // Range 15 to 26, with the temperature set before the bar has any width.
        bar.setMinMax(15, 26, null);
        bar.setTemperature(20.5f);

        // Measuring and laying out at 600 by 200 comes after the value was set; the bar must still
        // report 20.5.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 200);

        assertEquals(20.5, bar.getTemperatureInHalf(), 0);
    }

    @Test
    public void hvacUnitTurnedOnInHeatSendsOnModeAndTargetAndOffSendsOnlyOff() throws Exception
    {
        // The onOff feature is announced through the attribute built by features.
        View view = open(context, device("io://1234-5678-9012/31", "DynamicHvacCentralUnit", features("onOff")), SteerType.SteerTypeExecution);

        view.findViewById(R.id.radioButton_heat).performClick();
        List<Command> on = commands(view);
        // Heat gives three commands: on, then the heat mode, then a target temperature.
        assertEquals(3, on.size());
        assertEquals("on", on.get(0).getParameters().get(0).getValue());
        assertEquals("heat", on.get(1).getParameters().get(0).getValue());
        // No target known: the lowest settable temperature, 5 by default.
        assertEquals(5f, Float.parseFloat(on.get(2).getParameters().get(0).getValue()), 0f);

        // Off replaces the whole list with the single off command.
        view.findViewById(R.id.radioButton_off).performClick();
        List<Command> off = commands(view);
        assertEquals(1, off.size());
        assertEquals("off", off.get(0).getParameters().get(0).getValue());
    }

    @Test
    public void heatPumpSetToEcoSendsTheModeWithTheEcoTemperature() throws Exception
    {
        // Eco 17 and comfort 21, so the eco command's temperature shows which one was used.
        Device heatPump = device("io://1234-5678-9012/32", "HeatPump", new JSONArray(),
                "core:EcoRoomTemperatureState", "17", "core:ComfortRoomTemperatureState", "21");
        View view = open(context, heatPump, SteerType.SteerTypeExecution);

        view.findViewById(R.id.chk_heatpump_eco).performClick();

        List<Command> commands = commands(view);
        // Two commands: the active mode, then the eco temperature 17.
        assertEquals("setActiveMode", commands.get(0).getCommandName());
        assertEquals("eco", commands.get(0).getParameters().get(0).getValue());
        assertEquals("setEcoTemperature", commands.get(1).getCommandName());
        assertEquals(17f, Float.parseFloat(commands.get(1).getParameters().get(0).getValue()), 0f);
        // The saved action reads its temperature back from these commands.
        assertEquals("core:TargetRoomTemperatureState", heatPump.getStateFromCommandList(commands).get(0).getName());
    }

    @Test
    public void hotWaterBoostIsSentWhenTickedAndLockedWhenNotAllowed() throws Exception
    {
        // With forced heating allowed, the view starts with an empty list, not null.
        View allowed = open(context, device("io://1234-5678-9012/33", "DomesticHotWaterTank", new JSONArray(),
                "io:AllowForceHeatingState", "on"), SteerType.SteerTypeExecution);
        assertEquals(0, commands(allowed).size());

        allowed.findViewById(R.id.img_boost).performClick();
        Command boost = commands(allowed).get(0);
        assertEquals("setForceHeating", boost.getCommandName());
        assertEquals("on", boost.getParameters().get(0).getValue());

        // With forced heating not allowed, the boost control is disabled.
        View refused = open(context, device("io://1234-5678-9012/34", "DomesticHotWaterTank", new JSONArray(),
                "io:AllowForceHeatingState", "off"), SteerType.SteerTypeExecution);
        assertFalse(refused.findViewById(R.id.img_boost).isEnabled());
    }

    @Test
    public void rtsThermostatSendsTheTappedMode() throws Exception
    {
        // An RTS address and widget give a view whose mode labels are tapped directly.
        View view = open(context, device("rts://1234-5678-9012/35", "RTSThermostat", new JSONArray()), SteerType.SteerTypeExecution);

        view.findViewById(R.id.txt_eco).performClick();

        // The tapped mode is the command name itself, ecoMode, not a parameter.
        assertEquals("ecoMode", commands(view).get(0).getCommandName());
    }

    @Test
    public void thermostatRefreshedIntoADerogationGivesNothingUntilTouched() throws Exception
    {
        DeviceTestSupport.INSTANCE.startOffline();
        try
        {
            // Derogation inactive, so the view opens with nothing to send.
            Device thermostat = device("io://1234-5678-9012/36", "LorvivikThermostat", new JSONArray(),
                    "somfythermostat:HeatingModeState", "atHomeMode", "core:DerogationActivationState", "inactive");
            LorvivikThermostatView view = (LorvivikThermostatView) open(context, thermostat, SteerType.SteerTypeExecution);
            assertNull(view.getCommand());

            // The refresh reports a derogation started elsewhere, which turns the switch on.
            List<DeviceState> refreshed = new ArrayList<>();
            refreshed.add(new DeviceState("somfythermostat:HeatingModeState", CommandParameter.Type.STRING, "atHomeMode"));
            refreshed.add(new DeviceState("core:DerogationActivationState", CommandParameter.Type.STRING, "active"));
            refreshed.add(new DeviceState("somfythermostat:DerogationHeatingModeState", CommandParameter.Type.STRING, "awayMode"));
            // The new states go into the device first; onExecutionCompleted with refresh then
            // makes the view read them.
            thermostat.setState(refreshed);
            view.onExecutionCompleted("refresh", "refresh");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

            assertTrue(((CompoundButton) view.findViewById(R.id.switch_auto_manu)).isChecked());
            // The switch follows the refreshed state, yet no command appears because the user
            // touched nothing.
            assertNull(view.getCommand());
        }
        finally
        {
            DeviceTestSupport.INSTANCE.stopOffline();
        }
    }

    @Test
    public void heatingInterfaceInAScenarioSendsItsManualModeAndShowsItsOwnSetPoints() throws Exception
    {
        // Manual mode with eco as set point, in a scenario.
        View view = open(context, device("io://1234-5678-9012/37", "LorvivikHeatingTemperatureInterface", new JSONArray(),
                "core:OnOffState", "on", "ovp:HeatingTemperatureInterfaceActiveModeState", "manu",
                "ovp:HeatingTemperatureInterfaceSetPointModeState", "eco",
                "core:ComfortRoomTemperatureState", "21", "core:EcoRoomTemperatureState", "17",
                "core:FrostProtectionRoomTemperatureState", "8"), SteerType.SteerTypeScenario);

        assertTrue(((RadioButton) view.findViewById(R.id.chk_eco_thermo)).isChecked());
        // In a scenario the auto and day-off choices are disabled.
        assertFalse(view.findViewById(R.id.chk_auto_new).isEnabled());
        assertFalse(view.findViewById(R.id.chk_dayof_thermo).isEnabled());
        // The command starts from the eco set point the device reported.
        assertEquals("eco", commands(view).get(0).getParameters().get(0).getValue());

        view.findViewById(R.id.chk_comfort_thermo).performClick();

        // The gauge shows the comfort state 21 with one decimal in the app's locale, such as
        // "21.0" or "21,0".
        assertEquals(String.format(DateUtils.locale, "%.1f", 21f), ((TextView) view.findViewById(R.id.txtGaugeTemperature)).getText().toString());
        assertEquals("comfort", commands(view).get(0).getParameters().get(0).getValue());
    }

    @Test
    public void heatingInterfaceOpenedInManualShowsTheComfortSetPointWhenAutoIsTapped() throws Exception
    {
        View view = open(context, device("io://1234-5678-9012/43", "LorvivikHeatingTemperatureInterface", new JSONArray(),
                "core:OnOffState", "on", "ovp:HeatingTemperatureInterfaceActiveModeState", "manu",
                "ovp:HeatingTemperatureInterfaceSetPointModeState", "eco",
                "core:ComfortRoomTemperatureState", "21", "core:EcoRoomTemperatureState", "17"), SteerType.SteerTypeExecution);

        // The device was in manual with eco; tapping auto makes the gauge show the comfort set
        // point.
        view.findViewById(R.id.chk_auto_new).performClick();

        TextView gauge = view.findViewById(R.id.txtGaugeTemperature);
        assertEquals(String.format(DateUtils.locale, "%.1f", 21f), gauge.getText().toString());
        assertEquals(View.VISIBLE, gauge.getVisibility());
    }

    @Test
    public void heaterRestoredInHolidaysWithItsDetectionsOnKeepsTheBagAndNoWindowIndicator() throws Exception
    {
        DeviceTestSupport.INSTANCE.startOffline();
        try
        {
            // The uiClass is added to the description before the factory builds the device.
            Device heater = new TaHomaDeviceFactory().getDevice(described("io://1234-5678-9012/41", "AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint", new JSONArray(),
                    "io:TargetHeatingLevelState", "frostprotection", "core:OccupancyActivationState", "active",
                    "core:OpenWindowDetectionActivationState", "active").put("uiClass", "HeatingSystem"));
            // The device is registered with its UI class before its view opens.
            UiClassManager.getInstance().setUiClassForNewDevice(heater);
            AtlanticElectricalHeaterWithAdjustableTemperatureSetpointView view = (AtlanticElectricalHeaterWithAdjustableTemperatureSetpointView) open(context, heater, SteerType.SteerTypeExecution);

            // Frost protection as heating level, with occupancy and open-window detection active,
            // makes the view take the holiday state.
            assertTrue(view.isHolidayState());
            // The left middle icon is the bag, and the left bottom one, checked next, is hidden.
            assertEquals(R.drawable.icon_bag, shadowOf(((ImageView) view.findViewById(R.id.image_left_mid)).getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, view.findViewById(R.id.image_left_bot).getVisibility());
        }
        finally
        {
            DeviceTestSupport.INSTANCE.stopOffline();
        }
    }

    @Test
    public void hitachiHotWaterSendsItsSetTemperatureAndNamesOffInAScenario() throws Exception
    {
        View running = open(context, device("modbus://1234-5678-9012/38", "HitachiDHW", new JSONArray(),
                "modbus:StatusDHWState", "standard", "modbus:StatusDHWSettingTemperatureState", "55",
                "core:DHWTemperatureState", "50"), SteerType.SteerTypeExecution);

        // First the running mode, then the set temperature.
        List<Command> commands = commands(running);
        assertEquals("standard", commands.get(0).getParameters().get(0).getValue());
        // The set temperature 55 is sent, not the measured 50.
        assertEquals(55f, Float.parseFloat(commands.get(1).getParameters().get(0).getValue()), 0f);

        // A scenario starts the tank off.
        View scenario = open(context, device("modbus://1234-5678-9012/39", "HitachiDHW", new JSONArray(),
                "modbus:StatusDHWState", "standard", "modbus:StatusDHWSettingTemperatureState", "55"), SteerType.SteerTypeScenario);
        // The scenario's action label is the off text.
        assertEquals(context.getString(R.string.vendor_hitachi_dhw_dhw_js_commands_off), ((DeviceView) scenario).getLabelActionGroup());
    }

    @Test
    public void hitachiZoneKeepsItsHolidayReturnDateWhenThePickerIsOpenedAgain() throws Exception
    {
        HitachiAirToWaterHeaterZoneView view = (HitachiAirToWaterHeaterZoneView) open(context, device("modbus://1234-5678-9012/40", "HitachiAirToWaterHeatingZone", new JSONArray(),
                "modbus:ControlUnitModeState", "manu",
                "modbus:WaterHeatingSettingTemperatureStatusZone1State", "35",
                "modbus:WaterHeatingSettingTemperatureControlZone1State", "35"), SteerType.SteerTypeExecution);
        // June 10 of next year lies after the run date, whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Local midnight of that date, the value the view should keep.
        long returnDate = new GregorianCalendar(year, Calendar.JUNE, 10).getTimeInMillis();

        // The holiday choice opens a date picker in an alert dialog.
        view.findViewById(R.id.radioButton_holiday).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(year, Calendar.JUNE, 10);
        // Confirming sets the holiday time to the picked date.
        picker.findViewById(R.id.date_time_set).performClick();
        assertEquals(returnDate, view.getHolidayTime());

        // Opened again and confirmed as it is.
        view.findViewById(R.id.radioButton_holiday).performClick();
        // The reopened picker is confirmed without changes, and the time must not move.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.date_time_set).performClick();

        assertEquals(returnDate, view.getHolidayTime());
    }

    @Test
    public void airToAirHeatPumpKeepsTheDraggedTargetWhenAFanSpeedIsTapped() throws Exception
    {
        HitachiAirToAirHeatPumpView view = (HitachiAirToAirHeatPumpView) open(context, device("ovp://1234-5678-9012/42", "HitachiAirToAirHeatPump", new JSONArray(),
                "ovp:MainOperationState", "on", "ovp:ModeChangeState", "heating",
                "ovp:TemperatureChangeState", "20", "ovp:RoomTemperatureState", "19"), SteerType.SteerTypeExecution);
        // The bar is the temperature slider, laid out by open.
        View bar = view.findViewById(R.id.BarSliderHItachi1);
        long now = SystemClock.uptimeMillis();
        // A touch-down at three quarters of the bar's width, 10 pixels from its top, moves the
        // target.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.75f, 10, 0));
        int dragged = view.getTemperaturePosition();
        // The drag must have moved the position away from the reported 20.
        assertNotEquals(20, dragged);

        // Tapping a fan speed rebuilds the command.
        view.findViewById(R.id.imageButton_hitfan2).performClick();

        // The command's second parameter must be the dragged position as text: a drag to 24 gives
        // "24".
        assertEquals("" + dragged, commands(view).get(0).getParameters().get(1).getValue());
    }
}
