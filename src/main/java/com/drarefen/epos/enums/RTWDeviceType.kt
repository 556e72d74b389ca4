package com.drarefen.epos.enums

/**
 * RTWDeviceType
 */
enum class RTWDeviceType(val value: Int, override val widget: String) : RTDeviceType {
    /**
     * These ids differ from RTSDeviceType ids with the same widget, e.g. UpDownScreen is 3 here
     * but 15 there, so the two id spaces must not be mixed.
     */
    UpDownScreen(3, "UpDownScreen"),
    UpDownExteriorScreen(2, "UpDownExteriorScreen"),
    UpDownExteriorVenetianBlind(10, "UpDownExteriorVenetianBlind"),
    UpDownHorizontalAwning(5, "UpDownHorizontalAwning"),

    OnOffLight(9, "OnOffLight"),
    StatelessOnOff(7, "StatelessOnOff"),

    UpDownRollerShutter(4, "UpDownRollerShutter"),
    UpDownSwingingShutter(8, "UpDownSwingingShutter"),
    UpDownVenetianBlind(6, "UpDownVenetianBlind"),

    unknown(-1, "");

    override fun toString(): String {
        return widget
    }

    /**
     * RTWDeviceType
     *
     */
    companion object {

        /**
         * Returns device type from its identifier
         *
         * @return device type corresponding to the given id
         */
        @JvmStatic
        fun fromId(id: Int): RTWDeviceType {
            // Id 1 is not listed, so fromId(1) returns unknown, as does any other unmatched id.
            for (b in values()) {
                if (id == b.value) {
                    return b
                }
            }

            return unknown
        }

        /**
         * Returns device type from string
         *
         * @return device type corresponding to the given string
         */
        @JvmStatic
        fun fromString(text: String?): RTWDeviceType {
            // The match ignores case. Null returns unknown, and "" matches unknown's empty widget.
            for (b in values()) {
                if (text != null && text.equals(b.toString(), ignoreCase = true)) {
                    return b
                }
            }

            return unknown
        }
    }
}
