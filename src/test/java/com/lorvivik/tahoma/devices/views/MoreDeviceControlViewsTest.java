/*
 * Builds each device through TaHomaDeviceFactory from a JSON object holding URL, widget, label,
 * attributes and states. It then opens the device's control view for direct execution, drives the
 * view with synthetic touch events or clicks, and reads the resulting commands from
 * DeviceView.getCommand. Several tests give the view an exact size before dragging, and some lay
 * it out again afterwards to prove the command survives a second layout pass. The static helpers
 * share no state; only the context field is reset before each test.
 */
package com.lorvivik.tahoma.devices.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandName;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory;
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
import java.util.List;

/**
 * Further device families: each device is built from its JSON description by the app's device
 * factory, its control view is opened as the device screen opens it, the user drags on it and the
 * view gives the command that the app then sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MoreDeviceControlViewsTest
{
    private Context context;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        Tahoma.CONTEXT = context;
    }

    /**
     * Pairs alternating name and value arguments into JSON objects of type "3"; e.g.
     * ("core:ClosureState", "30") gives one entry with that name and value 30. No arguments give
     * an empty array, and an odd count makes nameValues[i + 1] throw on the last name.
     */
    private static JSONArray named(String... nameValues) throws Exception
    {
        JSONArray array = new JSONArray();
        for (int i = 0; i < nameValues.length; i += 2)
        {
            array.put(new JSONObject().put("name", nameValues[i]).put("type", "3").put("value", nameValues[i + 1]));
        }
        return array;
    }

    private static Device device(String deviceUrl, String widget, JSONArray attributes, String... states) throws Exception
    {
        // The widget name also serves as label, and states go through named while attributes are
        // passed on as given.
        return new TaHomaDeviceFactory().getDevice(new JSONObject()
                .put("deviceURL", deviceUrl)
                .put("widget", widget)
                .put("label", widget)
                .put("attributes", attributes)
                .put("states", named(states)));
    }

    private View open(Device device)
    {
        // The factory returns a Device, so it is cast to TDevice to reach getControlViewForAction;
        // the second argument is always null here.
        return ((TDevice<?>) device).getControlViewForAction(context, null, SteerType.SteerTypeExecution);
    }

    /**
     * Sends a single event, with down time and event time both now and meta state 0, straight to
     * onTouchEvent, so dispatchTouchEvent and any parent are skipped; x and y are pixels within
     * the view.
     */
    private static void touch(View view, int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Fails the test unless exactly one command is given, then returns it; an empty list fails on
     * the size check before get(0) is reached.
     */
    private static Command only(List<Command> commands)
    {
        assertEquals(1, commands.size());
        return commands.get(0);
    }

    private static void measure(View view, int width, int height)
    {
        // EXACTLY specs impose the given pixel size whatever the view's own layout params, and
        // layout then places it at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static String position(View view)
    {
        // The first parameter value of the single command, which the garage door tests read as the
        // door's position.
        return only(((DeviceView) view).getCommand()).getParameters().get(0).getValue();
    }

    @Test
    public void venetianBlindKeepsItsOrientationAndTakesTheNewOne() throws Exception
    {
        View view = open(device("io://1234-5678-9012/20", "PositionableVenetianBlind", new JSONArray(),
                "core:ClosureState", "0", "core:SlateOrientationState", "50"));
        // Before any touch the view already gives one combined command, stored closure first and
        // orientation second.
        Command start = only(((DeviceView) view).getCommand());
        assertEquals(DeviceCommandName.CLOSURE_AND_ORIENTATION_COMMAND, start.getCommandName());
        assertEquals("0", start.getParameters().get(0).getValue());
        assertEquals("50", start.getParameters().get(1).getValue());

        // Multiplying by density turns 73 dp into pixels, so the touch lands at the same spot on
        // any screen density.
        float density = context.getResources().getDisplayMetrics().density;
        // The stick turned straight up from its centre, then the rail dragged to the bottom.
        touch(view, MotionEvent.ACTION_MOVE, 73 * density, 10);
        // A point far beyond the view drives the drag to its end, and both parameters then read
        // 100.
        touch(view, MotionEvent.ACTION_MOVE, 10000, 10000);

        Command command = only(((DeviceView) view).getCommand());
        assertEquals("100", command.getParameters().get(0).getValue());
        assertEquals("100", command.getParameters().get(1).getValue());
    }

    /** A layout pass of the device screen: the view is measured again at its own size and laid out. */
    private static void layOut(View view)
    {
        // Reuses the layout params the view was given when opened, so the pass measures it at its
        // own size; a view without them would fail on size.width.
        ViewGroup.LayoutParams size = view.getLayoutParams();
        // forceLayout marks the view dirty so the next measure runs again instead of being skipped
        // as a repeat of the same specs.
        view.forceLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(size.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size.height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size.width, size.height);
    }

    /** The one command the view gives, as its name followed by its parameters. */
    private static String sent(View view)
    {
        Command command = only(((DeviceView) view).getCommand());
        // E.g. a closure command holding 5 becomes its command name followed by " 5", the form
        // built for the expected list below.
        StringBuilder text = new StringBuilder(command.getCommandName());
        for (CommandParameter parameter : command.getParameters())
        {
            text.append(' ').append(parameter.getValue());
        }
        return text.toString();
    }

    @Test
    public void tiltedShutterAndScreenKeepTheirDragThroughALayoutPassAndSendASmallStoredPosition() throws Exception
    {
        List<String> expected = new ArrayList<>();
        List<String> sent = new ArrayList<>();
        // Both widgets go through the same two checks, and every result is compared in one assert
        // at the end, so a failure shows the strings for both widgets at once.
        for (String widget : new String[]{"PositionableTiltedRollerShutter", "PositionableTiltedScreen"})
        {
            View view = open(device("io://1234-5678-9012/25", widget, new JSONArray(), "core:ClosureState", "30"));
            // Laid out before the drag so getHeight() below gives the real height rather than 0.
            layOut(view);
            // Dragged below the middle of the track, then the dialog lays its content out again.
            touch(view, MotionEvent.ACTION_MOVE, 10, view.getHeight() * 0.7f);
            // What the view gives right after the drag is the expected value, and what it gives
            // after the next layout pass must equal it.
            expected.add(sent(view));
            layOut(view);
            sent.add(sent(view));

            // A shutter stored at 5 % sends 5 %, not an open order.
            View small = open(device("io://1234-5678-9012/26", widget, new JSONArray(), "core:ClosureState", "5"));
            layOut(small);
            // The whole string is compared, so the command must be the closure command holding 5;
            // an open order or any other value fails.
            expected.add(DeviceCommandName.CLOSURE_COMMAND + " 5");
            sent.add(sent(small));
        }
        assertEquals(expected, sent);
    }

    @Test
    public void closedGarageDoorDraggedUpOpens() throws Exception
    {
        // Closure 100 is stored, and before any drag the view gives a CLOSE command rather than a
        // closure value.
        View view = open(device("io://1234-5678-9012/21", "PositionableGarageDoor", new JSONArray(), "core:ClosureState", "100"));
        // A fixed 400 by 500 pixel size makes y 0 in the touch below the top edge of the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 500);
        assertEquals(DeviceCommandName.CLOSE, only(((DeviceView) view).getCommand()).getCommandName());

        // A drag to the top centre, x 200 of 400 and y 0, turns the command into OPEN.
        touch(view, MotionEvent.ACTION_MOVE, 200, 0);

        assertEquals(DeviceCommandName.OPEN, only(((DeviceView) view).getCommand()).getCommandName());
    }

    @Test
    public void closedWindowHandleDraggedAsideOpensIt() throws Exception
    {
        View view = open(device("io://1234-5678-9012/22", "PositionableWindow", new JSONArray(), "core:ClosureState", "100"));
        assertEquals(DeviceCommandName.CLOSE, only(((DeviceView) view).getCommand()).getCommandName());

        // The handle of a closed window stands above the hinge, which the view places from the
        // screen size.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The inner casts truncate the screen fractions before the dp offsets are added; e.g. on a
        // 320 by 470 pixel screen at density 1, right is 114 + 37 = 151, top 204 - 90 = 114 and
        // bottom 204 + 60 = 264.
        int right = (int) ((int) (metrics.widthPixels / 2.8) + 37 * metrics.density);
        int top = (int) ((int) (metrics.heightPixels / 2.3) - 90 * metrics.density);
        int bottom = (int) ((int) (metrics.heightPixels / 2.3) + 60 * metrics.density);
        // The press starts 80 pixels above top, at the handle, and the move goes 1000 pixels to
        // the right and down to bottom, swinging the handle aside.
        touch(view, MotionEvent.ACTION_DOWN, right, top - 80);
        touch(view, MotionEvent.ACTION_MOVE, right + 1000, bottom);

        assertEquals(DeviceCommandName.OPEN, only(((DeviceView) view).getCommand()).getCommandName());
    }

    @Test
    public void heatingSetPointDraggedAboveTheGaugeAsksForTheHighestSettable() throws Exception
    {
        // The attributes bound the settable range to 7 through 28; the target is 19.3 and the
        // measured temperature 18.
        View view = open(device("io://1234-5678-9012/23", "HeatingSetPoint",
                named("core:MinSettableValue", "7", "core:MaxSettableValue", "28"),
                "core:TargetTemperatureState", "19.3", "core:TemperatureState", "18"));
        Command start = only(((DeviceView) view).getCommand());
        assertEquals(DeviceCommandName.SET_TARGET_TEMPERATURE, start.getCommandName());
        // A stored 19.3 comes back as 19.5, a half-degree step, and the zero delta makes this an
        // exact comparison.
        assertEquals(19.5f, Float.parseFloat(start.getParameters().get(0).getValue()), 0f);

        // The point lies far right and above the gauge, and the value it gives must stop at the
        // maximum attribute, 28.
        touch(view, MotionEvent.ACTION_MOVE, 10000, -10000);

        assertEquals(28f, Float.parseFloat(only(((DeviceView) view).getCommand()).getParameters().get(0).getValue()), 0f);
    }

    @Test
    public void ventilationSetToExhaustGoesToAutoThenStepsDownTwice() throws Exception
    {
        // No attributes and no states are given, so the view starts from the device's defaults.
        View view = open(device("enocean://1234-5678-9012/24", "DimplexVentilationInletOutlet", new JSONArray()));

        // A single click gives two commands in order: AUTO_COMMAND first, then DEC_COMMAND whose
        // parameter 2 is the two steps down.
        view.findViewById(R.id.chk_eco_dimplex).performClick();

        List<Command> commands = ((DeviceView) view).getCommand();
        assertEquals(2, commands.size());
        assertEquals(DeviceCommandName.AUTO_COMMAND, commands.get(0).getCommandName());
        assertEquals(DeviceCommandName.DEC_COMMAND, commands.get(1).getCommandName());
        assertEquals("2", commands.get(1).getParameters().get(0).getValue());
    }

    @Test
    public void garageDoorsLeftPartOpenSendThePositionTheyShow() throws Exception
    {
        // Closure 53 and an exact 400 by 500 size; without any touch each door must send 53, the
        // value it shows, not a rounded value or an open or close order.
        View sliding = open(device("io://1234-5678-9012/25", "PositionableSlidingGarageDoor", new JSONArray(), "core:ClosureState", "53"));
        measure(sliding, 400, 500);
        View door = open(device("io://1234-5678-9012/26", "PositionableGarageDoor", new JSONArray(), "core:ClosureState", "53"));
        measure(door, 400, 500);

        assertEquals("53", position(sliding));
        assertEquals("53", position(door));
    }

    @Test
    public void garageDoorsKeepADraggedPositionWhenMeasuredAgain() throws Exception
    {
        View sliding = open(device("io://1234-5678-9012/27", "PositionableSlidingGarageDoor", new JSONArray(), "core:ClosureState", "0"));
        measure(sliding, 400, 500);
        // A drag to the centre, 200 of 400 and 250 of 500, from closure 0 must give something
        // other than OPEN.
        touch(sliding, MotionEvent.ACTION_MOVE, 200, 250);
        Command slid = only(((DeviceView) sliding).getCommand());
        assertNotEquals(DeviceCommandName.OPEN, slid.getCommandName());

        View door = open(device("io://1234-5678-9012/28", "PositionableGarageDoor", new JSONArray(), "core:ClosureState", "0"));
        measure(door, 400, 500);
        touch(door, MotionEvent.ACTION_MOVE, 200, 250);
        Command lowered = only(((DeviceView) door).getCommand());
        assertNotEquals(DeviceCommandName.OPEN, lowered.getCommandName());

        // The device screen lays its views out again.
        sliding.requestLayout();
        // After requestLayout, measuring again at the same size repeats the screen's layout pass;
        // the command name and position must then match those taken right after the drag.
        measure(sliding, 400, 500);
        door.requestLayout();
        measure(door, 400, 500);

        assertEquals(slid.getCommandName(), only(((DeviceView) sliding).getCommand()).getCommandName());
        assertEquals(slid.getParameters().get(0).getValue(), position(sliding));
        assertEquals(lowered.getCommandName(), only(((DeviceView) door).getCommand()).getCommandName());
        assertEquals(lowered.getParameters().get(0).getValue(), position(door));
    }

    @Test
    public void blindsLeftUntouchedSendTheSlatOrientationTheyShow() throws Exception
    {
        // Three blind families with orientation 67: the first two keep closure in
        // core:ClosureState, the rocker shutter in core:ClosureOrRockerPositionState, and each
        // command must give that closure first and 67 second.
        View withWp = open(device("io://1234-5678-9012/29", "PositionableExteriorVenetianBlindWithWP", new JSONArray(),
                "core:ClosureState", "100", "core:SlateOrientationState", "67"));
        View exterior = open(device("io://1234-5678-9012/30", "PositionableExteriorVenetianBlind", new JSONArray(),
                "core:ClosureState", "100", "core:SlateOrientationState", "67"));
        View rocker = open(device("io://1234-5678-9012/31", "PositionableOrOrientableRollerShutter", new JSONArray(),
                "core:ClosureOrRockerPositionState", "95", "core:SlateOrientationState", "67"));

        Command wp = only(((DeviceView) withWp).getCommand());
        assertEquals("100", wp.getParameters().get(0).getValue());
        assertEquals("67", wp.getParameters().get(1).getValue());
        Command blind = only(((DeviceView) exterior).getCommand());
        assertEquals("100", blind.getParameters().get(0).getValue());
        assertEquals("67", blind.getParameters().get(1).getValue());
        Command shutter = only(((DeviceView) rocker).getCommand());
        assertEquals("95", shutter.getParameters().get(0).getValue());
        assertEquals("67", shutter.getParameters().get(1).getValue());
    }

    @Test
    public void venetianBlindLeftUntouchedSendsThePositionAndOrientationItShows() throws Exception
    {
        // Equal closure and orientation values, 33 each, and both must come back unchanged in that
        // parameter order.
        View positionable = open(device("io://1234-5678-9012/35", "PositionableVenetianBlind", new JSONArray(),
                "core:ClosureState", "33", "core:SlateOrientationState", "33"));

        Command blind = only(((DeviceView) positionable).getCommand());
        assertEquals("33", blind.getParameters().get(0).getValue());
        assertEquals("33", blind.getParameters().get(1).getValue());
    }

    @Test
    public void slidingWindowSendsTheDiscreteModeTappedOnItsIcon() throws Exception
    {
        View view = open(device("io://1234-5678-9012/32", "PositionableAndLockableSlidingWindow", new JSONArray(), "core:ClosureState", "40"));
        // The view is measured inside a TouchLinearLayout parent, so it is laid out in a container
        // before the tap.
        TouchLinearLayout screen = new TouchLinearLayout(context);
        screen.addView(view);
        measure(screen, 600, 900);

        // The tap keeps the stored 40 as the first parameter and adds lowspeed as the second.
        view.findViewById(R.id.img_discrete).performClick();

        Command command = only(((DeviceView) view).getCommand());
        assertEquals("40", command.getParameters().get(0).getValue());
        assertEquals("lowspeed", command.getParameters().get(1).getValue());
    }

    @Test
    public void gatesWithAnUnknownStateGiveAnEmptyLabelAndNoCommand() throws Exception
    {
        // No states are given, so both gates start with an unknown state.
        DeviceView positionable = (DeviceView) open(device("io://1234-5678-9012/33", "PositionableSlidingGateWithPedestrianPosition", new JSONArray()));
        DeviceView discrete = (DeviceView) open(device("io://1234-5678-9012/34", "SlidingDiscreteGateWithPedestrianPosition", new JSONArray()));

        assertEquals("", positionable.getLabelActionGroup());
        // Size 0 rather than null: getCommand must still return a list when there is nothing to
        // send.
        assertEquals(0, positionable.getCommand().size());
        assertEquals("", discrete.getLabelActionGroup());
    }
}
