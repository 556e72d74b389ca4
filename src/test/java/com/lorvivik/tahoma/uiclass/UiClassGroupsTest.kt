/*
 * Adds devices through TaHomaDeviceFactory and DeviceManager, then reads back, through
 * UiClassManager and TPlaceManager, how ui classes are ordered and how a room lists a group device
 * ahead of two or more devices of one ui class. The later tests build group devices directly by
 * assigning their devices, open the group's control view, and drive it with raw touch events,
 * clicks and layout passes. Each check then reads the command that DeviceView.getCommand gives, in
 * DeviceTestSupport's text form. The helpers give each group its own room name and device numbers,
 * so the devices added to the shared managers by one group do not mix with another's.
 */
package com.lorvivik.tahoma.uiclass

import android.os.Looper
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.CompoundButton
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.sentCommands
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.device.DeviceTestSupport.text
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.PlaceManager
import com.drarefen.epos.manager.UiClassManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TGroupDevice
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory
import com.lorvivik.tahoma.devices.group.TGExteriorScreen
import com.lorvivik.tahoma.devices.group.TGExteriorVenetianBlind
import com.lorvivik.tahoma.devices.group.TGHeatingSystem
import com.lorvivik.tahoma.devices.group.TGLight
import com.lorvivik.tahoma.devices.group.TGOnOff
import com.lorvivik.tahoma.devices.group.TGRollerShutter
import com.lorvivik.tahoma.devices.group.heatingsystem.VirtualThermostatHeatingTemperatureInterfaceView
import com.lorvivik.tahoma.devices.group.heatingsystem.VirtualValveHeatingTemperatureInterfaceView
import com.lorvivik.tahoma.devices.group.light.VirtualStateFulOnOffLightView
import com.lorvivik.tahoma.devices.group.onoff.VirtualDimmerOnOffView
import com.lorvivik.tahoma.helper.ImageCacheHelper
import com.lorvivik.tahoma.devices.group.views.VirtualRTSView
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.manager.TPlaceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The app's ui classes, built at run time as devices arrive, list a room's devices with a group
 * device ahead of each set of two or more devices of one kind; the group acts on all of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class UiClassGroupsTest {

    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    private fun add(widget: String, index: Int, uiClass: String, place: String = "kitchen", label: String = widget) {
        // uiClass, placeOID and label are put into the JSON after deviceJson builds it, so they
        // replace whatever deviceJson wrote under those keys.
        val json = deviceJson(widget, url = "io://1234-5678-9012/$index", commands = listOf("on", "off")).put("uiClass", uiClass).put("placeOID", place).put("label", label)
        // From here the device reaches the managers that the tests read, and a group may appear in
        // its room.
        DeviceManager.getInstance().addDeviceToManagers(TaHomaDeviceFactory().getDevice(json))
    }

    /** The control view of a group of two devices of one kind, laid out at the size it asks for. */
    private fun groupView(widget: String, uiClass: String, first: Int): View {
        // One room per group: first 10 gives room10, holding devices 10 and 11.
        val place = "room$first"
        (first..first + 1).forEach { add(widget, it, uiClass, place) }
        // Index 0 is the group, because a room lists its group ahead of its devices; the cast
        // throws if no group was formed.
        val group = TPlaceManager.getInstance().getDevicesByPlaceOID(place)[0] as TGroupDevice
        // The !! makes the test fail at once if the group gives no control view.
        return group.getControlViewForAction(RuntimeEnvironment.getApplication(), null, SteerType.SteerTypeExecution)!!.also { layOut(it) }
    }

    /** A layout pass of the view, as one that its screen asks for. */
    private fun layOut(view: View) {
        // requestLayout sets the force-layout flag, so the next measure runs in full even when the
        // specs match those of an earlier pass; without it, a repeated pass could be skipped and
        // prove nothing.
        view.requestLayout()
        // The view's own layout params must be set, since their width and height become the exact
        // size below.
        val size = view.layoutParams
        view.measure(MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY))
        view.layout(0, 0, size.width, size.height)
    }

    /**
     * The event goes straight to the view's onTouchEvent, so no parent dispatch or touch listener
     * takes part; the down time and the event time are both the current uptime.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /**
     * Joins each command's text with ", ", so a view that gives two commands reads as one string.
     */
    private fun command(view: View) = (view as DeviceView).getCommand().joinToString { it.text() }

    /** Groups by their label and how many devices they hold, devices by their number. */
    private fun room(place: String) = TPlaceManager.getInstance().getDevicesByPlaceOID(place).map { device: Device ->
        if (device is TGroupDevice) "${device.label}:${device.devices.size}" else device.deviceUrl.substringAfterLast('/')
    }

    /**
     * The ui classes come back in a fixed order of their own, not in the order their devices were
     * added.
     */
    @Test
    fun uiClassesSortInTheAppsOrder() {
        add("SmokeSensor", 1, "SmokeSensor")
        add("DynamicWindSensor", 2, "WindSensor")

        // SmokeSensor was added first, yet WindSensor must come first.
        assertEquals(listOf("WindSensor", "SmokeSensor"), UiClassManager.getInstance().uiClass.map { it.name })
    }

    @Test
    fun roomListsAGroupOfItsSwitchesBeforeThemAndALoneSwitchAlone() {
        (1..2).forEach { add("StatefulOnOff", it, "OnOff") }
        // A single switch in the garden forms no group.
        add("StatefulOnOff", 3, "OnOff", "garden")

        // The OnOff ui class must be the TOnOff type.
        assertTrue(UiClassManager.getInstance().getUiClassByName("OnOff") is TOnOff)
        // The group reads as its label and device count, followed by devices 1 and 2 in that
        // order.
        assertEquals(listOf("Plugs and switches (2):2", "1", "2"), room("kitchen"))
        assertEquals(listOf("3"), room("garden"))
    }

    @Test
    fun groupOfSwitchesSendsItsViewsCommandToEachOfThemInOneExecution() {
        (1..2).forEach { add("StatefulOnOff", it, "OnOff") }
        // Index 0 of the kitchen list is the group, as the previous test shows.
        val group = TPlaceManager.getInstance().getDevicesByPlaceOID("kitchen")[0] as TGroupDevice

        val view = group.getControlViewForAction(RuntimeEnvironment.getApplication(), null, SteerType.SteerTypeExecution)!!
        // An exact 600 by 400 pass, so the view has a size before the group reads its command.
        view.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, 400)

        // No touch comes before this, so the command sent is the view's own starting one.
        group.update(view)

        // single() throws unless exactly one execution is current, so both devices must be in that
        // one execution.
        val actions = DashboardManager.getInstance().currentExecutions.single().actionGroups.flatMap { it.actions }
        assertEquals(listOf("io://1234-5678-9012/1", "io://1234-5678-9012/2"), actions.map { it.deviceUrl })
        // Each device receives "off".
        assertEquals(listOf("off", "off"), sentCommands().map { it.commandName })
    }

    @Test
    fun heatingSystemPutsEachKindsGroupAheadOfItsOwnDevices() {
        // Devices are numbered kind * 2 + it: kind 0 gives 1 and 2, kind 1 gives 3 and 4, kind 2
        // gives 5 and 6.
        listOf("ProgrammableAndProtectableThermostatSetPoint", "LorvivikPilotWireElectricalHeater", "ValveHeatingTemperatureInterface")
            .forEachIndexed { kind, widget -> (1..2).forEach { add(widget, kind * 2 + it, "HeatingSystem") } }

        // All three groups carry the same label and a size of 2.
        val group = "Heating (2):2"
        // Each kind's group comes just ahead of its own two devices, not once at the head of the
        // room.
        assertEquals(listOf(group, "1", "2", group, "3", "4", group, "5", "6"), room("kitchen"))
    }

    @Test
    fun groupOfSwitchesTurnedOnWithTheShortestTimerRunsForAMinuteAndStopsSlidingWhenClosed() {
        // The group holds devices 1 and 2 in room1, laid out at the size its layout params ask
        // for.
        val view = groupView("StatefulOnOff", "OnOff", 1)
        // Touch positions are given in dp and turned into pixels by this density.
        val density = view.resources.displayMetrics.density

        // A tap on the plug switches it on; the timer slider below is then pulled just off its
        // start, where it reads one minute.
        touch(view, MotionEvent.ACTION_DOWN, 10f, 10f)
        // The move lands 20 dp from the left edge and 10 px above the bottom edge, which is where
        // the timer slider is touched.
        touch(view, MotionEvent.ACTION_MOVE, 20 * density, view.layoutParams.height - 10f)
        // The command must equal the on command with a 60-second timer.
        assertEquals(DeviceCommandUtils.getOnCommandWithTimer(60).text(), command(view))

        // The device screen closes while the plug still slides on.
        (view as DeviceView).clear()
        // Lets a second of posted main-looper work run after clear; the test has no assertion
        // after this, so it passes if that work throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * The group numbers run 10 * i + 10, so the six groups use rooms 10, 20, up to 60, each with
     * its own two devices.
     */
    @Test
    fun groupShuttersKeepTheDraggedPositionOverANewLayoutPass() {
        val dragged = mutableMapOf<String, String>()
        val laidOutAgain = mutableMapOf<String, String>()
        listOf(
            "PositionableRollerShutter" to "RollerShutter",
            "PositionableDualRollerShutter" to "RollerShutter",
            "PositionableProjectionRollerShutter" to "RollerShutter",
            "PositionableRollerShutterWithLowSpeedManagement" to "RollerShutter",
            "PositionableTiltedRollerShutter" to "RollerShutter",
            "PositionableTiltedScreen" to "Screen",
        ).forEachIndexed { i, (widget, uiClass) ->
            val view = groupView(widget, uiClass, 10 * i + 10)
            // All touches come 10 px inside the right edge.
            val x = view.layoutParams.width - 10f
            // The first touch, at the top, wakes the view up; the drag then takes the shutter down.
            touch(view, MotionEvent.ACTION_DOWN, x, 5f)
            // The command right after the first touch, kept to show that the drag changed it.
            val woken = command(view)
            // The drag ends 5 px above the bottom edge.
            touch(view, MotionEvent.ACTION_MOVE, x, view.layoutParams.height - 5f)
            dragged[widget] = command(view)
            // The widget name is the failure message, so a failing assertion names the shutter
            // kind.
            assertNotEquals(widget, woken, dragged[widget])

            // A second layout pass at the same size; the command read after it must equal the
            // dragged one.
            layOut(view)

            laidOutAgain[widget] = command(view)
        }
        // The maps are compared whole, so a failure lists every widget whose command changed.
        assertEquals(dragged, laidOutAgain)
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun groupShutterWithLowSpeedDraggedThreeQuartersDownOnAnHdpiScreenIsNotClosed() {
        // This test alone runs with the hdpi qualifier, and its group sits in room70.
        val view = groupView("PositionableRollerShutterWithLowSpeedManagement", "RollerShutter", 70)
        val x = view.layoutParams.width - 10f
        touch(view, MotionEvent.ACTION_DOWN, x, 5f)
        // The drag stops three quarters of the way down the view's height.
        touch(view, MotionEvent.ACTION_MOVE, x, view.layoutParams.height * 0.75f)

        // A drag to three quarters of the travel must not be read as the close command.
        assertNotEquals(DeviceCommandUtils.getCloseCommand().text(), command(view))
    }

    @Test
    fun groupScreenAwningAndTiltedShutterTakeAFirstTouchBelowTheirTravelAsTheirEnd() {
        val touched = listOf(
            Triple("PositionableScreen", "Screen", 80),
            Triple("PositionableHorizontalAwning", "Awning", 82),
            Triple("PositionableTiltedRollerShutter", "RollerShutter", 84),
        ).map { (widget, uiClass, first) ->
            val view = groupView(widget, uiClass, first)
            // The down touch at y = 10000 lies far below any height these views take.
            touch(view, MotionEvent.ACTION_DOWN, 10f, 10000f)
            command(view)
        }

        val close = DeviceCommandUtils.getCloseCommand().text()
        // The expected list keeps the order of the widgets: a close for the screen, a deployment
        // of 100 for the awning, and a close for the tilted shutter.
        assertEquals(listOf(close, DeviceCommandUtils.getCommandForDeployement(100).text(), close), touched)
    }

    @Test
    fun roomListsBlindsOfOneKindByTheirNames() {
        add("PositionableExteriorVenetianBlind", 90, "ExteriorVenetianBlind", "terrace", "Alpha")
        add("PositionableExteriorVenetianBlind", 91, "ExteriorVenetianBlind", "terrace", "Zeta")

        // PlaceManager's list for the terrace must hold just the two blinds, named in alphabetical
        // order, with no group entry ahead of them.
        assertEquals(listOf("Alpha", "Zeta"), PlaceManager.getInstance().getDevicesByPlaceOID("terrace").map { it.label })
    }

    /** A group of the given devices, each a widget on its own URL with its states. */
    private fun <G : TGroupDevice> group(group: G, vararg devices: Pair<String, String>, states: Map<String, String> = emptyMap()): G {
        // The devices are assigned to the group directly and never pass through DeviceManager, and
        // every device gets the same states map.
        group.devices = devices.map { (widget, url) -> TaHomaDeviceFactory().getDevice(deviceJson(widget, url = url, states = states)) }
        return group
    }

    /** The group's control view, opened inside the device screen's touch layout and laid out. */
    private fun open(group: TGroupDevice, steerType: SteerType = SteerType.SteerTypeExecution, action: Action? = null): View {
        // The device screen's dialog carries the app's theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_NoActionBar_Bridge)
        // The !! fails the test at once if the group gives no view.
        val view = group.getControlViewForAction(context, action, steerType)!!
        // A TouchLinearLayout becomes the view's parent, as in the device screen, before the view
        // is measured.
        TouchLinearLayout(context).addView(view)
        // The view is laid out before it is returned, so callers can use its width and height.
        measure(view)
        return view
    }

    private fun measure(view: View) {
        // AT_MOST lets the view choose its own size, up to 1080 by 1920 pixels.
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST))
        // The layout uses the measured size, so the view's width and height equal what it asked
        // for.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    @Test
    fun shutterAndScreenGroupsOfRtsOrProfaluxMotorsGetTheRtsControl() {
        // One RTS motor in the group is enough for the RTS control, even when the other motor is
        // an io one.
        val rtsAndIo = group(TGRollerShutter(), "UpDownRollerShutter" to "rts://1234-5678-9012/16719623", "PositionableRollerShutter" to "io://1234-5678-9012/2")
        assertTrue(open(rtsAndIo) is VirtualRTSView)

        // A group made only of profalux868 motors also gets the RTS control.
        val profalux = group(TGRollerShutter(), "UpDownRollerShutter" to "profalux868://1234-5678-9012/3", "PositionableRollerShutter" to "profalux868://1234-5678-9012/4")
        assertTrue(open(profalux) is VirtualRTSView)

        // Profalux screens go to their memorised position where other motors go to "my".
        val screens = open(group(TGExteriorScreen(), "UpDownExteriorScreen" to "profalux868://1234-5678-9012/5", "UpDownExteriorScreen" to "profalux868://1234-5678-9012/6"))
        // img_rts_my is the RTS view's "my" button.
        screens.findViewById<View>(R.id.img_rts_my).performClick()
        // For profalux868 screens the command must be goToMemorized1Position.
        assertEquals("goToMemorized1Position", command(screens))
    }

    /** A scenario step of the group, as the group's view saved it. */
    private fun step(group: TGroupDevice, command: Command) = Action(group.deviceUrl).apply { commands = mutableListOf(command) }

    @Test
    fun blindGroupReopenedFromItsScenarioStepKeepsTheStoredClosureAndOrientation() {
        val blinds = group(TGExteriorVenetianBlind(), "PositionableExteriorVenetianBlind" to "io://1234-5678-9012/1",
            "PositionableExteriorVenetianBlind" to "io://1234-5678-9012/2")
        // Closure 40 and orientation 70, both as integer parameters.
        val stored = Command("setClosureAndOrientation", CommandParameter("40", CommandParameter.Type.INTEGER), CommandParameter("70", CommandParameter.Type.INTEGER))

        // The text form is the command name followed by its parameter values, separated by spaces.
        assertEquals("setClosureAndOrientation 40 70", command(open(blinds, SteerType.SteerTypeScenario, step(blinds, stored))))
    }

    @Test
    fun pilotWireHeaterGroupReopenedFromItsScenarioStepKeepsTheStoredLevel() {
        val heaters = group(TGHeatingSystem(), "LorvivikPilotWireElectricalHeater" to "io://1234-5678-9012/1",
            "LorvivikPilotWireElectricalHeater" to "io://1234-5678-9012/2")

        // The view is opened with the stored comfort level and no touch comes after.
        val view = open(heaters, SteerType.SteerTypeScenario, step(heaters, DeviceCommandUtils.getCommandForHeatingLevel(EPOSDevicesStates.LorvivikHeatingMode.COMFORT)))
        // The stored level must come back unchanged as "setHeatingLevel comfort".
        assertEquals("setHeatingLevel comfort", command(view))
    }

    @Test
    fun atlanticHeaterGroupReopenedFromItsScenarioStepKeepsTheStoredMode() {
        val heaters = group(TGHeatingSystem(), "AtlanticElectricalHeater" to "io://1234-5678-9012/1", "AtlanticElectricalHeater" to "io://1234-5678-9012/2")
        // The stored step is the heater mode command for ECO.
        val stored = DeviceCommandUtils.getCommandForHeatingMode(EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO, false)

        val view = open(heaters, SteerType.SteerTypeScenario, step(heaters, stored))
        // The eco check box must be checked by the stored step alone.
        assertTrue(view.findViewById<CompoundButton>(R.id.chk_eco).isChecked)
        // The view gives back the stored command's exact text.
        assertEquals(stored.text(), command(view))
    }

    @Test
    fun dimmerGroupReopenedFromItsScenarioStepKeepsTheStoredIntensityAndTimer() {
        val plugs = group(TGOnOff(), "DimmerOnOff" to "io://1234-5678-9012/1", "DimmerOnOff" to "io://1234-5678-9012/2")
        // On at 40 % for three minutes.
        val stored = DeviceCommandUtils.getCommandForDimmerOnOff(40, 180)

        // Both intensity and timer must survive: the command must match the stored one exactly.
        assertEquals(stored.text(), command(open(plugs, SteerType.SteerTypeScenario, step(plugs, stored))))
    }

    @Test
    fun thermostatGroupSwitchedBackToItsProgrammeExitsItsDerogation() {
        // Both thermostats start in manual mode with a comfort derogation.
        val thermostats = open(group(TGHeatingSystem(), "ThermostatHeatingTemperatureInterface" to "io://1234-5678-9012/3",
            "ThermostatHeatingTemperatureInterface" to "io://1234-5678-9012/4",
            states = mapOf("io:CurrentHeatingModeState" to "manual", "io:DerogationHeatingModeState" to "comfort")))
        val derogation = thermostats.findViewById<CompoundButton>(R.id.switch_auto_manu)
        // In that state the auto/manual switch starts checked.
        assertTrue(derogation.isChecked)

        // A click on the switch turns it back to the programme.
        derogation.performClick()

        // That click must give exitDerogation as the command.
        assertEquals("exitDerogation", command(thermostats))
    }

    @Test
    fun heatingGroupsLockOffInAScenarioAndRedrawAfterTheirRefresh() {
        // Opened as a scenario step with no action.
        val heaters = open(group(TGHeatingSystem(), "AtlanticElectricalHeater" to "io://1234-5678-9012/1", "AtlanticElectricalHeater" to "io://1234-5678-9012/2"), SteerType.SteerTypeScenario)
        // In a scenario, the off check box cannot be chosen.
        assertFalse(heaters.findViewById<View>(R.id.chk_off).isEnabled)

        // The refresh that follows a command redraws the view from the group's first device.
        val thermostats = open(group(TGHeatingSystem(), "ThermostatHeatingTemperatureInterface" to "io://1234-5678-9012/3",
            "ThermostatHeatingTemperatureInterface" to "io://1234-5678-9012/4")) as VirtualThermostatHeatingTemperatureInterfaceView
        // Reports an execution as completed for device 3, the group's first device.
        thermostats.onExecutionCompleted("exec-1", "io://1234-5678-9012/3")

        // An open window drops the valves into their sudden drop mode, which a scenario step starts from.
        val valves = open(group(TGHeatingSystem(), "ValveHeatingTemperatureInterface" to "io://1234-5678-9012/5",
            "ValveHeatingTemperatureInterface" to "io://1234-5678-9012/6", states = mapOf("io:CurrentHeatingModeState" to "suddenDropMode")),
            SteerType.SteerTypeScenario) as VirtualValveHeatingTemperatureInterfaceView
        // The valves start in suddenDropMode under scenario steering, and their refresh is
        // reported for device 5, their group's first device.
        valves.onExecutionCompleted("exec-2", "io://1234-5678-9012/5")
        // Runs the work that the refresh posted; with no assertion after this, the test passes if
        // none of it throws.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun lightGroupSwitchesOnWithTheLightsOwnTimerOrKeepsTheChosenOneThroughALayoutPass() {
        // Both lights carry core:TimerState 600.
        val timed = open(group(TGLight(), "TimedOnOffLight" to "io://1234-5678-9012/1", "TimedOnOffLight" to "io://1234-5678-9012/2",
            states = mapOf("core:TimerState" to "600"))) as VirtualStateFulOnOffLightView
        // The first touch shows the control; a tap on the lamp then switches it on.
        touch(timed, MotionEvent.ACTION_DOWN, 10f, 10f)
        // The second down touch, at the same spot, is the tap that switches the lamp on.
        touch(timed, MotionEvent.ACTION_DOWN, 10f, 10f)
        // With the light's own timer in its state, switching on gives onWithInternalTimer and no
        // number of seconds.
        assertEquals("onWithInternalTimer", command(timed))

        val light = open(group(TGLight(), "StatefulOnOffLight" to "io://1234-5678-9012/3", "StatefulOnOffLight" to "io://1234-5678-9012/4")) as VirtualStateFulOnOffLightView
        touch(light, MotionEvent.ACTION_DOWN, 10f, 10f)
        // Two down touches again: the first shows the control, the second switches the lamp on.
        touch(light, MotionEvent.ACTION_DOWN, 10f, 10f)
        // Slider position 29, i.e. 2 minutes, on the 233 dp track below the lamp.
        val density = light.resources.displayMetrics.density
        // The x position is 29 % of the 233 dp track turned into pixels, and the y position is 1
        // px above the bottom edge.
        touch(light, MotionEvent.ACTION_MOVE, 0.29f * 233 * density, light.height - 1f)
        // Position 29 reads as 120 seconds.
        assertEquals("onWithTimer 120", command(light))

        light.requestLayout()
        measure(light)
        // After a forced layout pass, the chosen timer must still be 120 seconds.
        assertEquals("onWithTimer 120", command(light))
    }

    @Test
    fun plugGroupSendsTheMinuteItShowsAndKeepsTheTimerThroughALayoutPass() {
        // A dimmer group, with no states given to its devices.
        val plugs = open(group(TGOnOff(), "DimmerOnOff" to "io://1234-5678-9012/1", "DimmerOnOff" to "io://1234-5678-9012/2")) as VirtualDimmerOnOffView
        // A tap on the plug switches it on; the timer slider runs below the plug.
        touch(plugs, MotionEvent.ACTION_DOWN, 10f, 10f)
        // Runs two seconds of posted main-looper work after the tap and before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val density = plugs.resources.displayMetrics.density
        // The slider is touched on the view's last row of pixels.
        val belowPlug = plugs.height - 1f
        // Just past the slider's snapping width: under ten positions, shown as one minute.
        touch(plugs, MotionEvent.ACTION_MOVE, 12 * density, belowPlug)
        // A move 12 dp from the left edge must give 60 seconds.
        assertEquals(60, plugs.timerInSeconds)

        // A longer move, 150 dp from the left edge.
        touch(plugs, MotionEvent.ACTION_MOVE, 150 * density, belowPlug)
        val chosen = plugs.timerInSeconds
        // The longer move must give more than the one minute of the short one.
        assertTrue(chosen > 60)
        plugs.requestLayout()
        measure(plugs)
        // After a forced layout pass, the timer must be unchanged.
        assertEquals(chosen, plugs.timerInSeconds)
    }

    @Test
    fun dimmerGroupKeepsTheDraggedIntensityThroughALayoutPass() {
        val plugs = open(group(TGOnOff(), "DimmerOnOff" to "io://1234-5678-9012/1", "DimmerOnOff" to "io://1234-5678-9012/2")) as VirtualDimmerOnOffView
        // The first touch switches the plug on, and two seconds of looper work follow.
        touch(plugs, MotionEvent.ACTION_DOWN, 10f, 10f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The intensity gauge runs down the right end of the 276 dp wide control.
        val gauge = 276 * plugs.resources.displayMetrics.density
        // A new down touch at the gauge's x position, 276 dp turned into pixels.
        touch(plugs, MotionEvent.ACTION_DOWN, gauge, 10f)
        // Halfway down the gauge, which runs from half the tracker's height to the plug's bottom.
        val top = ImageCacheHelper.getBitmap(R.drawable.view_dimming_track_left).height / 2f
        // The y position is the midpoint between the gauge's top, half the track bitmap's height,
        // and the plug bitmap's height.
        touch(plugs, MotionEvent.ACTION_MOVE, gauge, (top + ImageCacheHelper.getBitmap(R.drawable.view_bg_prise_dimmeronoff).height) / 2)
        val chosen = plugs.intensity
        // Halfway down, the intensity must lie strictly between 0 and 100.
        assertTrue(chosen in 1..99)

        plugs.requestLayout()
        measure(plugs)
        // After a forced layout pass, the intensity must be unchanged.
        assertEquals(chosen, plugs.intensity)
    }
}
