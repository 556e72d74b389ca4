package com.drarefen.epos.device

import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

import org.json.JSONObject

/**
 * Subclasses must be devices exposing the battery, by-pass and lock-key states read below.
 */
abstract class ValveHeatingTemperatureInterfaceSettings(jsonObject: JSONObject) : Device(jsonObject) {

    // <editor-fold desc="Enums">

    /**
     * Manage all available states for ActiveTimeProgramState
     *
     * - [NONE] -> none
     * - [STATE_1] -> 1
     * - [STATE_2] -> 2
     *
     * @property value String representation of state
     * @constructor Creates an ActiveTimeProgramState enum with an associated [String] value.
     */
    enum class ActiveTimeProgramState(val value: String) {
        /**
         * NONE is written as the JSON string "none", while STATE_1 and STATE_2 are written as
         * integers; see setActiveTimeProgram.
         */
        NONE("none"),
        STATE_1("1"),
        STATE_2("2")
    }

    // </editor-fold desc="Enums">

    // <editor-fold desc="JSON Object">

    /**
     * The [JSONObject] that contain all settings for the valve heating temperature of assign device
     */
    class Settings : JSONObject {

        // <editor-fold desc="Constructors">

        constructor() : super()

        /**
         * Each argument is stored under its own key, so the object serializes to e.g.
         * {"minSetpoint":5.0,"maxSetpoint":28.0,...,"activeTimeProgram":1}.
         */
        constructor(
            minSetpoint: Float,
            maxSetpoint: Float,
            temperatureOffset: Float,
            openWindow: Boolean,
            lockKey: Boolean,
            byPass: Boolean,
            state: ActiveTimeProgramState
        ) : this() {
            setMinPoint(minSetpoint)
            setMaxPoint(maxSetpoint)
            setTemperatureOffset(temperatureOffset)
            setOpenWindow(openWindow)
            setLockKey(lockKey)
            setByPass(byPass)
            setActiveTimeProgram(state)
        }

        // </editor-fold desc="Constructors">

        // <editor-fold desc="Methods">

        /**
         * Set minima point of [Settings]
         */
        fun setMinPoint(value: Float) {
            put("minSetpoint", value)
        }

        /**
         * Set maxima point of [Settings]
         */
        fun setMaxPoint(value: Float) {
            put("maxSetpoint", value)
        }

        /**
         * Set temperature offset of [Settings]
         */
        fun setTemperatureOffset(value: Float) {
            put("temperatureOffset", value)
        }

        /**
         * Set open windows point of [Settings]
         */
        fun setOpenWindow(value: Boolean) {
            put("openWindow", value)
        }

        /**
         * Set lock Key point of [Settings]
         */
        fun setLockKey(value: Boolean) {
            put("lockKey", value)
        }

        /**
         * Set by pass point of [Settings]
         */
        fun setByPass(value: Boolean) {
            put("byPass", value)
        }

        /**
         * Set active time program point of [Settings]
         */
        fun setActiveTimeProgram(state: ActiveTimeProgramState) {
            // The numbered states are sent as numbers, not strings: STATE_2 gives
            // {"activeTimeProgram":2}, NONE gives {"activeTimeProgram":"none"}.
            when (state) {
                ActiveTimeProgramState.NONE -> put(
                    "activeTimeProgram",
                    state.value
                )
                // The value "1" always parses, so toIntOrNull never yields null here.
                ActiveTimeProgramState.STATE_1 -> put(
                    "activeTimeProgram",
                    state.value.toIntOrNull()
                )
                ActiveTimeProgramState.STATE_2 -> put(
                    "activeTimeProgram",
                    state.value.toIntOrNull()
                )
            }
        }

        // </editor-fold desc="Methods">

    }

    // </editor-fold desc="JSON Object">

    val currentBatteryLevel: Int
        get() = ("core:BatteryLevelState".stateValue(this, EPConstant.FLOAT) as Number).toFloat().toInt()

    /**
     * True only for the exact value "enable"; any other value, including null, reads as false.
     */
    val byPassActivation: Boolean
        get() = "io:ByPassActivationState".stateValue(this) == "enable"

    val lockKeyActivation: Boolean
        get() = "io:LockKeyActivationState".stateValue(this) == "enable"

    /**
     * Execute the OGPCommand "setValveSettings".
     *
     * @param settings The settings [Settings] for reset state of valve heating temperature interface.
     */
    fun applySetValveSettings(settings: Settings, label: String): String? {
        val command = Command("setValveSettings")
        // The whole Settings object travels as one BLOB parameter holding its JSON text.
        command.addParameter(
            CommandParameter(
                settings.toString(),
                CommandParameter.Type.BLOB
            )
        )
        // Returns whatever applyWithCommand returns; the label is passed through unchanged.
        return applyWithCommand(command, label)
    }
}
