package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Object representing a doorlock action to execute in the API.
 *
 * E.g. Doorlock trigger action with value lock or unlock.
 */
@JsonClass(generateAdapter = true)
class ApiParamDoorlockTrigger(
    @DoorlockTriggerType @field:Json(name = "type") var type: String) {

    /**
     * Defines for a trigger two possible values [DOORLOCK_LOCK] and [DOORLOCK_UNLOCK].
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.TYPE)
    annotation class DoorlockTriggerType

    /**
     * These are the values type is meant to hold. The annotation has SOURCE retention, so neither
     * the constructor nor deserialization rejects other strings.
     */
    companion object {
        /**
         * Doorlock lock.
         */
        const val DOORLOCK_LOCK: String = "lock"

        /**
         * Doorlock unlock.
         */
        const val DOORLOCK_UNLOCK: String = "unlock"
    }
}
