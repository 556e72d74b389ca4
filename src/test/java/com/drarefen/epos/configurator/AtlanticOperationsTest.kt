/*
 * Runs the heaters' system-table operation and the twinning operation against a local
 * ConfiguratorServer, and checks the requests they send, their order, the retries and what the
 * listeners hear. Each step of a test advances the server clock by the delay the operation waits,
 * waits until a running count of requests is reached, lets the client settle, then feeds the
 * execution-ended event that lets the operation go on. The results and heard lists record listener
 * calls in order. The assertions therefore check both the sequence and that nothing else was
 * reported.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint
import com.drarefen.epos.device.overkiz.AtlanticElectricalTowelDryer
import com.drarefen.epos.manager.DeviceManager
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

    /**
     * The controller address state C1 is what puts controller/C1 into the sendSystemTable path;
     * the 7 at the end of the URL is the address used by openDeviceInRCM and setConfigState.
     */
    private val dryer = AtlanticElectricalTowelDryer(JSONObject()
        .put("deviceURL", "io://1234-5678-9012/7").put("widget", "AtlanticElectricalTowelDryer").put("placeOID", "bathroom")
        .put("states", JSONArray().put(JSONObject().put("name", "io:ControllerAddressState").put("type", 3).put("value", "C1"))))

    /** Runs the step's delay, waits for its io request, then ends the execution of the last request to [path] in [state]. */
    private fun step(delay: Long, requests: Int, path: String, state: String = "COMPLETED") {
        // The delays passed here are 4000 ms before the RCM is opened and 2000 ms before each
        // later request.
        server.advance(delay)
        // requests is a running total of io requests, 1 for the first step and 2 for the second,
        // so each step waits for its own request and not for an earlier one.
        server.waitUntil { server.received.count { it.contains("/io/") } >= requests }
        server.settle()
        // The event ends the newest request to path, so after a retry it answers the latest send
        // rather than the failed one.
        server.events(server.ended(path, state))
    }

    @Test
    fun towelDryerTableIsSentBetweenOpeningAndClosingTheRcm() {
        AtlanticSystemTableOperation(listener, dryer, emptyList(), false, "1234-5678-9012").start()
        step(4000, 1, "/openDeviceInRCM/")
        step(2000, 2, "/sendSystemTable")
        step(2000, 3, "/setConfigState")

        // The open request has an empty body, which is why its line ends with a space; closing
        // sends state 2 for actuator 7 with searchForController set.
        assertEquals(listOf("POST /config/1234-5678-9012/io/openDeviceInRCM/7 ",
            "POST /config/1234-5678-9012/io/controller/C1/sendSystemTable {\"actuatorAddresses\":[],\"sendStackMaster\":true}",
            "POST /config/1234-5678-9012/io/setConfigState {\"actuatorAddresses\":[\"7\"],\"searchForController\":true,\"state\":2}"),
            server.received.filter { it.contains("/io/") })
        assertEquals(listOf("success"), results)
    }

    @Test
    fun tableIsSentThreeTimesBeforeTheStepFails() {
        AtlanticSystemTableOperation(listener, dryer, emptyList(), false, "1234-5678-9012").start()
        step(4000, 1, "/openDeviceInRCM/")
        // A FAILED send is repeated after 2000 ms; the third failure ends the operation with a
        // single SEND_TABLE error and no success.
        step(2000, 2, "/sendSystemTable", "FAILED")
        step(2000, 3, "/sendSystemTable", "FAILED")
        step(2000, 4, "/sendSystemTable", "FAILED")

        assertEquals(3, server.received.count { it.contains("sendSystemTable") })
        assertEquals(listOf("error SEND_TABLE"), results)
    }

    @Test
    fun onlyHeatersAndTowelDryersCanBeRun() {
        // StatefulOnOff is neither a heater nor a towel dryer, so isValid is false; the check is
        // read without calling start.
        val other = StatefulOnOff(JSONObject().put("deviceURL", "io://1234-5678-9012/8").put("widget", "StatefulOnOff"))

        assertTrue(AtlanticSystemTableOperation(listener, dryer, emptyList(), false, "1234-5678-9012").isValid)
        assertFalse(AtlanticSystemTableOperation(listener, other, emptyList(), false, "1234-5678-9012").isValid)
    }

    @Test
    fun twinningWithoutHeatersEndsAtOnce() {
        val twinning = mutableListOf<String>()
        // With no heaters the twinning reports success before start returns, since the assertions
        // follow with no wait, and it sends no request at all.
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

    /**
     * Filled by the listener in startTwinningOfTwoHeaters; "table" marks each finished system
     * table, so two heaters and a success give three entries.
     */
    private val heard = mutableListOf<String>()

    /**
     * Twinning also runs scenario executions through exec/apply, so these are counted with the io
     * requests to keep one running total for the step numbers.
     */
    private fun sent() = server.received.filter { it.contains("/io/") || it.contains("/exec/apply") }

    /** As step, counting the scenario executions (exec/apply) with the io requests. */
    private fun twinningStep(delay: Long, requests: Int, path: String, state: String = "COMPLETED") {
        server.advance(delay)
        server.waitUntil { sent().size >= requests }
        server.settle()
        server.events(server.ended(path, state))
    }

    /** Twins heater 7 (Base level) with heater 8 (Top level), recording what the listener hears. */
    private fun startTwinningOfTwoHeaters() {
        // Each heater gets its own controller address, C7 and C8, and a native level, Base and
        // Top; the commands setTwinningExit and setNativeFunctionalLevel are the ones the twinning
        // sends.
        val heaters = listOf("7" to "Base", "8" to "Top").map { (id, level) ->
            AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint(deviceJson("AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint",
                url = "io://1234-5678-9012/$id", commands = listOf("setTwinningExit", "setNativeFunctionalLevel"),
                states = mapOf("io:NativeFunctionalLevelState" to level, "io:ControllerAddressState" to "C$id")))
                .also { DeviceManager.getInstance().addDeviceToManagers(it) }
        }

        AtlanticTwinningOperation(object : AtlanticTwinningOperationListener {
            override fun onAtlanticTwinningOperationSuccess(twinningOperation: AtlanticTwinningOperation) { heard.add("success") }
            override fun onAtlanticTwinningOperationFail(twinningOperation: AtlanticTwinningOperation, errorText: String?,
                                                         step: AtlanticTwinningOperation.AtlanticTwinningOperationStep) { heard.add("fail $step") }
            override fun onAtlanticSystemTableOperationSuccess(systemTableOperation: AtlanticSystemTableOperation) { heard.add("table") }
            override fun onAtlanticSystemTableStepSuccess(systemTableOperation: AtlanticSystemTableOperation, step: AtlanticSystemTableOperation.Step) {}
            override fun onAtlanticSystemTableOperationError(systemTableOperation: AtlanticSystemTableOperation, errorText: String?,
                                                             step: AtlanticSystemTableOperation.Step) { heard.add("error $step") }
        }, heaters, false, "1234-5678-9012", "Twinning").start()
    }

    @Test
    fun twinningTwoHeatersRunsTheirTablesInTurnThenSetsTheHighestLevelOnBoth() {
        startTwinningOfTwoHeaters()
        // Each heater takes four requests: the exit apply, the RCM opening after 8000 ms, the
        // table, and the close. Heater 0 therefore ends at request 4 and heater 1 at request 8,
        // and request 9 sets the level.
        for (heater in 0..1) {
            twinningStep(0, heater * 4 + 1, "/exec/apply")
            twinningStep(8000, heater * 4 + 2, "/openDeviceInRCM/")
            twinningStep(2000, heater * 4 + 3, "/sendSystemTable")
            twinningStep(2000, heater * 4 + 4, "/setConfigState")
        }
        twinningStep(2000, 9, "/exec/apply")

        val requests = sent()
        assertEquals("$requests $heard", 9, requests.size)
        // The first request is heater 7's setTwinningExit, so the heaters are handled in list
        // order.
        assertTrue(requests[0].contains("io://1234-5678-9012/7") && requests[0].contains("setTwinningExit"))
        assertEquals(listOf("POST /config/1234-5678-9012/io/openDeviceInRCM/8 ",
            "POST /config/1234-5678-9012/io/controller/C8/sendSystemTable {\"actuatorAddresses\":[],\"sendStackMaster\":true}"), requests.subList(5, 7))
        // Top is the higher of Base and Top; it is sent lowercase in one execution that names both
        // URLs.
        assertTrue(requests[8].contains("setNativeFunctionalLevel") && requests[8].contains("\"top\"") &&
            requests[8].contains("io://1234-5678-9012/7") && requests[8].contains("io://1234-5678-9012/8"))
        assertEquals(listOf("table", "table", "success"), heard)
    }

    @Test
    fun twinningGoesOnWithTheNextHeaterWhenATableFails() {
        startTwinningOfTwoHeaters()
        // Heater 7's exit fails at once with no delay, so its table is never run and the next
        // request is already heater 8's exit; the total falls from 9 to 6.
        twinningStep(0, 1, "/exec/apply", "FAILED")
        twinningStep(0, 2, "/exec/apply")
        twinningStep(8000, 3, "/openDeviceInRCM/")
        twinningStep(2000, 4, "/sendSystemTable")
        twinningStep(2000, 5, "/setConfigState")
        twinningStep(2000, 6, "/exec/apply")

        val requests = sent()
        assertTrue("$requests", requests[1].contains("io://1234-5678-9012/8") && requests[1].contains("setTwinningExit"))
        assertTrue(requests[5].contains("setNativeFunctionalLevel"))
        // The failed exit reaches the listener as a table error with step TWINNING_EXIT rather
        // than as a twinning failure, and the twinning still ends in success.
        assertEquals(listOf("error TWINNING_EXIT", "table", "success"), heard)
    }
}
