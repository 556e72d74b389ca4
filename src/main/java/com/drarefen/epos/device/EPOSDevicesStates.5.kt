package com.drarefen.epos.device

interface EPOSDevicesStates {

    /**
     * Each enum in this file implements this so that parsing never throws: a null or unmatched
     * input returns that enum's UNKNOWN entry.
     */
    interface IGetter<E : Enum<E>> {
        fun fromString(value: String?): E
    }

    companion object {
        const val ROCKER_VALUE = 95
    }

    enum class LockStates(private val value: String) {
        LOCKED("locked"),
        UNLOCKED("unlocked"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<LockStates> {
            @JvmStatic
            override fun fromString(value: String?): LockStates {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    enum class MaintenanceBatteryState(private val value: String) {
        ABSENCE("absence"),
        LOW("low"),
        NORMAL("normal"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MaintenanceBatteryState> {
            @JvmStatic
            override fun fromString(value: String?): MaintenanceBatteryState {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    enum class MediaRendererAction(private val value: String) {
        PLAY("play"),
        PAUSE("pause"),
        MUTE("mute"),
        NEXT("next"),
        PREVIOUS("previous"),
        REWIND("rewind"),
        STOP("stop"),
        UNMUTE("unmute"),
        MUTE_GROUP("muteGroup"),
        UNMUTE_GROUP("unmuteGroup"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MediaRendererAction> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererAction {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * The values mix upper and lower case. Parsing ignores case, but toString() returns each value
     * exactly as written here.
     */
    enum class MediaRendererCurrentAction(private val value: String) {
        SET("Set"),
        STOP("stop"),
        PAUSE("pause"),
        PLAY("Play"),
        NEXT("Next"),
        PREVIOUS("previous"),
        X_DLNA_SEEK_TIME("X_DLNA_SeekTime"),
        X_DLNA_SEEK_TRACK_NR("X_DLNA_SeekTrackNr"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MediaRendererCurrentAction> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererCurrentAction {
                return values().firstOrNull { it.toString().equals(value, true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Only commandName is parsed and printed; eventName is never matched by fromString.
     */
    enum class MediaRendererInfoRequest(
        private val commandName: String,
        val eventName: String,
    ) {
        GET_TRANSPORT_INFO("getTransportInfo", "UPnPControlTransportInfoEvent"),
        GET_POSITION_INFO("getPositionInfo", "UPnPControlPositionInfoEvent"),
        GET_GROUP_VOLUME("getGroupVolume", "UPnPControlGroupVolumeEvent"),
        GET_GROUP_MUTE("getGroupMute", "UPnPControlGroupMuteEvent"),
        GET_MEDIA_INFO("getMediaInfo", "UPnPControlMediaInfoEvent"),
        GET_CURRENT_TRANSPORT_ACTIONS("getCurrentTransportActions", "UPnPControlCurrentActionsEvent"),
        GET_SONOS_FAVOURITES("getSonosFavorites", "UPnPControlSonosFavoritesEvent"),
        GET_SONOS_PLAYLIST("getSonosPlaylist", "UPnPControlSonosPlayListEvent"),
        /**
         * This request has no event name of its own, so callers cannot rely on eventName to wait
         * for its reply.
         */
        GET_ALL_PLAYING_INFO("getAllPlayingInfo", ""),
        UNKNOWN("", "");

        override fun toString(): String {
            return commandName
        }

        companion object : IGetter<MediaRendererInfoRequest> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererInfoRequest {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    enum class MediaRendererTransportState(private val value: String) {
        STOPPED("STOPPED"),
        PAUSED_PLAYBACK("PAUSED_PLAYBACK"),
        PAUSED_RECORDING("PAUSED_RECORDING"),
        /**
         * This is the only lower-case value. Parsing "PLAYING" still works, but toString() gives
         * "playing".
         */
        PLAYING("playing"),
        RECORDING("RECORDING"),
        TRANSITIONING("TRANSITIONING"),
        NO_MEDIA_PRESENT("NO_MEDIA_PRESENT"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MediaRendererTransportState> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererTransportState {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * USER_SET and UNKNOWN share the same value, and firstOrNull returns the first match. So an
     * empty input parses as USER_SET, and UNKNOWN comes back only for null or unmatched input.
     */
    enum class MemorizeLightIntensity(private val value: String) {
        USER_SET(""),
        MEMORIZED_1("memorized1"),
        MEMORIZED_2("memorized2"),
        MEMORIZED_3("memorized3"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MemorizeLightIntensity> {
            @JvmStatic
            override fun fromString(value: String?): MemorizeLightIntensity {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * UNKNOWN is listed first, so an empty input maps to it.
     */
    enum class MotionState(private val value: String) {
        UNKNOWN(""),
        NO_PERSON("noPersonInside"),
        PERSON_IN("personInside");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MotionState> {
            @JvmStatic
            override fun fromString(value: String?): MotionState {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    enum class MovingStoppedState(private val value: String) {
        UNKNOWN(""),
        MOVING("moving"),
        /**
         * This evaluates to "stopped", the same as a lower-case literal.
         */
        STOPPED("STOPPED".lowercase());

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MovingStoppedState> {
            @JvmStatic
            override fun fromString(value: String?): MovingStoppedState {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * This enum has no IGetter, so parse it with valueOf on the constant name. That call throws
     * IllegalArgumentException for unknown names and does not fall back to UNKNOWN.
     */
    enum class MultiMeterHourType {
        STATE_BASE,
        STATE_HEURES_CREUSES,
        STATE_HEURES_PLEINES,
        STATE_HEURES_NORMALES,
        STATE_HEURES_DE_POINTE_MOBILE,
        STATE_HEURES_CREUSES_JOURS_BLEUS,
        STATE_HEURES_PLEINES_JOURS_BLEUS,
        STATE_HEURES_CREUSES_JOURS_BLANCS,
        STATE_HEURES_PLEINES_JOURS_BLANCS,
        STATE_HEURES_CREUSES_JOURS_ROUGES,
        STATE_HEURES_PLEINES_JOURS_ROUGES,
        UNKNOWN
    }

    enum class MyFoxAlarmState(private val value: String) {
        ARMED("armed"),
        DISARMED("disarmed"),
        PARTIAL("partial"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MyFoxAlarmState> {
            @JvmStatic
            override fun fromString(name: String?): MyFoxAlarmState {
                return values().firstOrNull { it.toString().equals(name, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    enum class NestOperatingMode(private val value: String) {
        OFF("off"),
        ECO("eco"),
        HEAT("heat"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<NestOperatingMode> {
            @JvmStatic
            override fun fromString(value: String?): NestOperatingMode {
                return values().firstOrNull { it.toString().equals(value, true) } ?: UNKNOWN
            }
        }
    }

}
