/*
 * Holds six nullable SecurityScenario values read from the properties object of
 * WsMsgScenarioChangeActivation. Each starts null and stays null when its key is absent.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.lorvivik.protect.datamodel.dto.services.SecurityScenario
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WsMsgScenarioChangeActivationProperties() {

    @Json(name = "scenario_alarm")
    var scenarioAlarm: SecurityScenario? = null

    @Json(name = "scenario_arm")
    var scenarioArm: SecurityScenario? = null

    @Json(name = "scenario_disarm")
    var scenarioDisarm: SecurityScenario? = null

    @Json(name = "scenario_partial")
    var scenarioPartial: SecurityScenario? = null

    /**
     * The property names scenarioSmoke and scenarioSos drop the _alarm suffix that their JSON keys
     * carry.
     */
    @Json(name = "scenario_smoke_alarm")
    var scenarioSmoke: SecurityScenario? = null

    @Json(name = "scenario_sos_alarm")
    var scenarioSos: SecurityScenario? = null

}
