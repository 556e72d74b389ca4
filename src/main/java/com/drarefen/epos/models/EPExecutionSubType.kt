/*
 * Maps an execution subtype string to a constant, falling back to UNKNOWN.
 */
package com.drarefen.epos.models

enum class EPExecutionSubType(val value: String) {
    UNKNOWN(""),
    MANUAL_CONTROL("MANUAL_CONTROL"),
    TIME_TRIGGER("TIME_TRIGGER"),
    IFT_CONDITION("IFT_CONDITION");

    /**
     * The match uses the constant name case-insensitively, so "time_trigger" gives TIME_TRIGGER.
     */
    companion object {
        /**
         * Retourne l'Enum à partir du string.
         */
        fun fromValue(value: String): EPExecutionSubType = entries.firstOrNull { value.equals(it.toString(), true) } ?: UNKNOWN
    }
}
