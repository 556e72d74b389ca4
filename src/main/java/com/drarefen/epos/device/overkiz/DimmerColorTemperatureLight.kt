package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

/**
 * A subclass of [DimmerHueSatOrCTLight] to use specific implementations for certain
 * [Protocol]s available for [DimmerColorTemperatureLight]
 */
open class DimmerColorTemperatureLight(json: JSONObject) : DimmerHueSatOrCTLight(json) {

    /**
     * On IO with a non-zero intensity, temperature and intensity are sent together as one action.
     * Every other case is handled by the parent.
     */
    override fun setTemperatureColorAndIntensity(
        temperature: Int,
        intensity: Int,
        timer: Int,
        label: String?
    ): String? = when {
        // Intensity 0 never takes this branch, even on IO.
        isProtocol(Protocol.IO) && (intensity != 0) -> applyWithCommand(
            commands = mutableListOf<Command>().apply {
                // The temperature command is added before the intensity command.
                add(DeviceCommandUtils.getCommandForLightTemperature(temperature))
                // A positive timer uses the timed intensity command with an end value of 0. A
                // timer of zero or less sets the intensity directly.
                if (timer > 0) {
                    add(DeviceCommandUtils.getCommandForSetIntensityWithTime(intensity, timer, 0))
                } else {
                    add(DeviceCommandUtils.getCommandForIntensity(intensity))
                }
            },
            label = label,
            force = false
        )
        else -> super.setTemperatureColorAndIntensity(temperature, intensity, timer, label)
    }

    /**
     * Set the device's color temperature
     *
     * @param temperature The light temperature
     * @param label [String]
     *
     * @return [String] the action id
     */
    fun applySetColorTemperature(
        temperature: Int,
        label: String?
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForLightTemperature(temperature),
        label = label,
        force = false
    )
}
