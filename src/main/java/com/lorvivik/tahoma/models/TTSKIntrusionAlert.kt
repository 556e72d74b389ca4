/*
 * Each constructor fills either the trigger fields or the device fields and leaves the others
 * null. The device constructor always sets the type to BATTERY.
 */
package com.lorvivik.tahoma.models

/**
 * An alert of the security kit history: an intrusion or an SOS raised by a trigger, or a sensor
 * fault (a dead sensor, shown with the battery icon).
 */
class TTSKIntrusionAlert private constructor(
    val setupTriggerId: String?,
    val deviceUrl: String?,
    val faultType: String?,
    val time: Long,
    val type: TSKAlertType
) {
    enum class TSKAlertType {
        INTRUSION,
        SOS,
        BATTERY
    }

    /**
     * Identifies the alert in a history list: its trigger or device and its time.
     */
    @JvmField
    val OID: String = "${setupTriggerId ?: deviceUrl}#$time"

    /**
     * Alert raised by the trigger setupTriggerId at time.
     */
    constructor(setupTriggerId: String?, time: Long, type: TSKAlertType) : this(setupTriggerId, null, null, time, type)

    /**
     * Fault faultType of the sensor deviceUrl reported at time.
     */
    constructor(deviceUrl: String?, faultType: String?, time: Long) : this(null, deviceUrl, faultType, time, TSKAlertType.BATTERY)
}
