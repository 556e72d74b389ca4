/*
 * Declares an open message type carrying a scenario type string and a properties object. It also
 * defines twelve key constants: a success key and a fail key for each of arm, partial, disarm,
 * sos, alarm and smoke.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.JsonClass

// Websocket message about the result of a security scenario activation change.
@JsonClass(generateAdapter = true)
open class WsMsgScenarioChangeActivation : WsMsg() {

  companion object {
    const val KEY_ARM_SUCCESS = "device.security_scenario.arm.success"
    const val KEY_ARM_FAIL = "device.security_scenario.arm.fail"
    const val KEY_PARTIAL_SUCCESS = "device.security_scenario.partial.success"
    const val KEY_PARTIAL_FAIL = "device.security_scenario.partial.fail"
    const val KEY_DISARM_SUCCESS = "device.security_scenario.disarm.success"
    const val KEY_DISARM_FAIL = "device.security_scenario.disarm.fail"
    const val KEY_SOS_SUCCESS = "device.security_scenario.sos.success"
    const val KEY_SOS_FAIL = "device.security_scenario.sos.fail"
    const val KEY_ALARM_SUCCESS = "device.security_scenario.alarm.success"
    const val KEY_ALARM_FAIL = "device.security_scenario.alarm.fail"
    const val KEY_SMOKE_SUCCESS = "device.security_scenario.smoke.success"
    const val KEY_SMOKE_FAIL = "device.security_scenario.smoke.fail"
  }

  var type: String = ""
  /**
   * Starts as a new WsMsgScenarioChangeActivationProperties, so it is never null even when no
   * properties were set.
   */
  var properties: WsMsgScenarioChangeActivationProperties = WsMsgScenarioChangeActivationProperties()
}
