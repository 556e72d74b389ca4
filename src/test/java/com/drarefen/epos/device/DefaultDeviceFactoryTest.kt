/*
 * Checks how a device is built and how it predicts states. DefaultDeviceFactory is given a JSON
 * description and is expected to build the class named by its widget field, and that device reads
 * its current state from the states array. Each description comes from deviceJson, which holds one
 * state. Actions built from Command lists are handed back to the device, which must predict the
 * state and timer those commands lead to, also after the action has gone through an Android
 * Parcel.
 */
package com.drarefen.epos.device

import android.os.Parcel
import com.drarefen.epos.device.overkiz.StatefulOnOff
import com.drarefen.epos.device.overkiz.TSKAlarmController
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Devices are built from their JSON description by widget name, read their states and predict
 * the states of the commands an action sends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DefaultDeviceFactoryTest {

    /**
     * Builds the smallest description the tests need: a fixed device URL, the given widget, a
     * label and one state entry with the given name and value, so each test varies only the widget
     * and the state it reads.
     */
    private fun deviceJson(widget: String, stateName: String, stateValue: String): JSONObject = JSONObject()
        .put("deviceURL", "io://1234-5678-9012/1")
        .put("widget", widget)
        .put("label", "device")
        .put("states", JSONArray().put(JSONObject().put("name", stateName).put("type", "3").put("value", stateValue)))

    @Test
    fun factoryBuildsTheWidgetsClassAndReadsItsState() {
        val device = DefaultDeviceFactory().getDevice(deviceJson("StatefulOnOff", "core:OnOffState", "on"))

        assertTrue(device is StatefulOnOff)
        assertEquals(EPOSDevicesStates.OnOffState.ON, (device as StatefulOnOff).getCurrentState())
    }

    /**
     * No class matches the widget name, so getDevice is expected to throw ClassNotFoundException
     * rather than return some default device.
     */
    @Test(expected = ClassNotFoundException::class)
    fun factoryRejectsAWidgetWithoutClass() {
        DefaultDeviceFactory().getDevice(deviceJson("NoSuchWidget", "core:OnOffState", "on"))
    }

    @Test
    fun actionPredictsTheOnStateAndItsTimer() {
        // The device starts off, so an ON prediction can only come from the command and not from
        // the current state.
        val device = StatefulOnOff(deviceJson("StatefulOnOff", "core:OnOffState", "off"))
        val action = Action(device.deviceUrl).apply {
            // The timer travels as the text "60" typed INTEGER, and getTimerForAction is expected
            // to read it back as the number 60.
            commands = mutableListOf(Command(DeviceCommandName.ON_WITH_TIMER, CommandParameter("60", CommandParameter.Type.INTEGER)))
        }

        assertEquals(EPOSDevicesStates.OnOffState.ON, device.getOnOffStateFromAction(action))
        assertEquals(60, device.getTimerForAction(action))
    }

    @Test
    fun actionKeepsItsCommandsThroughAParcel() {
        val device = StatefulOnOff(deviceJson("StatefulOnOff", "core:OnOffState", "off"))
        val action = Action(device.deviceUrl).apply {
            commands = mutableListOf(Command(DeviceCommandName.ON_WITH_TIMER, CommandParameter("60", CommandParameter.Type.INTEGER)))
        }
        // Writes the action and then rewinds the parcel to position 0 so that createFromParcel
        // reads from the start of the written data rather than from its end.
        val parcel = Parcel.obtain().apply { action.writeToParcel(this, 0); setDataPosition(0) }
        // The parcel is recycled only after the copy has been read from it.
        val copy = Action.CREATOR.createFromParcel(parcel).also { parcel.recycle() }

        // Equal toJSON output shows the commands and their parameters survived the round trip, and
        // the timer check below shows the copy still works for predictions.
        assertEquals(action.toJSON(), copy.toJSON())
        assertEquals(60, device.getTimerForAction(copy))
    }

    @Test
    fun alarmCommandsPredictTheTargetMode() {
        val controller = TSKAlarmController(deviceJson("TSKAlarmController", "internal:CurrentAlarmModeState", "total"))
        // The controller is in total mode and the action asks for partial 2, so the prediction
        // cannot just echo the current mode.
        val action = Action(controller.deviceUrl).apply { commands = mutableListOf(Command(DeviceCommandName.ALARM_PARTIAL_2)) }

        assertEquals(EPOSDevicesStates.TSKAlarmMode.TOTAL, controller.getCurrentAlarmMode())
        assertEquals(EPOSDevicesStates.TSKAlarmMode.PARTIAL_2, controller.getAlarmModeFromAction(action))
    }
}
