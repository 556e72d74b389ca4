/*
 * Pairs a device id with a smoke scenario action; without a @Json name, the action's JSON key is
 * scenarioAction.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPatchScenarioSmokeAlarmAction(
    @Json(name = "device_id")
    deviceId: String,
    var scenarioAction: GenericSecurityScenariosAction
) : ApiParamPatchScenarioAction(deviceId, ActionType.SMOKE)
