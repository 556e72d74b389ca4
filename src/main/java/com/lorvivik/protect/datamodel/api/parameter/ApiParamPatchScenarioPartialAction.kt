/*
 * Pairs a device id with a partial scenario action under keys device_id and
 * scenario_partial_action; PARTIAL is passed to the base and discarded.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPatchScenarioPartialAction(
    @Json(name = "device_id")
    deviceId: String,
    @Json(name = "scenario_partial_action")
    var scenarioAction: GenericSecurityScenariosAction
) : ApiParamPatchScenarioAction(deviceId, ActionType.PARTIAL)
