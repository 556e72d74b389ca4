/*
 * Pairs a device id with scenario settings and passes ActionType.SOS to its base class.
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 class ApiParamPatchScenarioSosAlarmAction(deviceId: String, var scenarioAction: GenericSecurityScenariosAction) : ApiParamPatchScenarioAction(deviceId, ActionType.SOS)
