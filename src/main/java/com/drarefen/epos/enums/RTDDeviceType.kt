package com.drarefen.epos.enums

/**
 * RTDDeviceType
 */
enum class RTDDeviceType(val value: Int, private val widget: String) {

    /**
     * Unknown device type
     */
    unknown(-1, ""),

    /**
     * Alarm controller
     */
    RTDDeviceStatelessAlarmController(1, "StatelessAlarmController");

    /**
     * To string
     *
     * @return widget
     */
    override fun toString(): String {
        // fromString compares against this widget name, so changing it changes lookup.
        return widget
    }

    companion object {
        /**
         * Returns device type from string
         *
         * @return device type corresponding to the given string
         */
        @JvmStatic
        fun fromString(text: String?): RTDDeviceType {
            // The match ignores case. Null returns unknown, and "" also ends on unknown because
            // that is its widget.
            for (b in values()) {
                if (text != null && text.equals(b.toString(), ignoreCase = true)) {
                    return b
                }
            }

            return unknown
        }
    }
}
