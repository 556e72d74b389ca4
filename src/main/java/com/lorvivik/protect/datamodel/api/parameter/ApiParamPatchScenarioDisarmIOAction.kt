/*
 * Patch parameter that hands the device id and ActionType.DISARM_IO to the base class and holds an
 * IoWindowCoveringSecurityScenarioAction, serialized under the JSON key scenario_disarm_action.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.IoWindowCoveringSecurityScenarioAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPatchScenarioDisarmIOAction(deviceId: String, scenarioAction: IoWindowCoveringSecurityScenarioAction) : ApiParamPatchScenarioAction(deviceId, ActionType.DISARM_IO) {
  @field:Json(name = "scenario_disarm_action")
  var scenarioAction: IoWindowCoveringSecurityScenarioAction

  init {
    this.scenarioAction = scenarioAction
  }
}
