/*
 * Tests the light device classes offline, each built by deviceJson from states and declared
 * commands, plus a features attribute for the dynamic light. Tests read the level from states,
 * send a level through the apply methods and check the text through sentCommands. Commands that
 * were sent or built by hand then go back through the ...FromAction methods to predict intensity,
 * timer and on/off. The dynamic light predicts states through the features listed in its
 * ogp:Features attribute.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.sentCommands
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.device.DeviceTestSupport.text
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Lights read their level from the server's states, send the level asked (with or without a
 * timer) and predict on/off from the command; dynamic lights predict through their features.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LightDevicesTest {

    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    @Test
    fun dimmerLightSendsItsLevelWithOrWithoutTimer() {
        val light = DimmerLight(deviceJson("DimmerLight", states = mapOf("core:LightIntensityState" to "42.7"),
            commands = listOf("setIntensity", "setIntensityWithTimer")))

        // The state 42.7 reads as 42, so the fraction is dropped, not rounded.
        assertEquals(42, light.currentIntensity)
        light.applySetIntensity(40, 0, "Dim")
        assertEquals(listOf("setIntensity 40"), sentCommands().map { it.text() })
        // A non-zero timer switches to setIntensityWithTimer, sent as 40 60 0 with a trailing 0; a
        // timer of 0 above sent plain setIntensity.
        light.applySetIntensity(40, 60, "Dim")
        val timed = Action(light.deviceUrl).apply { commands = sentCommands().toMutableList() }
        assertEquals(listOf("setIntensityWithTimer 40 60 0"), timed.commands!!.map { it.text() })
        assertEquals(60, light.getTimerForAction(timed))
        assertEquals(OnOffState.ON, light.getOnOffStateFromAction(timed))
    }

    @Test
    fun levelZeroIsPredictedOff() {
        val light = DimmerLight(deviceJson("DimmerLight", commands = listOf("setIntensity")))
        // A level of 0 as an INTEGER parameter predicts OFF, while the intensity read back stays
        // 0.
        val off = light.getAction(Command("setIntensity", CommandParameter("0", CommandParameter.Type.INTEGER)))

        assertEquals(OnOffState.OFF, light.getOnOffStateFromAction(off))
        assertEquals(0, light.getIntensityFromAction(off))
    }

    @Test
    fun hueLightPredictsFullIntensityAndTheTimerOfOnWithTimer() {
        val light = DimmerHueSatOrCTLight(deviceJson("DimmerHueSatOrCTLight", url = "hue://1234-5678-9012/001788fffe123456/1",
            commands = listOf("onWithTimer")))
        val timed = light.getAction(Command("onWithTimer", CommandParameter("600", CommandParameter.Type.INTEGER)))

        // onWithTimer carries only the timer, so the predicted intensity is the full 100 and the
        // timer is its parameter, 600.
        assertEquals(100, light.getIntensityFromAction(timed))
        assertEquals(600, light.getTimerForAction(timed))
    }

    @Test
    fun dynamicLightPredictsStatesThroughItsFeatures() {
        // ogp:Features is a JSON array of objects naming onOff and dimming, stored as one string
        // attribute.
        val features = JSONArray().put(JSONObject().put("name", "onOff")).put(JSONObject().put("name", "dimming")).toString()
        val light = DynamicLight(deviceJson("DynamicLight", url = "ogp://1234-5678-9012/00000BE8/0",
            states = mapOf("core:OnOffState" to "off"), attributes = mapOf("ogp:Features" to features),
            commands = listOf("setOnOff", "setIntensity")))

        assertEquals(OnOffState.OFF, light.getCurrentOnOffState())
        light.applyOn("On")
        assertEquals(listOf("setOnOff on"), sentCommands().map { it.text() })
        // on is not a declared command, yet it becomes core:OnOffState=on, listed before the
        // intensity from setIntensity 30 in command order.
        val states = light.getStateFromCommandList(listOf(Command("on"), Command("setIntensity", CommandParameter("30", CommandParameter.Type.INTEGER))))
        assertEquals(listOf("core:OnOffState=on", "core:IntensityState=30"), states.map { it.name + "=" + it.value })
    }
}
