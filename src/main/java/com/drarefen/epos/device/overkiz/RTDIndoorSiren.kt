/*
 * Models an indoor siren whose commands predict no state. Its battery state comes from an
 * associated SirenStatus device rather than from its own states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * An indoor alarm siren; its battery and availability are reported by its siren status sibling.
 */
open class RTDIndoorSiren(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    /**
     * The status device sharing this siren's base URL.
     */
    fun getSirenStatus(): SirenStatus? = getAssociatedDevice().filterIsInstance<SirenStatus>().firstOrNull()

    /**
     * When no associated device is a SirenStatus, UNKNOWN is returned. When there are several, the
     * first one found decides.
     */
    fun getCurrentBatteryState(): EPOSDevicesStates.BatteryState =
        getSirenStatus()?.currentBatteryState ?: EPOSDevicesStates.BatteryState.UNKNOWN

    /**
     * Makes the siren bip once, as a test.
     */
    fun bip(label: String?): String? = applyWithCommand(Command(DeviceCommandName.BIP), label)
}
