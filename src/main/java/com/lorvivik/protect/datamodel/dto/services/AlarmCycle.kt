/*
 * Holds the state of one alarm cycle as thirteen nullable, mutable properties, all defaulting to
 * null, each mapped to a snake_case JSON key by @Json. @JsonClass lets Moshi use
 * AlarmCycleJsonAdapter for conversion. update merges a newer, possibly partial cycle into this
 * one in place.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.AlarmAction
import com.lorvivik.protect.datamodel.dto.enums.AlarmState
import com.lorvivik.protect.datamodel.dto.enums.AlarmType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AlarmCycle(
  @Json(name = "initial_alarm_duration")
  var initialAlarmDuration: Int? = null,
  @Json(name = "initial_prealarm_duration")
  var initialPrealarmDuration: Int? = null,
  @Json(name = "initial_action")
  var initialAction: AlarmAction? = null,
  @Json(name = "current_alarm_duration")
  var currentAlarmDuration: Int? = null,
  @Json(name = "current_prealarm_duration")
  var currentPrealarmDuration: Int? = null,
  @Json(name = "current_action")
  var currentAction: AlarmAction? = null,
  @Json(name = "device_alarm_idx")
  var deviceAlarmIdx: Int? = null,
  @Json(name = "type")
  var type: AlarmType? = null,
  @Json(name = "state")
  var state: AlarmState? = null,
  @Json(name = "force_silent")
  var forceSilent: Boolean? = null,
  @Json(name = "current_extended_alarm_duration")
  var currentExtendedAlarmDuration: Int? = null,
  @Json(name = "alarm_device_id")
  var alarmDeviceId: String? = null,
  @Json(name = "extended_alarm")
  var extendedAlarm: Boolean? = null
) {
   /**
    * Copies each non-null property of alarmcycle onto this object and keeps the current value
    * wherever the incoming one is null, so a sparse update changes only what it carries. A
    * property can never be reset to null this way, and a null argument changes nothing. Example:
    * an incoming cycle with state null and forceSilent true keeps the current state and sets
    * forceSilent to true. It returns this rather than a copy, so every holder of the reference
    * sees the change.
    */
   fun update(alarmcycle: AlarmCycle?): AlarmCycle{
      alarmcycle?.let {
         this.initialAlarmDuration = it.initialAlarmDuration ?: this.initialAlarmDuration
         this.initialPrealarmDuration = it.initialPrealarmDuration ?: this.initialPrealarmDuration
         this.initialAction = it.initialAction ?: this.initialAction
         this.currentAlarmDuration = it.currentAlarmDuration ?: this.currentAlarmDuration
         this.currentPrealarmDuration = it.currentPrealarmDuration ?: this.currentPrealarmDuration
         this.currentAction = it.currentAction ?: this.currentAction
         this.deviceAlarmIdx = it.deviceAlarmIdx ?: this.deviceAlarmIdx
         this.type = it.type ?: this.type
         this.state = it.state ?: this.state
         this.forceSilent = it.forceSilent ?: this.forceSilent
         this.currentExtendedAlarmDuration = it.currentExtendedAlarmDuration ?: this.currentExtendedAlarmDuration
         this.alarmDeviceId = it.alarmDeviceId ?: this.alarmDeviceId
         this.extendedAlarm = it.extendedAlarm ?: this.extendedAlarm
      }
      return this
   }
}
