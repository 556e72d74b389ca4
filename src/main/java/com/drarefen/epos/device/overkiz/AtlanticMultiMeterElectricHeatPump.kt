/*
 * Models a heat-pump device with two writable settings: a derogation on/off state and a
 * configuration-services choice. For each setting, a getCommand method fetches the Command from
 * DeviceCommandUtils. The matching apply method wraps that command as an action for this device's
 * URL and sends it with a label and force flag. The read methods map the corresponding state
 * values back to OnOffState or Config. No states are predicted from command lists.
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
import kotlin.jvm.JvmStatic
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONObject

open class AtlanticMultiMeterElectricHeatPump (json: JSONObject) : Device(json) {

    /**
     * Each constant carries the string it is matched by, and toString returns that string.
     */
    enum class Config(private val value: String) {
        CONFIG_1("config1"),
        CONFIG_2("config2"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(s: String?): Config =
                values().firstOrNull { s.equals(it.toString(), ignoreCase = true) } ?: UNKNOWN
        }
    }

    /**
     * Exposed separately from the apply method so that callers can get the Command without sending
     * it.
     */
    fun getCommandSetDerogationOnOffState(state: OnOffState): Command = DeviceCommandUtils.getCommandForSetDerogationOnOffState(state)

    fun getCommandSetConfigurationServices(config: Config): Command = DeviceCommandUtils.getCommandForSetConfigurationServices(config)

    fun applySetDerogationOnOffState(state: OnOffState, label: String?, force: Boolean) = getCommandSetDerogationOnOffState(state).toAction(deviceUrl).apply(this, label, force)

    fun applySetConfigurationServices(config: Config, label: String?, force: Boolean) = getCommandSetConfigurationServices(config).toAction(deviceUrl).apply(this, label, force)

    /**
     * Always empty, so command lists never yield predicted states here.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = listOf()

    fun getCurrentDerogationOnOffState(): OnOffState {
        val currentDerogationOnOffState = "core:DerogationOnOffState".stateValue(this)

        // Resolve through the companion getter if there is one, else by exact match of the enum's string form
        val getter = OnOffState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        // Falls back to an exact, case-sensitive toString match, then to UNKNOWN.
        return (getter?.fromString(currentDerogationOnOffState)
            ?: OnOffState::class.java.enumConstants?.firstOrNull { it.toString().equals(currentDerogationOnOffState, ignoreCase = false) }
            ?: OnOffState.UNKNOWN) as OnOffState
    }

    fun getCurrentConfigurationServicesState(): Config {
        val configurationServicesState = "io:ConfigurationServicesState".stateValue(this)

        // Resolve through the companion getter if there is one, else by exact match of the enum's string form
        val getter = Config::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
        // Config's companion, as declared above, does not implement IGetter, so getter is null
        // here. Matching therefore uses the case-sensitive toString comparison: "CONFIG1" gives
        // UNKNOWN here, although Config.fromString would accept it.
        return (getter?.fromString(configurationServicesState)
            ?: Config::class.java.enumConstants?.firstOrNull { it.toString().equals(configurationServicesState, ignoreCase = false) }
            ?: Config.UNKNOWN) as Config
    }
}
