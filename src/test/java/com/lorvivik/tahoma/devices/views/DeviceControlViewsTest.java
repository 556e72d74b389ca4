/*
 * Each test builds one device from a JSON description through the app's device factory, opens its
 * control view with or without a saved scenario step, acts on it by clicks, slider changes or raw
 * touch events, and checks the commands and label the view then gives. The helpers cover the
 * shared steps: making a device, opening its view, laying it out, sending touches and demanding
 * exactly one command. The static application context is set before every test because the views
 * and devices run against the Robolectric application. The last tests check device-level naming,
 * drawing and steer-type checks without opening a view.
 */
package com.lorvivik.tahoma.devices.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandName;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.DeviceTestSupport;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.drarefen.view.rollershutter.RollerShutterView;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory;
import com.lorvivik.tahoma.devices.views.PositionabelScreen.PositionableScreenView;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.TDevice;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One device of each family is built from its JSON description by the app's device factory, its
 * control view is opened as the device screen opens it, the user acts on it and the view gives
 * the command that the app then sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceControlViewsTest
{
    /**
     * The Robolectric application, refreshed before each test and passed to every view the tests
     * open.
     */
    private Context context;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        // The app's static context is pointed at the same application, so code that reads
        // Tahoma.CONTEXT sees the test's resources.
        Tahoma.CONTEXT = context;
    }

    /**
     * States come as flat name/value pairs, e.g. ("core:OnOffState", "off") gives one state named
     * core:OnOffState with value "off"; an odd count throws at states[i + 1]. The label is set to
     * the widget name, which the action-name tests rely on when they expect
     * "PositionableExteriorVenetianBlind - ...".
     */
    private static Device device(String deviceUrl, String widget, String... states) throws Exception
    {
        JSONArray stateArray = new JSONArray();
        for (int i = 0; i < states.length; i += 2)
        {
            // Every state gets type "3" whatever its value, so numeric states such as "60" arrive
            // as strings.
            stateArray.put(new JSONObject().put("name", states[i]).put("type", "3").put("value", states[i + 1]));
        }
        return new TaHomaDeviceFactory().getDevice(new JSONObject()
                .put("deviceURL", deviceUrl)
                .put("widget", widget)
                .put("label", widget)
                .put("states", stateArray));
    }

    private View open(Device device, SteerType steerType)
    {
        // A null action opens the view as for a live device with no saved step; the cast fails if
        // the factory returns a device that is not a TDevice.
        return ((TDevice<?>) device).getControlViewForAction(context, null, steerType);
    }

    private static String text(Command command)
    {
        return DeviceTestSupport.INSTANCE.text(command);
    }

    /** A layout pass of the view, as one that its screen asks for. */
    private static void layOut(View view)
    {
        view.requestLayout();
        // The view must already carry layout params; their width and height are taken as exact
        // pixel sizes, so measure and layout agree and touch coordinates land where the view drew.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);
    }

    private static void touch(View view, int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0; calling onTouchEvent directly
        // skips dispatch, so only this view handles the event, not its children.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Command only(List<Command> commands)
    {
        // Fails the test on zero or several commands instead of returning the first, so a view
        // that adds a stray command is caught.
        assertEquals(1, commands.size());
        return commands.get(0);
    }

    @Test
    public void lightTurnsOnWithItsTimerAndOff() throws Exception
    {
        View view = open(device("io://1234-5678-9012/1", "OnOffLight", "core:OnOffState", "off"), SteerType.SteerTypeExecution);

        // The up button turns the light on: the view gives ON_WITH_TIMER with a timer parameter of
        // "0".
        view.findViewById(R.id.img_rts_up).performClick();
        Command on = only(((DeviceView) view).getCommand());
        assertEquals(DeviceCommandName.ON_WITH_TIMER, on.getCommandName());
        assertEquals("0", on.getParameters().get(0).getValue());

        view.findViewById(R.id.img_rts_down).performClick();
        assertEquals(DeviceCommandName.OFF, only(((DeviceView) view).getCommand()).getCommandName());
    }

    @Test
    public void onOffViewsSendTheTimerOfTheActionTheyShow() throws Exception
    {
        List<String> expected = new ArrayList<>();
        List<String> sent = new ArrayList<>();
        // The plug's slider counts whole minutes only.
        String[][] widgetAndTimer = {{"StatefulOnOffLight", "90"}, {"TimedOnOff", "90"}, {"StatefulOnOff", "240"}};
        for (String[] entry : widgetAndTimer)
        {
            Device device = device("io://1234-5678-9012/12", entry[0]);
            Action action = new Action(device.getDeviceUrl());
            action.setCommands(new ArrayList<>(Arrays.asList(
                    DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.ON, Integer.parseInt(entry[1])))));
            View view = ((TDevice<?>) device).getControlViewForAction(context, action, SteerType.SteerTypeScenario);
            // A dialog measures its content several times before it shows it.
            for (int pass = 0; pass < 12; pass++)
            {
                // forceLayout makes each measure a full pass, so any state a view resets while
                // measuring shows up.
                view.forceLayout();
                view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            }

            Command on = only(((DeviceView) view).getCommand());
            // Command name and parameter values joined by spaces, e.g. ON_WITH_TIMER followed by "
            // 90".
            StringBuilder text = new StringBuilder(on.getCommandName());
            for (CommandParameter parameter : on.getParameters())
            {
                text.append(' ').append(parameter.getValue());
            }
            expected.add(DeviceCommandName.ON_WITH_TIMER + " " + entry[1]);
            sent.add(text.toString());
        }
        // Comparing whole lists reports every widget whose timer drifted, not just the first.
        assertEquals(expected, sent);
    }

    @Test
    public void dimmerKeepsItsIntensityForTheTimerSet() throws Exception
    {
        View view = open(device("io://1234-5678-9012/10", "DimmerLight", "core:LightIntensityState", "60", "core:OnOffState", "on"), SteerType.SteerTypeExecution);

        ((SeekBar) view.findViewById(R.id.timer)).setProgress(50);

        Command command = only(((DeviceView) view).getCommand());
        assertEquals(DeviceCommandName.SET_INTENSITY_WITH_TIMER, command.getCommandName());
        // First parameter keeps the state's intensity 60; the second is the timer the test expects
        // for slider progress 50, 300.
        assertEquals("60", command.getParameters().get(0).getValue());
        assertEquals("300", command.getParameters().get(1).getValue());
    }

    @Test
    public void rollerShutterDraggedToTheBottomCloses() throws Exception
    {
        PositionableRollerShutterViewNew view = (PositionableRollerShutterViewNew) open(
                device("io://1234-5678-9012/2", "PositionableRollerShutter", "core:ClosureState", "30"), SteerType.SteerTypeExecution);
        // Before a touch, the view gives no command at all.
        assertNull(view.getCommand());

        // A 600 by 900 layout gives the touch below a frame to be mapped against.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 900);
        RollerShutterView shutter = view.findViewById(R.id.shutter);
        long now = SystemClock.uptimeMillis();
        // y 5000 is far below the 900-pixel view, so the touch lies past the end of the shutter's
        // travel and must give a full close.
        shutter.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 5000, 0));

        assertEquals(DeviceCommandName.CLOSE, only(view.getCommand()).getCommandName());
        // The label for the step is the localized close text, not a percentage.
        assertEquals(context.getString(R.string.vendor_common_common_js_commands_motor_close), view.getLabelActionGroup());
    }

    @Test
    public void awningDraggedOutDeploysFully() throws Exception
    {
        PositionableHorizontalAwningView view = (PositionableHorizontalAwningView) open(
                device("io://1234-5678-9012/11", "PositionableHorizontalAwning", "core:DeploymentState", "0"), SteerType.SteerTypeExecution);
        // With deployment 0 the view opens already giving a deployment command of 0, before any
        // touch.
        Command folded = only(view.getCommand());
        assertEquals(DeviceCommandName.DEPLOYMENT_COMMAND, folded.getCommandName());
        assertEquals("0", folded.getParameters().get(0).getValue());

        long now = SystemClock.uptimeMillis();
        // A move with no preceding down, far below the unlaid-out view, must still count as fully
        // deployed: parameter "100".
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 5000, 0));

        assertEquals("100", only(view.getCommand()).getParameters().get(0).getValue());
    }

    @Test
    public void pergolaTouchedBelowItsTravelKeepsItsShutterWhereItWas() throws Exception
    {
        PergolaHorizontalAwningView view = (PergolaHorizontalAwningView) open(
                device("io://1234-5678-9012/18", "PergolaHorizontalAwning", "core:DeploymentState", "30"), SteerType.SteerTypeExecution);
        layOut(view);
        // Drawing into a Robolectric canvas records its draw calls as a text description.
        Canvas before = new Canvas(Bitmap.createBitmap(290, 252, Bitmap.Config.ARGB_8888));
        view.draw(before);

        touch(view, MotionEvent.ACTION_DOWN, 0, 10000);

        Canvas after = new Canvas(Bitmap.createBitmap(290, 252, Bitmap.Config.ARGB_8888));
        view.draw(after);
        // Equal descriptions mean the touch below the travel changed nothing that is drawn.
        assertEquals(shadowOf(before).getDescription(), shadowOf(after).getDescription());
    }

    @Test
    public void gateOpensAndClosesFromItsSideButtons() throws Exception
    {
        // The gate has no states; its commands come only from the left and right buttons.
        View view = open(device("rts://1234-5678-9012/3", "OpenCloseGate"), SteerType.SteerTypeExecution);

        view.findViewById(R.id.img_rts_left).performClick();
        assertEquals(DeviceCommandName.OPEN, only(((DeviceView) view).getCommand()).getCommandName());

        view.findViewById(R.id.img_rts_right).performClick();
        assertEquals(DeviceCommandName.CLOSE, only(((DeviceView) view).getCommand()).getCommandName());
    }

    @Test
    public void closedDoorLockOpensOnATapAndUnknownGivesNothing() throws Exception
    {
        DoorLockView closed = (DoorLockView) open(device("io://1234-5678-9012/4", "DoorLock", "core:OpenClosedState", "100"), SteerType.SteerTypeExecution);
        // Closed state 100 opens giving CLOSE, the command that keeps it as it is.
        assertEquals(DeviceCommandName.CLOSE, only(closed.getCommand()).getCommandName());

        closed.findViewById(R.id.image_center).performClick();
        // A tap on the centre image switches the command to OPEN.
        assertEquals(DeviceCommandName.OPEN, only(closed.getCommand()).getCommandName());

        DoorLockView halfWay = (DoorLockView) open(device("io://1234-5678-9012/5", "DoorLock", "core:OpenClosedState", "50"), SteerType.SteerTypeExecution);
        // A state of 50 is neither open nor closed, so the view gives null.
        assertNull(halfWay.getCommand());
    }

    @Test
    public void lockAwaitingItsRefreshGivesNoCommand() throws Exception
    {
        // While the device screen waits for the lock's refreshed state, the view has no state yet.
        DeviceView view = (DeviceView) open(device("io://1234-5678-9012/12", "LockUnlockDoorLockWithUnknownPosition",
                "core:LockedUnlockedState", "locked"), SteerType.SteerTypeExecution);

        // Here the view gives an empty list rather than null, so the size check holds.
        assertEquals(0, view.getCommand().size());
    }

    @Test
    public void disarmedAlarmPanelArmsTotallyWithThePerimeter() throws Exception
    {
        AlarmPanelControllerView view = (AlarmPanelControllerView) open(device("verisure://1234-5678-9012/6", "AlarmPanelController",
                "verisure:AlarmPanelMainArmTypeState", "disarmed", "verisure:PerimeterArmedState", "disarmed"), SteerType.SteerTypeExecution);
        // Disarmed main and perimeter states give a single OFF.
        assertEquals(DeviceCommandName.OFF, only(view.getCommand()).getCommandName());

        view.findViewById(R.id.chk_total).performClick();
        view.findViewById(R.id.chk_exterior).performClick();

        // Order matters: the main arming comes first and the perimeter arming second, matched by
        // index.
        List<Command> commands = view.getCommand();
        assertEquals(2, commands.size());
        assertEquals(DeviceCommandName.ARM, commands.get(0).getCommandName());
        assertEquals(DeviceCommandName.ARM_PERIMETER, commands.get(1).getCommandName());
    }

    @Test
    public void alarmArmedForTheDayCannotBeSwitchedToTotal() throws Exception
    {
        AlarmPanelControllerView view = (AlarmPanelControllerView) open(device("verisure://1234-5678-9012/7", "AlarmPanelController",
                "verisure:AlarmPanelMainArmTypeState", "armedDay", "verisure:PerimeterArmedState", "disarmed"), SteerType.SteerTypeExecution);

        android.widget.CompoundButton total = view.findViewById(R.id.chk_total);
        total.performClick();

        // With the alarm armed for the day, a click on total leaves it unchecked and the command
        // stays ARM_PARTIAL_DAY.
        assertFalse(total.isChecked());
        assertEquals(DeviceCommandName.ARM_PARTIAL_DAY, only(view.getCommand()).getCommandName());
    }

    @Test
    public void alarmControllerReopenedFromItsScenarioStepKeepsTheSavedCommand() throws Exception
    {
        Device alarm = device("myfox://1234-5678-9012/34", "MyFoxAlarmController", "myfox:AlarmStatusState", "disarmed");
        // The scenario step holds an ARM command, so the view must rebuild its choice from the
        // step, not from the disarmed state.
        View view = ((TDevice<?>) alarm).getControlViewForAction(context, action(alarm, DeviceCommandUtils.getCommandForArm()), SteerType.SteerTypeScenario);

        assertTrue(((android.widget.RadioButton) view.findViewById(R.id.rb_total)).isChecked());
        assertEquals(DeviceCommandName.ARM, only(((DeviceView) view).getCommand()).getCommandName());
    }

    @Test
    public void pilotWireHeatingSendsTheChosenSetPointMode() throws Exception
    {
        View view = open(device("io://1234-5678-9012/8", "LorvivikPilotWireHeatingInterface",
                "core:OnOffState", "on", "ovp:HeatingTemperatureInterfaceSetPointModeState", "comfort"), SteerType.SteerTypeExecution);

        // A click on the eco radio replaces the comfort mode read from the state.
        view.findViewById(R.id.rad_eco).performClick();

        Command command = only(((DeviceView) view).getCommand());
        assertEquals(DeviceCommandName.SET_POINT_MODE_COMMAND, command.getCommandName());
        // The mode is sent as its lowercase name, "eco".
        assertEquals("eco", command.getParameters().get(0).getValue());
    }

    @Test
    public void pilotWireHeatingOffInAScenarioStartsAtComfort() throws Exception
    {
        View view = open(device("io://1234-5678-9012/9", "LorvivikPilotWireHeatingInterface", "core:OnOffState", "off"), SteerType.SteerTypeScenario);

        // In a scenario the off choice is disabled, so a device that is off starts on comfort and
        // gives comfort as its mode.
        assertFalse(view.findViewById(R.id.rad_off).isEnabled());
        assertTrue(((android.widget.RadioButton) view.findViewById(R.id.rad_comfort)).isChecked());
        assertEquals("comfort", only(((DeviceView) view).getCommand()).getParameters().get(0).getValue());
    }

    @Test
    public void pilotWireHeaterReopenedFromItsScenarioStepKeepsTheStoredLevel() throws Exception
    {
        // The heater has no states; its level comes only from the saved eco step.
        Device heater = device("io://1234-5678-9012/10", "LorvivikPilotWireElectricalHeater");
        Action eco = action(heater, DeviceCommandUtils.getCommandForHeatingLevel(EPOSDevicesStates.LorvivikHeatingMode.ECONOMY));
        View view = ((TDevice<?>) heater).getControlViewForAction(context, eco, SteerType.SteerTypeScenario);

        // text gives the command name and its value, "setHeatingLevel eco".
        assertEquals("setHeatingLevel eco", text(only(((DeviceView) view).getCommand())));
    }

    @Test
    public void dimmerLabelTellsTheIntensityAndTimerItSends() throws Exception
    {
        DimmerLightView view = (DimmerLightView) open(device("io://1234-5678-9012/13", "DimmerLight", "core:LightIntensityState", "60", "core:OnOffState", "on"), SteerType.SteerTypeExecution);

        ((SeekBar) view.findViewById(R.id.timer)).setProgress(50);

        Command command = only(view.getCommand());
        assertEquals("300", command.getParameters().get(1).getValue());
        // The expected label is built by the view's own static formatter from the same intensity
        // 60, timer 300 and ON state that were sent.
        assertEquals(DimmerLightView.getCommandLabel(60, 300, EPOSDevicesStates.OnOffState.ON), view.getLabelActionGroup());
    }

    @Test
    public void dimmerPlugKeepsItsTimerAndDraggedIntensityOverLayoutPassesAndSendsTheMinuteItShows() throws Exception
    {
        // A scenario's saved step: on at 60 % for five minutes.
        Device dimmer = device("io://1234-5678-9012/14", "DimmerOnOff");
        Action saved = new Action(dimmer.getDeviceUrl());
        // The step sets intensity 60 for 300 seconds with a third parameter of 0.
        saved.setCommands(new ArrayList<>(Arrays.asList(DeviceCommandUtils.getCommandForSetIntensityWithTime(60, 300, 0))));
        DimmerOnOffView view = (DimmerOnOffView) ((TDevice<?>) dimmer).getControlViewForAction(context, saved, SteerType.SteerTypeScenario);
        layOut(view);
        // The command after the first layout is kept to compare with the one after ten more
        // layouts, which must not reset the saved timer or intensity.
        String opened = text(only(view.getCommand()));
        for (int i = 0; i < 10; i++)
        {
            layOut(view);
        }
        String laidOutAgain = text(only(view.getCommand()));

        // The intensity gauge on the right is dragged up.
        touch(view, MotionEvent.ACTION_DOWN, view.getLayoutParams().width - 20, 150);
        touch(view, MotionEvent.ACTION_MOVE, view.getLayoutParams().width - 20, 120);
        int dragged = view.getIntensity();
        layOut(view);
        // The dragged intensity is read again after a layout, which must keep it.
        int draggedLaidOut = view.getIntensity();

        // The timer slider below is pulled just off its start, where it reads one minute.
        float density = context.getResources().getDisplayMetrics().density;
        // Down 5 pixels from the bottom left edge lands on the timer slider's start.
        touch(view, MotionEvent.ACTION_DOWN, 5, view.getLayoutParams().height - 5);
        // Density turns 15 dp into pixels, so the drag has the same physical length on any screen
        // and stops where the slider reads one minute.
        touch(view, MotionEvent.ACTION_MOVE, 15 * density, view.getLayoutParams().height - 5);
        // The expected command pairs the current intensity with 60 seconds, the minute the slider
        // shows.
        String oneMinute = text(DeviceCommandUtils.getCommandForDimmerOnOff(view.getIntensity(), 60));

        // The drag must really have moved the intensity away from the saved 60, or the checks
        // below would prove nothing.
        assertNotEquals(60, dragged);
        // Three pairs in one comparison: command text after repeated layouts, intensity after a
        // layout, and the sent timer against one minute.
        assertEquals(Arrays.asList(opened, dragged, oneMinute), Arrays.asList(laidOutAgain, draggedLaidOut, text(only(view.getCommand()))));
    }

    @Test
    public void alarmPanelOfUnknownStateIsLabelledOffAndPerimeterOnlyArmingKeepsTheScreen() throws Exception
    {
        // With no states at all the panel is taken as off: command OFF and the localized off
        // label.
        AlarmPanelControllerView unknown = (AlarmPanelControllerView) open(device("verisure://1234-5678-9012/15", "AlarmPanelController"), SteerType.SteerTypeExecution);
        assertEquals(DeviceCommandName.OFF, only(unknown.getCommand()).getCommandName());
        assertEquals(context.getString(R.string.vendor_verisure_alarm_alarm_js_commands_off), unknown.getLabelActionGroup());

        AlarmPanelControllerView perimeter = (AlarmPanelControllerView) open(device("verisure://1234-5678-9012/16", "AlarmPanelController",
                "verisure:AlarmPanelMainArmTypeState", "disarmed", "verisure:PerimeterArmedState", "armed"), SteerType.SteerTypeExecution);
        assertEquals(DeviceCommandName.ARM_PERIMETER, only(perimeter.getCommand()).getCommandName());
        // Perimeter-only arming gives ARM_PERIMETER with an empty label.
        assertEquals("", perimeter.getLabelActionGroup());
    }

    @Test
    public void unoScreenFirstTouchedBelowItsTravelCloses() throws Exception
    {
        PositionableScreenView view = (PositionableScreenView) open(device("io://1234-5678-9012/17", "PositionableScreenUno", "core:ClosureState", "30"), SteerType.SteerTypeExecution);
        // Like the roller shutter, the screen gives null until it is touched.
        assertNull(view.getCommand());

        // A first touch at y 10000, with no layout done, lies past the travel and must give CLOSE.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10000);

        assertEquals(DeviceCommandName.CLOSE, only(view.getCommand()).getCommandName());
    }

    private static Action action(Device device, Command... commands)
    {
        Action action = new Action(device.getDeviceUrl());
        // Arrays.asList gives a fixed-size list backed by the arguments; other tests wrap theirs
        // in an ArrayList.
        action.setCommands(Arrays.asList(commands));
        return action;
    }

    private static CommandParameter integer(int value)
    {
        // The value becomes its decimal string, e.g. 40 gives "40", typed INTEGER.
        return new CommandParameter("" + value, CommandParameter.Type.INTEGER);
    }

    @Test
    public void venetianBlindsWithoutTheAppsMetadataAreDrawn() throws Exception
    {
        String[] widgets = {"DynamicVenetianBlind", "ExteriorVenetianBlind", "PositionableExteriorVenetianBlind"};
        for (int i = 0; i < widgets.length; i++)
        {
            // JSON is built by hand to add metadata naming only a childId and an empty state list;
            // the URLs end in /20, /21 and /22.
            Device blind = new TaHomaDeviceFactory().getDevice(new JSONObject()
                    .put("deviceURL", "io://1234-5678-9012/2" + i)
                    .put("widget", widgets[i])
                    .put("label", widgets[i])
                    .put("metadata", "{\"childId\": 69}")
                    .put("states", new JSONArray()));
            // The widget name is the failure message, so a missing bitmap names its blind.
            assertNotNull(widgets[i], ((TDevice<?>) blind).createBitmapForAction(null, SteerType.SteerTypeExecution));
        }
    }

    @Test
    public void blindsAndWindowNameAStepByThePositionsItSends() throws Exception
    {
        // The localized texts carry ${pos} and ${angle} placeholders filled with the sent values.
        String setTo40 = context.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "40");
        String slatsAt70 = context.getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", "70");

        // The view's slat angle 30 is sent as orientation 70 and labelled so.
        Device exterior = device("io://1234-5678-9012/30", "PositionableExteriorVenetianBlind");
        Action tilted = action(exterior, new Command("setClosureAndOrientation", integer(40), integer(70)));
        // The name joins label, position text and slat text with " - ", using the sent orientation
        // 70.
        assertEquals("PositionableExteriorVenetianBlind - " + setTo40 + " - " + slatsAt70, ((TDevice<?>) exterior).getActionName(tilted, false, null));


        // The window's view sends closure 70 for its position 30, labelled "set to 70".
        Device window = device("io://1234-5678-9012/32", "PositionableWindow");
        Action closure70 = action(window, new Command("setClosure", integer(70)));
        // A window closure of 70 is named "set at" with 70, the value sent.
        assertEquals("PositionableWindow - " + context.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "70"),
                ((TDevice<?>) window).getActionName(closure70, false, null));
        Action opened = action(window, new Command("setClosure", integer(0)));
        // A closure of 0 is named with the open text, not "set at 0".
        assertEquals("PositionableWindow - " + context.getString(R.string.vendor_common_common_js_commands_motor_open),
                ((TDevice<?>) window).getActionName(opened, false, null));

        // A window shown wide open sends closure 0, so its view names the step "open".
        PositionableWindowViewUsed wideOpen = new PositionableWindowViewUsed(context);
        // The view is built directly and initialized with the device and its saved open step,
        // without the factory's view path.
        wideOpen.initializeWithAction(window, opened, SteerType.SteerTypeScenario);
        // Wide open in the view gives the same open label as the device's action name.
        assertEquals(context.getString(R.string.vendor_common_common_js_commands_motor_open), wideOpen.getLabelActionGroup());
    }

    @Test
    public void alarmArmedOnAllItsZonesCanBeACalendarOrScenarioStep() throws Exception
    {
        Device alarm = device("io://1234-5678-9012/33", "StatefulAlarmController");
        // All three zones go in one string parameter, "A,B,C".
        Action allZones = action(alarm, new Command("alarmZoneOn", new CommandParameter("A,B,C", CommandParameter.Type.STRING)));

        assertTrue(((TDevice<?>) alarm).isActionPresentForSteerType(allZones, SteerType.SteerTypeCalendarDay));
        // The same action must be accepted both as a calendar day step and as a scenario step.
        assertTrue(((TDevice<?>) alarm).isActionPresentForSteerType(allZones, SteerType.SteerTypeScenario));
    }
}
