package com.drarefen.epos.device

import kotlin.jvm.JvmStatic

interface EPOSDevicesStates {

    companion object {
        const val ROCKER_VALUE = 95
    }

    interface IGetter<E : Enum<E>> {
        fun fromString(value: String?): E
    }

    enum class NetatmoOperatingModeState(private val value: String) {
        PROGRAM("program"),
        AWAY("away"),
        FROST_PROTECTION("frostprotection"),
        OFF("off"),
        MAX("max"),
        HOME("home"),
        NORMAL("normal"),
        MANUAL("manual"),
        /**
         * Unlike most of these enums, UNKNOWN prints as "unknown", and that text parses back to
         * UNKNOWN.
         */
        UNKNOWN("unknown");

        /**
         * toString() returns the wire value, so fromString(x.toString()) gives back x for every
         * constant.
         */
        override fun toString() = value

        /**
         * FROST_PROTECTION is accepted by both this check and isValidForHomeSetOperationMode.
         */
        fun isValidForSetOperationMode(): Boolean {
            return this == MANUAL || this == NORMAL || this == FROST_PROTECTION
        }

        fun isValidForHomeSetOperationMode(): Boolean {
            return this == PROGRAM || this == AWAY || this == FROST_PROTECTION
        }

        companion object : IGetter<NetatmoOperatingModeState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    enum class NetatmoPilotWireModeState(private val value: String) {
        AWAY("away"),
        COMFORT("comfort"),
        FROST_PROTECTION("frostprotection"),
        OFF("off"),
        /**
         * With an empty value, an empty input string parses to UNKNOWN, and UNKNOWN prints as "".
         */
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<NetatmoPilotWireModeState> {
            @JvmStatic
            override fun fromString(value: String?) = when (value) {
                "frost_guard" -> FROST_PROTECTION
                "stand_by" -> OFF
                else -> values().firstOrNull { value?.equals(it.toString(), true) == true }
                    ?: UNKNOWN
            }
        }

    }

    enum class OccupancyActivationState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OccupancyActivationState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }
    }

    enum class OccupancySensorStatusState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OccupancySensorStatusState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    enum class OccupancyState(private val value: String) {
        UNKNOWN(""),
        NO_PERSON("noPersonInside"),
        PERSON_IN("personInside");

        override fun toString() = value

        companion object : IGetter<OccupancyState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    enum class OnOffState(private val value: String) {
        UNKNOWN(""),
        ON("on"),
        OFF("off");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<OnOffState> {
            @JvmStatic
            override fun fromString(s: String?) = values().firstOrNull {
                s?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    enum class OpenCloseStates(val value: String) {
        OPEN("opened"),
        CLOSE("closed"),
        UNKNOWN("");

        override fun toString() = value

        fun isSupportedValue(value: String): Boolean {
            for (i in this.value.indices) {
                if (value == this.value) return true
            }
            return false
        }

        companion object: IGetter<OpenCloseStates> {
            @JvmStatic
            override fun fromString(s: String?) = when (s) {
                "closed", "close" -> CLOSE
                "opened", "open" -> OPEN
                else -> UNKNOWN
            }
        }

    }

    enum class OpenClosedPartialState(private val value: String) {
        CLOSED("closed"),
        /**
         * The wire value is "open" here, while OpenCloseStates.OPEN uses "opened".
         */
        OPENED("open"),
        PARTIAL("partial"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OpenClosedPartialState> {
            @JvmStatic
            override fun fromString(s: String?) = values().firstOrNull {
                s?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    enum class OpenClosedTiltState(private val value: String) {
        CLOSED("closed"),
        OPENED("open"),
        TILT("tilt"),
        UNKNOWN("unknown");

        override fun toString() = value

        companion object : IGetter<OpenClosedTiltState> {
            @JvmStatic
            override fun fromString(s: String?) = values().firstOrNull {
                s?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    enum class OpenClosedVentilationState(private val value: String) {
        CLOSED("closed"),
        OPEN("open"),
        SECURED_VENTILATION("securedVentilation"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OpenClosedVentilationState> {
            @JvmStatic
            override fun fromString(s: String?) = values().firstOrNull {
                s?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    enum class OperatingRangeState(private val value: String) {
        PACPROG_ELECPROG("pacProg_elecProg"),
        PAC24H_ELEC24H("pac24h_elec24h"),
        PAC24H_ELECHC("pac24h_elecHC"),
        PAC24H_ELECPROG("pac24h_elecProg"),
        PACHC_ELECHC("pacHC_elecHC"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OperatingRangeState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    enum class OperationalStatusState(private val value: String) {
        /**
         * This value contains a space, so "not moving" has to arrive with the space to match.
         */
        NOT_MOVING("not moving"),
        CLOSING("closing"),
        OPENING("opening"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OperationalStatusState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }
    }
}
