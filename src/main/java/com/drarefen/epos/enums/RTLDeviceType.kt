/*
 * Converts numeric ids and widget names to RTL device types by scanning the entries in declaration
 * order; unknown is the only entry, so both lookups return it.
 */
package com.drarefen.epos.enums

/**
 * RTLDeviceType
 */
enum class RTLDeviceType(
    val value: Int,
    override val widget: String
) : RTDeviceType {

    unknown(-1, "");

    override fun toString(): String {
        return widget
    }

    companion object {
        @JvmStatic
        fun fromId(id: Int): RTLDeviceType {
            for (b in values()) {
                if (id == b.value) {
                    return b
                }
            }

            return unknown
        }

        /**
         * The match ignores case and compares against toString, which returns the widget name.
         */
        @JvmStatic
        fun fromString(text: String?): RTLDeviceType {
            for (b in values()) {
                if (text != null && text.equals(b.toString(), ignoreCase = true)) {
                    return b
                }
            }

            return unknown
        }
    }
}
