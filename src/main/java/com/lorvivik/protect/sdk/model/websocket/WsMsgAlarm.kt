/*
 * Extends WsMsg with alarm fields: a manual-alarm flag, a type string, and start, end and
 * siren-start times kept as raw strings. Each field maps from a snake_case JSON name. The
 * companion lists the alarm event names that key can hold.
 */
package com.lorvivik.protect.sdk.model.websocket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class WsMsgAlarm : WsMsg() {
    @Json(name = "manual_alarm") var manualAlarm: Boolean = false
    var type: String = ""
    @Json(name = "start_at") var startAt: String = ""
    @Json(name = "end_at") var endAt: String = ""
    @Json(name = "start_siren_at") var startSirenAt: String = ""


    companion object {
        // Alarm events
        const val KEY_TAHOMA = "alarm.trespass.cloudToCloud"
        /**
         * "alarm.trespass" is a prefix of every other trespass key here, including
         * "alarm.trespass.cloudToCloud", so only an exact comparison with key separates them.
         */
        const val KEY_TRESPASS = "alarm.trespass"
        const val KEY_TRESPASS_INDOOR = "alarm.trespass.indoor"
        const val KEY_TRESPASS_OUTDOOR = "alarm.trespass.outdoor"
        const val KEY_PANIC = "alarm.panic"
        const val KEY_SMOKE = "alarm.smoke"
        const val KEY_AUTOPROTECT = "alarm.autoProtection"
        const val ALARM_TRESPASS_ANIMAL_DETECTION = "alarm.trespass.animalDetection"
        const val ALARM_TRESPASS_ANIMAL_VEHICLE_DETECTION =
            "alarm.trespass.animalVehicleDetection"
        const val ALARM_TRESPASS_HUMAN_ANIMAL_DETECTION =
            "alarm.trespass.humanAnimalDetection"
        const val ALARM_TRESPASS_HUMAN_DETECTION = "alarm.trespass.humanDetection"
        const val ALARM_TRESPASS_HUMAN_VEHICLE_DETECTION =
            "alarm.trespass.humanVehicleDetection"
        const val ALARM_TRESPASS_VEHICLE_DETECTION = "alarm.trespass.vehicleDetection"
        /**
         * The alarm end event has its own key, separate from the start events listed above.
         */
        const val KEY_END = "alarm.end"
    }
}
