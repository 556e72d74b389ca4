/*
 * Models a configuration device that can switch on a heat-pump mode and report whether that mode
 * is active. The activating command comes from DeviceCommandUtils and is sent as an action
 * addressed to this device's URL. The active state is read from io:HeatPumpActiveState and mapped
 * to OnOffState.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.extension.apply
import com.drarefen.epos.extension.toAction
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONObject

open class AtlanticMultiMeterElectricConfiguration (json: JSONObject) : Device(json) {

    companion object {
        /**
         * This is a getter, so a new Command is fetched on every access.
         */
        val commandActivateHeatPumpMode: Command get() = DeviceCommandUtils.getCommandForActivateHeatPumpMode()
    }

    /**
     * The command becomes an action for this device's URL. The apply call then receives the
     * device, the label and the force flag.
     */
    fun applyActivateHeatPumpMode(label: String?, force: Boolean) = commandActivateHeatPumpMode.toAction(deviceUrl).apply(this, label, force)

    /**
     * Always empty, so no states are predicted from commands for this device.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = listOf()

    fun getCurrentHeatPumpActiveState(): OnOffState {
        val currentHeatPumpActiveState = "io:HeatPumpActiveState".stateValue(this)

        // Resolve through the companion getter if there is one, else by exact match of the enum's string form
        val getter = OnOffState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        // Falls back to an exact, case-sensitive toString match, then to UNKNOWN.
        return (getter?.fromString(currentHeatPumpActiveState)
            ?: OnOffState::class.java.enumConstants?.firstOrNull { it.toString().equals(currentHeatPumpActiveState, ignoreCase = false) }
            ?: OnOffState.UNKNOWN) as OnOffState
    }
}
