package com.drarefen.epos.configurator

import com.drarefen.epos.device.overkiz.AtlanticElectricalTowelDryer
import com.drarefen.epos.device.overkiz.StatefulOnOff
import com.drarefen.epos.listeners.AtlanticSystemTableOperationListener
import com.drarefen.epos.listeners.AtlanticTwinningOperationListener
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The heaters' system table: open the device in RCM, send the table to its controller, close the
 * RCM, each step an execution started when the previous one completes. The twinning runs one such
 * table per heater.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AtlanticOperationsTest {

    @get:Rule
    val server = ConfiguratorServer()
    private val results = mutableListOf<String>()

    private val listener = object : AtlanticSystemTableOperationListener {
        override fun onAtlanticSystemTableOperationSuccess(systemTableOperation: AtlanticSystemTableOperation) { results.add("success") }
        override fun onAtlanticSystemTableStepSuccess(systemTableOperation: AtlanticSystemTableOperation, step: AtlanticSystemTableOperation.Step) {}
        override fun onAtlanticSystemTableOperationError(systemTableOperation: AtlanticSystemTableOperation, errorText: String?,
                                                         step: AtlanticSystemTableOperation.Step) { results.add("error $step") }
    }

    private val dryer = AtlanticElectricalTowelDryer(JSONObject()
        .put("deviceURL", "io://1234-5678-9012/7").put("widget", "AtlanticElectricalTowelDryer").put("placeOID", "bathroom")
        .put("states", JSONArray().put(JSONObject().put("name", "io:ControllerAddressState").put("type", 3).put("value", "C1"))))

    /** Runs the step's delay, waits for its io request, then ends its execution [execId] in [state]. */
    private fun step(delay: Long, requests: Int, execId: String, state: String = "COMPLETED") {
        server.advance(delay)
        server.waitUntil { server.received.count { it.contains("/io/") } >= requests }
        server.settle()
        server.events("{\"name\": \"ExecutionStateChangedEvent\", \"execId\": \"$execId\", \"newState\": \"$state\"}")
    }

    @Test
    fun towelDryerTableIsSentBetweenOpeningAndClosingTheRcm() {
        server.answers["/openDeviceInRCM/7"] = 200 to "{\"execId\": \"EXEC-OPEN\"}"
        server.answers["/sendSystemTable"] = 200 to "{\"execId\": \"EXEC-TABLE\"}"
        server.answers["/setConfigState"] = 200 to "{\"execId\": \"EXEC-CLOSE\"}"

        AtlanticSystemTableOperation(listener, dryer, emptyList(), false, "1234-5678-9012").start()
        step(4000, 1, "EXEC-OPEN")
        step(2000, 2, "EXEC-TABLE")
        step(2000, 3, "EXEC-CLOSE")

        assertEquals(listOf("POST /config/1234-5678-9012/io/openDeviceInRCM/7 ",
            "POST /config/1234-5678-9012/io/controller/C1/sendSystemTable {\"actuatorAddresses\":[],\"sendStackMaster\":true}",
            "POST /config/1234-5678-9012/io/setConfigState {\"actuatorAddresses\":[\"7\"],\"searchForController\":true,\"state\":2}"),
            server.received.filter { it.contains("/io/") })
        assertEquals(listOf("success"), results)
    }

    @Test
    fun tableIsSentThreeTimesBeforeTheStepFails() {
        server.answers["/openDeviceInRCM/7"] = 200 to "{\"execId\": \"EXEC-OPEN\"}"
        server.answers["/sendSystemTable"] = 200 to "{\"execId\": \"EXEC-TABLE\"}"

        AtlanticSystemTableOperation(listener, dryer, emptyList(), false, "1234-5678-9012").start()
        step(4000, 1, "EXEC-OPEN")
        step(2000, 2, "EXEC-TABLE", "FAILED")
        step(2000, 3, "EXEC-TABLE", "FAILED")
        step(2000, 4, "EXEC-TABLE", "FAILED")

        assertEquals(3, server.received.count { it.contains("sendSystemTable") })
        assertEquals(listOf("error SEND_TABLE"), results)
    }

    @Test
    fun onlyHeatersAndTowelDryersCanBeRun() {
        val other = StatefulOnOff(JSONObject().put("deviceURL", "io://1234-5678-9012/8").put("widget", "StatefulOnOff"))

        assertTrue(AtlanticSystemTableOperation(listener, dryer, emptyList(), false, "1234-5678-9012").isValid)
        assertFalse(AtlanticSystemTableOperation(listener, other, emptyList(), false, "1234-5678-9012").isValid)
    }

    @Test
    fun twinningWithoutHeatersEndsAtOnce() {
        val twinning = mutableListOf<String>()
        AtlanticTwinningOperation(object : AtlanticTwinningOperationListener {
            override fun onAtlanticTwinningOperationSuccess(twinningOperation: AtlanticTwinningOperation) { twinning.add("success") }
            override fun onAtlanticTwinningOperationFail(twinningOperation: AtlanticTwinningOperation, errorText: String?,
                                                         step: AtlanticTwinningOperation.AtlanticTwinningOperationStep) { twinning.add("fail $step") }
            override fun onAtlanticSystemTableOperationSuccess(systemTableOperation: AtlanticSystemTableOperation) {}
            override fun onAtlanticSystemTableStepSuccess(systemTableOperation: AtlanticSystemTableOperation, step: AtlanticSystemTableOperation.Step) {}
            override fun onAtlanticSystemTableOperationError(systemTableOperation: AtlanticSystemTableOperation, errorText: String?,
                                                             step: AtlanticSystemTableOperation.Step) {}
        }, emptyList(), false, "1234-5678-9012", "Twinning").start()

        assertEquals(listOf("success"), twinning)
        assertTrue(server.received.isEmpty())
    }
}
