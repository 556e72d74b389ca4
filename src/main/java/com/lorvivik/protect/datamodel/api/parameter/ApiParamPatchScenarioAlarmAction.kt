/*
 * Pairs a device id with an alarm scenario action under keys device_id and scenario_alarm_action;
 * ALARM is passed up but not stored.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPatchScenarioAlarmAction (
    @Json(name = "device_id")
    deviceId: String,
    @Json(name = "scenario_alarm_action")
    var scenarioAction: GenericSecurityScenariosAction
) : ApiParamPatchScenarioAction(deviceId, ActionType.ALARM)
