/*
 * Adds level-named aliases over LorvivikHeatingTemperatureInterface, plus setters that each send a
 * single mode command on its own.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikHeatingMode
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.models.Action
import org.json.JSONObject

/**
 * A pilot wire heating interface: it passes its heating level to the heaters wired to it.
 */
open class LorvivikPilotWireHeatingInterface(jsonObject: JSONObject) : LorvivikHeatingTemperatureInterface(jsonObject) {

    fun getCurrentHeatingLevel(): LorvivikHeatingMode = currentHeatingMode

    fun getCurrentTemperatureInCelcius(): Float = getCurrentTemperature()

    fun getHeatingLevelFromAction(action: Action?): LorvivikHeatingMode = getHeatingModeFromAction(action)

    /**
     * Unlike setHeatingMode, these setters send one command and never switch the interface on
     * first. Setting MANU alone, for instance, leaves a switched-off interface off, and
     * getHeatingMode still reads it as OFF.
     */
    fun setActiveMode(mode: LorvivikHeatingMode, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForActiveMode(mode), label)

    fun setSetPointMode(mode: LorvivikHeatingMode, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForSetPointMode(mode), label)

    fun setOnOffMode(state: OnOffState, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForOnOffState(state), label)
}
