/*
 * Pairs a device id with a disarm scenario action under keys device_id and scenario_disarm_action;
 * DISARM is passed up, not stored.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPatchScenarioDisarmAction (
    @Json(name = "device_id")
    deviceId: String,
    @Json(name = "scenario_disarm_action")
    var scenarioAction: GenericSecurityScenariosAction
) : ApiParamPatchScenarioAction(deviceId, ActionType.DISARM)
