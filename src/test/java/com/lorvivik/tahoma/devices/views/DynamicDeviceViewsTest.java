/*
 * Builds devices from a widget name and a feature list with the helpers of
 * ClimateControlViewsTest, opens their control views through the same helper, and checks the view
 * class that comes up, that the view's command list is empty until a button is clicked, and the
 * command that the click produces. The last three tests build actions by hand and call the
 * device's own naming, image and closure methods on them. Before each test, setUp puts the
 * Robolectric application into the static Tahoma.CONTEXT.
 */
package com.lorvivik.tahoma.devices.views;

import static com.lorvivik.tahoma.devices.views.ClimateControlViewsTest.commands;
import static com.lorvivik.tahoma.devices.views.ClimateControlViewsTest.device;
import static com.lorvivik.tahoma.devices.views.ClimateControlViewsTest.features;
import static com.lorvivik.tahoma.devices.views.ClimateControlViewsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.feature.OpenClosePositionFeature;
import com.drarefen.epos.device.feature.TiltPositionFeature;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDynamicVenetianBlind;
import com.lorvivik.tahoma.interfaces.device.TDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Devices described by their features (ui-class devices): the device's features pick the view,
 * and the view gives nothing until the user taps, then the command of the tapped button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DynamicDeviceViewsTest
{
    /**
     * The current test's application; setUp sets it again before every test.
     */
    private Context context;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        // Robolectric creates a fresh application for each test, so this static field is
        // overwritten each time and never points at an earlier test's application.
        Tahoma.CONTEXT = context;
    }

    @Test
    public void onOffLightAndHeaterSwitchOnFromTheirButtons() throws Exception
    {
        // A device whose only feature is onOff must open as DynamicLightOnOffView, and no command
        // exists before the user touches it.
        View light = open(context, device("io://1234-5678-9012/50", "DynamicLight", features("onOff")), SteerType.SteerTypeExecution);
        assertTrue(light instanceof DynamicLightOnOffView);
        assertTrue(commands(light).isEmpty());
        light.findViewById(R.id.img_open).performClick();
        // The click gives one command, and its first parameter carries the value "on".
        assertEquals("on", commands(light).get(0).getParameters().get(0).getValue());

        // The heater also gets the state core:OnOffState set to off, and its switch-on button is
        // img_on, where the light's is img_open.
        View heater = open(context, device("io://1234-5678-9012/51", "DynamicHeater", features("onOff"), "core:OnOffState", "off"), SteerType.SteerTypeExecution);
        heater.findViewById(R.id.img_on).performClick();
        assertEquals("on", commands(heater).get(0).getParameters().get(0).getValue());
    }

    @Test
    public void shutterAndWindowCloseAndOpenFromTheirButtons() throws Exception
    {
        View shutter = open(context, device("io://1234-5678-9012/52", "DynamicShutter", features("openClose")), SteerType.SteerTypeExecution);
        assertTrue(commands(shutter).isEmpty());
        shutter.findViewById(R.id.img_close).performClick();
        // For shutters and windows the tapped button is told apart by the command name, not by a
        // parameter.
        assertEquals("close", commands(shutter).get(0).getCommandName());

        View window = open(context, device("io://1234-5678-9012/53", "DynamicWindow", features("openClose")), SteerType.SteerTypeExecution);
        window.findViewById(R.id.img_open).performClick();
        assertEquals("open", commands(window).get(0).getCommandName());
    }

    @Test
    public void stopButtonShowsOnlyForADeviceWithStopWhenSteeredDirectly() throws Exception
    {
        View withStop = open(context, device("io://1234-5678-9012/54", "DynamicShutter", features("openClose", "stop")), SteerType.SteerTypeExecution);
        // With the stop feature and direct steering the stop button is VISIBLE.
        assertEquals(View.VISIBLE, withStop.findViewById(R.id.btn_stop).getVisibility());

        View inScenario = open(context, device("io://1234-5678-9012/55", "DynamicShutter", features("openClose", "stop")), SteerType.SteerTypeScenario);
        // The same features under scenario steering leave the button INVISIBLE, not GONE, so it
        // still takes up its place in the layout.
        assertEquals(View.INVISIBLE, inScenario.findViewById(R.id.btn_stop).getVisibility());
    }

    @Test
    public void venetianBlindNamesAStepByTheTiltItSends() throws Exception
    {
        Device blind = device("io://1234-5678-9012/56", "DynamicVenetianBlind", features("openClose", "openClosePosition", "tiltPosition"));
        // The view sends tilt 70 for its slat angle 30, labelled "slats at 70".
        Action step = new Action(blind.getDeviceUrl());
        // The step holds two commands, closure 40 and then tilt 70, and the expected name joins
        // one label per command in that order.
        step.setCommands(Arrays.asList(OpenClosePositionFeature.Companion.getCommandForClosure(40), TiltPositionFeature.Companion.getCommandForTiltPosition(70)));

        // The expected text is the label, " - ", the motor set-at string with "${pos}" replaced by
        // "40", " - ", then the orientation string with "${angle}" replaced by "70".
        assertEquals("DynamicVenetianBlind - "
                        + context.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "40") + " - "
                        + context.getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", "70"),
                ((TDevice<?>) blind).getActionName(step, false, null));
    }

    @Test
    public void openCloseOnlyPergolaDrawsAndNamesItsOpenStateWithoutAPosition() throws Exception
    {
        // The pergola has openClose but no position feature, and its state core:OpenClosedState is
        // open.
        Device pergola = device("io://1234-5678-9012/57", "DynamicPergola", features("openClose"), "core:OpenClosedState", "open");
        Action open = new Action(pergola.getDeviceUrl());
        open.setCommands(Arrays.asList(new Command("open")));

        // Given a null action, the pergola's image must be the _0 drawable of the horizontal
        // awning set.
        assertEquals(R.drawable.device_state_pergolahorizontalawninguno_0, ((TDevice<?>) pergola).createImageResForAction(null, SteerType.SteerTypeExecution));
        // With no position to show, the open command is named by the plain motor open string.
        assertEquals("DynamicPergola - " + context.getString(R.string.vendor_common_common_js_commands_motor_open),
                ((TDevice<?>) pergola).getActionName(open, false, null));
    }

    @Test
    public void openCloseOnlyVenetianBlindTakesItsClosureFromItsOpenState() throws Exception
    {
        Device blind = device("io://1234-5678-9012/58", "DynamicVenetianBlind", features("openClose", "tiltPosition"), "core:OpenClosedState", "open");
        // This blind has tiltPosition but no openClosePosition, so its closure can only come from
        // core:OpenClosedState; with "open" and a null argument it must be 0.
        assertEquals(0, ((TDynamicVenetianBlind) blind).getClosurePositionCalculated(null));
    }
}
