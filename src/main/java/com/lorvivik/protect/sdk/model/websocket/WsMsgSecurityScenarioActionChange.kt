/*
 * Message model with one field of its own, type, plus twelve key constants. Each constant pairs
 * one of six scenario actions (arm, disarm, partial, alarm, sos, smoke) with a success or fail
 * outcome. Its generated adapter, WsMsgSecurityScenarioActionChangeJsonAdapter, fills type along
 * with key, siteId and deviceId.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonClass

/**
 * Message from server when a security scenario is activated (arm, disarm, ...)
 */
@JsonClass(generateAdapter = true)
open class WsMsgSecurityScenarioActionChange() : WsMsg() {

    companion object {
        const val KEY_ARM_SUCCESS = "device.security_scenario_action.arm.success"
        const val KEY_ARM_FAIL = "device.security_scenario_action.arm.fail"
        const val KEY_DISARM_SUCCESS = "device.security_scenario_action.disarm.success"
        const val KEY_DISARM_FAIL = "device.security_scenario_action.disarm.fail"
        const val KEY_PARTIAL_SUCCESS = "device.security_scenario_action.partial.success"
        const val KEY_PARTIAL_FAIL = "device.security_scenario_action.partial.fail"
        const val KEY_ALARM_SUCCESS = "device.security_scenario_action.alarm.success"
        const val KEY_ALARM_FAIL = "device.security_scenario_action.alarm.fail"
        const val KEY_SOS_SUCCESS = "device.security_scenario_action.sos.success"
        const val KEY_SOS_FAIL = "device.security_scenario_action.sos.fail"
        const val KEY_SMOKE_SUCCESS = "device.security_scenario_action.smoke.success"
        const val KEY_SMOKE_FAIL = "device.security_scenario_action.smoke.fail"
    }

    /**
     * Keeps this initial value when the JSON has no type key, but the adapter rejects an explicit
     * null.
     */
    var type = ""
}
