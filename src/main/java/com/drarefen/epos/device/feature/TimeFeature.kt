/*
 * Reads the device's timezone as a nullable string from TimezoneState and sends setTimezone
 * commands, built by the companion, through the device's applyWithCommand.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

interface TimeFeature : OGPFeature {
    val timezone: String?
        get() = "core:TimezoneState".stateValue(this as Device)

    fun applySetTimezone(timezone: String, actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForSetTimezone(timezone), actionLabel)

    companion object {
        const val FEATURE_NAME = "time"

        // The timezone text is sent as given, as a STRING parameter, with no format check here.
        fun getCommandForSetTimezone(timezone: String): Command =
            Command("setTimezone", CommandParameter(timezone, CommandParameter.Type.STRING))
    }
}
