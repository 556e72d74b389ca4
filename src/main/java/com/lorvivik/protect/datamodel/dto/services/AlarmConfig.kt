/*
 * Holds alarm settings for the disarmed, armed and partial modes, mapped to snake_case JSON names,
 * and merges partial updates into an existing object. Every property is nullable and defaults to
 * null. update copies only the non-null properties of its argument into this instance and returns
 * the same object, so a null field in the update means "leave as is". Because of that, update can
 * never reset a property back to null.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.AlarmAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Alarm config data class
 * @property isEnabled Boolean?
 * @property alarmId String?
 * @property disarmedIsActive Boolean?
 * @property armedIsActive Boolean?
 * @property partialIsActive Boolean?
 * @property disarmedPreAlarmDuration Int?
 * @property armedPreAlarmDuration Int?
 * @property partialPreAlarmDuration Int?
 * @property disarmedAlarmDuration Int?
 * @property armedAlarmDuration Int?
 * @property partialAlarmDuration Int?
 * @property disarmedAlarmAction AlarmAction?
 * @property armedAlarmAction AlarmAction?
 * @property partialAlarmAction AlarmAction?
 * @property disarmedIsSirenOnUserReq Boolean?
 * @property armedIsSirenOnUserReq Boolean?
 * @property partialIsSirenOnUserReq Boolean?
 * @constructor
 */
@JsonClass(generateAdapter = true)
class AlarmConfig(
    @Json(name = "is_enabled")
    var isEnabled: Boolean? = null,
    @Json(name = "alarm_id")
    var alarmId: String? = null,
    @Json(name = "disarmed_is_active")
    var disarmedIsActive: Boolean? = null,
    @Json(name = "armed_is_active")
    var armedIsActive: Boolean? = null,
    @Json(name = "partial_is_active")
    var partialIsActive: Boolean? = null,
    @Json(name = "disarmed_pre_alarm_duration")
    var disarmedPreAlarmDuration: Int? = null,
    @Json(name = "armed_pre_alarm_duration")
    var armedPreAlarmDuration: Int? = null,
    @Json(name = "partial_pre_alarm_duration")
    var partialPreAlarmDuration: Int? = null,
    @Json(name = "disarmed_alarm_duration")
    var disarmedAlarmDuration: Int? = null,
    @Json(name = "armed_alarm_duration")
    var armedAlarmDuration: Int? = null,
    @Json(name = "partial_alarm_duration")
    var partialAlarmDuration: Int? = null,
    @Json(name = "disarmed_alarm_action")
    var disarmedAlarmAction: AlarmAction? = null,
    @Json(name = "armed_alarm_action")
    var armedAlarmAction: AlarmAction? = null,
    @Json(name = "partial_alarm_action")
    var partialAlarmAction: AlarmAction? = null,
    @Json(name = "disarmed_is_siren_on_user_req")
    var disarmedIsSirenOnUserReq: Boolean? = null,
    @Json(name = "armed_is_siren_on_user_req")
    var armedIsSirenOnUserReq: Boolean? = null,
    @Json(name = "partial_is_siren_on_user_req")
    var partialIsSirenOnUserReq: Boolean? = null) {
    /**
     * Update alarm config values
     * @param alarmconfig AlarmConfig?
     * @return AlarmConfig
     */
    fun update(alarmconfig: AlarmConfig?): AlarmConfig {
        // If the argument is null, let is skipped and the elvis operator returns this unchanged;
        // otherwise apply mutates this and returns it, so no new object is created.
        return alarmconfig?.let {_alarmconfig ->
            this.apply {
                // Inside the inner apply, this is the non-null Boolean value, while the
                // unqualified isEnabled resolves to the property of the AlarmConfig being updated.
                _alarmconfig.isEnabled?.apply { isEnabled = this }
                _alarmconfig.alarmId?.apply { alarmId = this }
                _alarmconfig.disarmedIsActive?.apply { disarmedIsActive = this }
                _alarmconfig.armedIsActive?.apply { armedIsActive = this }
                _alarmconfig.partialIsActive?.apply { partialIsActive = this }
                // The durations are copied without any range check, so zero or negative values in
                // the update replace the current ones. For example, a stored 30 with an update of
                // 60 becomes 60, while an update of null keeps 30.
                _alarmconfig.disarmedPreAlarmDuration?.apply { disarmedPreAlarmDuration = this }
                _alarmconfig.armedPreAlarmDuration?.apply { armedPreAlarmDuration = this }
                _alarmconfig.partialPreAlarmDuration?.apply { partialPreAlarmDuration = this }
                _alarmconfig.disarmedAlarmDuration?.apply { disarmedAlarmDuration = this }
                _alarmconfig.armedAlarmDuration?.apply { armedAlarmDuration = this }
                _alarmconfig.partialAlarmDuration?.apply { partialAlarmDuration = this }
                // Enum values are copied as they are; a null action in the update leaves the
                // current action in place for that mode.
                _alarmconfig.disarmedAlarmAction?.apply { disarmedAlarmAction = this }
                _alarmconfig.armedAlarmAction?.apply { armedAlarmAction = this }
                _alarmconfig.partialAlarmAction?.apply { partialAlarmAction = this }
                _alarmconfig.disarmedIsSirenOnUserReq?.apply { disarmedIsSirenOnUserReq = this }
                _alarmconfig.armedIsSirenOnUserReq?.apply { armedIsSirenOnUserReq = this }
                // Each assignment is independent of the others, so their order does not affect the
                // result.
                _alarmconfig.partialIsSirenOnUserReq?.apply { partialIsSirenOnUserReq = this }
            }
        } ?: this

    }
}
