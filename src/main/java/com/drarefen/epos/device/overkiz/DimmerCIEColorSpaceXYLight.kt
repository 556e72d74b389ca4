package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.feature.DimmingFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeFloat
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A class containing methods for DimmerCIEColorSpaceXYLight
 */
open class DimmerCIEColorSpaceXYLight(json: JSONObject) : Device(json), OnOffFeature, DimmingFeature {
    companion object {
        /**
         * Fallback passed to toSafeFloat for both the X and Y readings.
         */
        const val DEFAULT_CIE = 0.001f

        /**
         * Get the command for setting the CieColorSpaceXY of the device. See [Command]
         *
         * @param x the new color x value on CieColorSpaceXY
         * @param y the new color y value on CieColorSpaceXY
         * @return [Command] the command to perform the new CieColorSpaceXY values update
         */
        fun getCommandForSetCieColorSpaceXY(x: Float, y: Float): Command =
            DeviceCommandUtils.getCommandForSetCieColorSpaceXY(
                x,
                y
            )

        /**
         * Get the command for setting intensity with a timer
         *
         * @param intensity the intensity to set
         * @param seconds the duration of the timer in seconds
         * @param endIntensity the intensity at the end of the timer
         * @return [Command] the command to perform the setIntensityWithTimer action
         */
        fun getCommandForSetIntensityWithTimer(
            intensity: Int,
            seconds: Int,
            endIntensity: Int = 0
        ): Command = DeviceCommandUtils.getCommandForSetIntensityWithTimer(
            intensity,
            seconds,
            endIntensity
        )
    }

    /**
     * Raw state value, returned without parsing.
     */
    val colorMode: String
        get() = "core:ColorModeState".stateValue(this)

    val cieColorSpaceX: Float
        get() = "core:CieColorSpaceXState".stateValue(this).toSafeFloat(DEFAULT_CIE)

    val cieColorSpaceY: Float
        get() = "core:CieColorSpaceYState".stateValue(this).toSafeFloat(DEFAULT_CIE)

    /**
     * Set the CieColorSpaceXY color of the device
     *
     * @param x the new color x value on CieColorSpaceXY
     * @param y the new color y value on CieColorSpaceXY
     * @param actionLabel [String]
     * @param force whether to force applying the command
     * @return [String] the action id
     */
    fun applySetCieColorSpaceXY(
        x: Float,
        y: Float,
        actionLabel: String?,
        force: Boolean
    ) = applyWithCommand(
        command = getCommandForSetCieColorSpaceXY(
            x = x,
            y = y
        ),
        label = actionLabel,
        force = force
    )

    /**
     * Set the intensity with a timer
     *
     * @param intensity the intensity to set
     * @param seconds the duration of the timer in seconds
     * @param endIntensity the intensity at the end of the timer
     * @param actionLabel [String]
     * @param force whether to force applying the command
     * @return [String] the action id
     */
    fun applySetIntensityWithTimer(
        intensity: Int,
        seconds: Int,
        endIntensity: Int = 0,
        actionLabel: String?,
        force: Boolean = false
    ) = applyWithCommand(
        command = getCommandForSetIntensityWithTimer(
            intensity = intensity,
            seconds = seconds,
            endIntensity = endIntensity
        ),
        label = actionLabel,
        force = force
    )

    /**
     * Combines the on/off and dimming feature predictions with the colour space ones.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        val states: MutableList<DeviceState> = mutableListOf()

        // Feature states are added first and the XY states last, so callers see them in that
        // order.
        states.addAll(getOnOffFeatureStateFromCommandList(commandList))
        states.addAll(getDimmingFeatureStateFromCommandList(commandList))

        // Parameter 0 maps to the X state and parameter 1 to the Y state. listOfNotNull drops any
        // missing parameter or null conversion, so a command with only one parameter yields one
        // state. Nothing is set to 0 in that case.
        states.addAll(commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setCieColorSpaceXY" -> listOfNotNull(
                    parameters?.getOrNull(0)?.toDeviceState("core:CieColorSpaceXState"),
                    parameters?.getOrNull(1)?.toDeviceState("core:CieColorSpaceYState")
                ).toTypedArray()
                else -> emptyArray()
            }
        })

        return states
    }
}
