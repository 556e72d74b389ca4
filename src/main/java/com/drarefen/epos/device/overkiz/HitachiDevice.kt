/*
 * Provides the state prediction shared by the air-to-water devices, which turns each set command
 * into the modbus state it changes.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Each "setX" command of a Hitachi device predicts the device state "modbus:XState" with the
 * command's first parameter, as the device reports it back.
 */
internal fun getHitachiStatesFromCommands(commandList: List<Command>): List<DeviceState> =
    commandList.mapNotNull { command ->
        val name = command.commandName
        val parameter = command.parameters.firstOrNull() ?: return@mapNotNull null
        // Names with nothing after "set" are skipped, and only the first parameter is used; for
        // example, setControlDHW gives modbus:ControlDHWState.
        if (!name.startsWith("set") || name.length <= 3) return@mapNotNull null
        // A missing parameter type defaults to STRING and a missing value to an empty string.
        DeviceState("modbus:" + name.substring(3) + "State", parameter.type ?: CommandParameter.Type.STRING, parameter.value ?: "")
    }
