/*
 * Patch parameter for a partial RTS scenario action; deviceId goes to the base class together with
 * ActionType.PARTIAL_RTS, and Moshi generates its adapter.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.RTSRemoteSecurityScenarioAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPatchScenarioPartialRTSAction(
    deviceId: String,
    @Json(name = "scenario_partial_action")
    var scenarioAction: RTSRemoteSecurityScenarioAction,
) : ApiParamPatchScenarioAction(deviceId, ActionType.PARTIAL_RTS)
