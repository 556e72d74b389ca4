/*
 * Patch parameter that hands the device id and ActionType.DISARM_RTS to the base class and holds
 * an RTSRemoteSecurityScenarioAction, stored under the JSON key scenario_disarm_action.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.lorvivik.protect.datamodel.dto.services.RTSRemoteSecurityScenarioAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPatchScenarioDisarmRTSAction(deviceId: String, scenarioAction: RTSRemoteSecurityScenarioAction) : ApiParamPatchScenarioAction(deviceId, ActionType.DISARM_RTS) {
  @field:Json(name = "scenario_disarm_action")
  var scenarioAction: RTSRemoteSecurityScenarioAction

  init {
    this.scenarioAction = scenarioAction
  }
}
