/*
 * Wraps applyWithCommand with fixed command names: identify, startIdentify, stopIdentify, stop and
 * test. Each passes the caller's actionName through, always sets internal to true, and returns
 * whatever nullable String applyWithCommand returns.
 */
package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

fun Device.applyStopIdentify(actionName: String?): String? {
    return applyWithCommand(
        Command("stopIdentify"),
        actionName,
        internal = true
    )
}

fun Device.applyIdentify(actionName: String?): String? {
    return applyWithCommand(
        Command("identify"),
        actionName,
        internal = true
    )
}

fun Device.applyStartIdentify(actionName: String?): String? {
    return applyWithCommand(
        Command("startIdentify"),
        actionName,
        internal = true
    )
}

fun Device.applyStop(actionName: String?): String? {
    return applyWithCommand(
        Command("stop"),
        actionName,
        internal = true
    )
}

fun Device.applyTest(actionName: String?): String? {
    return applyWithCommand(
        Command("test"),
        actionName,
        internal = true
    )
}
