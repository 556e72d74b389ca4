/*
 * Lists the states an execution can report, with UNKNOWN as the fallback, and turns a state name
 * string into one of them through fromString.
 */
package com.drarefen.epos.enums

enum class EPExecutionState {
    /**
     * INITIALIZED
     */
    INITIALIZED,

    /**
     * NOT_TRANSMITTED
     */
    NOT_TRANSMITTED,

    /**
     * TRANSMITTED
     */
    TRANSMITTED,

    /**
     * IN_PROGRESS
     */
    IN_PROGRESS,

    /**
     * COMPLETED
     */
    COMPLETED,

    /**
     * FAILED
     */
    FAILED,

    /**
     * QUEUED_SERVER_SIDE
     */
    QUEUED_SERVER_SIDE,

    /**
     * QUEUED_GATEWAY_SIDE
     */
    QUEUED_GATEWAY_SIDE,

    /**
     * UNKNOWN
     */
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive: both "INITIALIZED" and "INITIALIZE" give
         * INITIALIZED, while null, "completed" or any unlisted text falls to UNKNOWN.
         */
        @JvmStatic
        /**
         * convert String to EPExecutionState
         */
        fun fromString(mode: String?) = when (mode) {
            "INITIALIZED" -> INITIALIZED
            "IN_PROGRESS" -> IN_PROGRESS
            "QUEUED_SERVER_SIDE" -> QUEUED_SERVER_SIDE
            "TRANSMITTED" -> TRANSMITTED
            "QUEUED_GATEWAY_SIDE" -> QUEUED_GATEWAY_SIDE
            "NOT_TRANSMITTED" -> NOT_TRANSMITTED
            "INITIALIZE" -> INITIALIZED
            "COMPLETED" -> COMPLETED
            "FAILED" -> FAILED
            else -> UNKNOWN
        }
    }
}
