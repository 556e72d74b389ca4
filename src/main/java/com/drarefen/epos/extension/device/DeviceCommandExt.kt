package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Each helper here sends one named command without saving it to history and returns the result of
 * applyWithCommand.
 */
fun Device.applyStopIdentify(actionName: String?): String {
    return applyWithCommand(
        Command("stopIdentify"),
        actionName,
        isSaveHistory = false
    )
}

fun Device.applyIdentify(actionName: String?): String {
    return applyWithCommand(
        Command("identify"),
        actionName,
        isSaveHistory = false
    )
}

fun Device.applyStartIdentify(actionName: String?): String {
    return applyWithCommand(
        Command("startIdentify"),
        actionName,
        isSaveHistory = false
    )
}

fun Device.applyStop(actionName: String?): String {
    return applyWithCommand(
        Command("stop"),
        actionName,
        isSaveHistory = false
    )
}

fun Device.applyTest(actionName: String?): String {
    return applyWithCommand(
        Command("test"),
        actionName,
        isSaveHistory = false
    )
}
