/*
 * Builds setPositionLimitation and setPositionNoLimit commands with string and integer parameters,
 * and applies them to the implementing Device. Both apply methods pass false as applyWithCommand's
 * third argument.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

interface IPositionLimitImpl {

    fun applySetPositionLimitation(upLimit: Boolean, label: String?) = (this as Device).applyWithCommand(
        getCommandForSetPositionLimitation(upLimit),
        label, false)

    fun applySetPositionNoLimit(isUp: Boolean, timeoutValueInMs: Int, label: String?) = (this as Device).applyWithCommand(
        getCommandForSetPositionNoLimit(isUp, timeoutValueInMs),
        label, false)

    /**
     * upLimit picks the single string parameter: true gives "limit up", and false gives "limit
     * down".
     */
    fun getCommandForSetPositionLimitation(upLimit: Boolean) = Command("setPositionLimitation").also {
        it.addParameter(CommandParameter(if (upLimit) "limit up" else "limit down", CommandParameter.Type.STRING))
    }

    /**
     * Parameter order matters: the direction comes first, then the timeout as decimal text. For
     * example, true and 5000 give ["up", "5000"].
     */
    fun getCommandForSetPositionNoLimit(upLimit: Boolean, timeoutValueInMs: Int) = Command("setPositionNoLimit").also {
        it.addParameter(CommandParameter(if (upLimit) "up" else "down", CommandParameter.Type.STRING))
        it.addParameter(CommandParameter(timeoutValueInMs.toString(), CommandParameter.Type.INTEGER))
    }
}
