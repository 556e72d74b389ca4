/*
 * Controls fan speed: it builds setFanSpeed commands from FanSpeed values, applies them to the
 * device, and reads the speed back from device state, a supported-speeds attribute, an action or a
 * pending command list. FanSpeed is the shared vocabulary: its toString gives the value sent in
 * commands, and fromString parses every value read back. Each instance method casts this to
 * Device.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface FanControlFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "fanControl"

        /**
         * Gets the command for setting fan speed.
         *
         * @param fanSpeed the new fan speed value
         * @return the Command to apply
         */
        fun getCommandForSetFanSpeed(fanSpeed: FanSpeed): Command =
            DeviceCommandUtils.getCommandForSetFanSpeed(fanSpeed.toString())
    }

    fun applySetFanSpeed(fanSpeed: FanSpeed, actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForSetFanSpeed(fanSpeed), actionLabel, false)

    fun getCurrentFanSpeedState(): FanSpeed =
        FanSpeed.fromString("core:FanSpeedState".stateValue(this as Device))

    fun getSupportedFanSpeeds(): List<FanSpeed> =
        "core:SupportedFanSpeeds".attributeValue(this as Device).toSafeJSONArray().run {
            mutableListOf<FanSpeed>().apply {
                // this@run is the parsed array; unrecognized entries are kept as UNKNOWN rather
                // than dropped.
                for (i in 0 until this@run.length()) {
                    val jsonValue = this@run.optString(i)
                    add(FanSpeed.fromString(jsonValue))
                }
            }
        }

    @DeviceStateFromCommand
    fun getFanControlFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, commandParameters ->
            when (commandName) {
                "setFanSpeed" -> arrayOf(
                    DeviceState(
                        "core:FanSpeedState",
                        CommandParameter.Type.STRING,
                        commandParameters?.getOrNull(0)?.value ?: ""
                    )
                )

                else -> emptyArray()
            }
        }

    fun getFanSpeedStateFromAction(
        action: Action,
        device: Device = this as Device
    ): FanSpeed {
        return FanSpeed.fromString("core:FanSpeedState".stateValueFrom(this as Device, action))
    }

    /**
     * Each entry carries the exact string used on the device, and UNKNOWN holds an empty string
     * and doubles as the parse fallback.
     */
    enum class FanSpeed(private val value: String) {
        ONE("1"),
        TWO("2"),
        THREE("3"),
        FOUR("4"),
        FIVE("5"),
        SIX("6"),
        SEVEN("7"),
        EIGHT("8"),
        NINE("9"),
        LOW("low"),
        MEDIUM("medium"),
        HIGH("high"),
        AUTO("auto"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            /**
             * Matches case-insensitively against each entry's value in declaration order: "HIGH"
             * gives HIGH and "" gives UNKNOWN, while null or "10" match nothing and so also give
             * UNKNOWN.
             */
            fun fromString(value: String?) = entries.firstOrNull {
                value.equals(it.toString(), ignoreCase = true)
            } ?: UNKNOWN
        }
    }
}
