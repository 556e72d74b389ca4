package com.drarefen.epos.enums

/**
 * Ui classifier
 */
enum class UiClassifier(val value: String) {
    /**
     * Emitter classifier
     */
    EMITTER("emitter"),

    /**
     * Generator classifier
     */
    GENERATOR("generator"),

    /**
     * Sensor classifier
     */
    SENSOR("sensor"),

    /**
     * Unknown classifier
     */
    UNKNOWN("unknown");

    /**
     * toString
     *
     * @return value
     */
    override fun toString(): String {
        // fromString compares against this lowercase value, so it also serves as the lookup key.
        return value
    }

    /**
     * UiClassifier
     *
     */
    companion object {
        /**
         * Returns UiClassifier from string
         *
         * @return UiClassifier
         */
        @JvmStatic
        fun fromString(value: String?): UiClassifier {
            // The match ignores case, so "SENSOR" and "sensor" both give SENSOR. Null or no match
            // gives UNKNOWN, the same as "unknown".
            val status = values().firstOrNull {
                value != null && value.equals(it.toString(), true)
            }

            return if (status != null) {
                status
            } else {
                UNKNOWN
            }
        }
    }
}
