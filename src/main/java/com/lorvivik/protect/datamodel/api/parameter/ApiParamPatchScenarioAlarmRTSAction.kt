/*
 * Request parameter that pairs a device id with an RTSRemoteSecurityScenarioAction under the JSON
 * key scenario_alarm_action, and passes ActionType.ALARM_RTS to its parent.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.RTSRemoteSecurityScenarioAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPatchScenarioAlarmRTSAction(
    deviceId: String,
    @field:Json(name = "scenario_alarm_action") var scenarioAction: RTSRemoteSecurityScenarioAction,
) : ApiParamPatchScenarioAction(
    deviceId,
    ActionType.ALARM_RTS
)
