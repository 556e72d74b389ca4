package com.drarefen.epos.extension.device

import android.text.TextUtils
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.enums.DeviceStatusColor
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.models.DeviceState
import java.net.URI
import java.net.URISyntaxException

fun Device.getDeviceGateway(): String {
    val pieces = deviceUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    return if (pieces.size > 2) pieces[2].replace("#.*".toRegex(), "")
    else ""
}

fun Device.getDeviceNode(): String {
    val pieces = deviceUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    return if (pieces.isNotEmpty()) pieces[pieces.size - 1].replace("#.*".toRegex(), "")
    else ""
}

fun Device.getDeviceSubSystem(): String {
    var deviceSubsystem = ""

    try {
        val uri = URI(deviceUrl)
        // A parseable URI with no fragment returns "" here, so the split fallback below runs only
        // when parsing throws.
        return uri.fragment ?: deviceSubsystem
    } catch (e: URISyntaxException) {
        e.printStackTrace()
    } catch (e: NullPointerException) {
        e.printStackTrace()
    }

    // The URL is not a valid URI: take the part after '#' in the last segment
    val pieces = deviceUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    if (pieces.isNotEmpty()) {
        val endpointPieces =
            pieces[pieces.size - 1].split("#".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        // A last segment of "655633#2" gives "2"; a segment without '#' leaves the result "".
        if (endpointPieces.size > 1) deviceSubsystem = endpointPieces[1]
    }

    return deviceSubsystem
}


/**
 * Example String: "rts://10.0.0.204/655633"
 * Return: "655633"
 */
fun Device.getDeviceAddress(): String {
    val pieces = deviceUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    return if (pieces.size > 3) pieces[3].split("#")[0] else ""
}

/*
* Extra features
* */
fun Device.isLockedByTimer(): Boolean {
    // Both states must match: a wind originator alone or user level 1 alone gives false.
    return getLockOrigin() == EPOSDevicesStates.LockOrigin.LockOriginWind
            && getPriorityLockLevel() == EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_1
}

fun Device.getLockTimer(): Int {
    val value = getValueForDeviceStateName("core:PriorityLockTimerState")
    // An empty or null state value gives -1; otherwise the value is parsed as an integer.
    return if (!TextUtils.isEmpty(value)) value.toInt() else -1
}

fun Device.getCurrentDeviceStatusColor(): DeviceStatusColor {
    // Enabled and available gives white, enabled only gives orange, available only gives gray, and
    // neither gives red.
    return if (isEnabled) {
        if (isAvailable) {
            DeviceStatusColor.ColorWhite
        } else {
            DeviceStatusColor.ColorOrange
        }
    } else {
        if (isAvailable) {
            DeviceStatusColor.ColorGray
        } else {
            DeviceStatusColor.ColorRed
        }
    }
}

/**
 * Concat to a string list just zoneOIDList and placeOID, placeOID always will be the last OID
 */
fun Device.getAllAreaOIDS(): List<String> {
    // There is no deduplication, so a placeOID already in zoneOIDList appears twice.
    val result = mutableListOf<String>().apply {
        addAll(zoneOIDList)
        add(placeOID)
    }
    return result
}


fun Device.isStatusStateUnAvailable(): Boolean {
    // The comparison is exact and case-sensitive.
    return stateValue("core:StatusState", this) == "unavailable"
}


/**
 * Return lock origin
 */
fun Device.getLockOrigin(): EPOSDevicesStates.LockOrigin {
    return EPOSDevicesStates.LockOrigin.fromString("io:PriorityLockOriginatorState".let {
        stateValue(
            it,
            this
        )
    })
}

/**
 * Return lock level state
 */
fun Device.getPriorityLockLevel(): EPOSDevicesStates.PriorityLockLevelState? {
    return EPOSDevicesStates.PriorityLockLevelState.fromString("io:PriorityLockLevelState".let {
        stateValue(
            it,
            this
        )
    })
}

fun Device.getTemperatureMeasuredType(): EPOSDevicesStates.TemperatureMeasuredType? {

    return EPOSDevicesStates.TemperatureMeasuredType.fromString("core:MeasuredValueType".let {
        attributeValue(
            it,
            this
        )
    })
}

/**
 * Check if device is 4T or not
 *
 * @return true if device is 4T
 */
fun Device.is4TDevice(): Boolean {
    // The suffix check on controllable is case-sensitive.
    return this.controllable
        .endsWith("4TRTSComponent")
}

/**
 * Check if device is DIY
 *
 * @return boolean
 */
fun Device.isDIY(): Boolean {
    // Only the exact string "true" counts; "TRUE" or a missing attribute gives false.
    return attributeValue("rts:diy", this) == "true"
}

/**
 * Identification available
 */

fun Device.isIdentificationAvailable(): Boolean {
    return canApplyCommand("identify")
}

fun Device.isLastExecutionSuccess(): Boolean {
    val executions = DashboardManager.getInstance().allHistoryExecutions
    // Walks history in stored order and returns at the first execution touching this device whose
    // state is COMPLETED or FAILED, ignoring case. Other states are skipped, and no match gives
    // false.
    for (execution in executions) {
        if (execution.historyCommand == null) continue
        // The command list is copied into an ArrayList before searching, and device URLs are
        // compared ignoring case.
        val existDevice = ArrayList(execution.historyCommand ?: emptyList())
            .any { it.deviceUrl.equals(deviceUrl, ignoreCase = true) }
        if (existDevice) {
            when {
                execution.state.equals("COMPLETED", ignoreCase = true) -> return true
                execution.state.equals("FAILED", ignoreCase = true) -> return false
            }
        }
    }
    return false
}

fun Device.getTemperatureCelsiusFromState(
    state: DeviceState?,
    type: EPOSDevicesStates.TemperatureMeasuredType
): Float {
    val value = state?.run {
        // An unparseable value gives Float.MAX_VALUE, and so does a null state.
        try {
            return@run value.toFloat()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return@run Float.MAX_VALUE
        }
    } ?: Float.MAX_VALUE

    if (type == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
        // Converts Kelvin to Celsius, e.g. 294.15 gives 21.0. Float.MAX_VALUE minus 273.15 rounds
        // back to Float.MAX_VALUE, so that value survives the conversion.
        return value - 273.15f
    }
    return value
}
