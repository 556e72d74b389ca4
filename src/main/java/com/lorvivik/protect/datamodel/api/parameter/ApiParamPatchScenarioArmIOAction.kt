/*
 * Request parameter that pairs a device id with an IoWindowCoveringSecurityScenarioAction under
 * the JSON key scenario_arm_action, and passes ActionType.ARM_IO to its parent.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.IoWindowCoveringSecurityScenarioAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPatchScenarioArmIOAction(
    deviceId: String,
    @field:Json(name = "scenario_arm_action") var scenarioAction: IoWindowCoveringSecurityScenarioAction,
) : ApiParamPatchScenarioAction(
    deviceId,
    ActionType.ARM_IO
)
