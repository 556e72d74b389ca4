/*
 * Pairs a device id with an arm scenario action under keys device_id and scenario_arm_action; ARM
 * goes to the base, which drops it.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPatchScenarioArmAction(
    @Json(name = "device_id")
    deviceId: String,
    @Json(name = "scenario_arm_action")
    var scenarioAction: GenericSecurityScenariosAction
) : ApiParamPatchScenarioAction(deviceId, ActionType.ARM)
