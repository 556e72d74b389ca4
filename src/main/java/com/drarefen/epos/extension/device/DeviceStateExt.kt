/*
 * Null-tolerant conversions of a device state's text value, plus internal top-level functions that
 * take the name as an argument and forward to String extensions of the same names. The numeric
 * conversions absorb a null state or a NumberFormatException and return a fallback value instead
 * of throwing.
 */
package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState

/**
 * The state's value as an integer. A decimal value is cut to its integer part; a missing or
 * unparsable value gives -1.
 */
fun DeviceState?.toInt(): Int {
    this ?: return -1
    return try {
        // Parsing as a Float first lets a value such as "21.7" become 21, where a direct integer
        // parse would fail.
        value.toFloat().toInt()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        -1
    }
}

/**
 * Same scheme as toInt but keeps the fraction; a null or unparsable value gives the
 * COMMON_FLOAT_OPERATION constant's value rather than -1.
 */
fun DeviceState?.toFloat(): Float {
    this ?: return EPConstant.COMMON_FLOAT_OPERATION.value
    return try {
        value.toFloat()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        EPConstant.COMMON_FLOAT_OPERATION.value
    }
}

/**
 * Only "true", in any letter case, gives true.
 */
fun DeviceState?.toBoolean(): Boolean = this?.value.toBoolean()

/**
 * The state of the device with that name, or null.
 */
internal fun state(stateName: String, device: Device): DeviceState? = stateName.state(device)

/**
 * The value of the device's state with that name, or an empty text.
 */
internal fun stateValue(stateName: String, device: Device): String = stateName.stateValue(device)

/**
 * The state with that name among the states the action predicts, or null.
 */
internal fun stateFrom(stateName: String, device: Device, action: Action?): DeviceState? = stateName.stateFrom(device, action)

/**
 * The value of the device's attribute with that name, or an empty text.
 */
internal fun attributeValue(attributeName: String, device: Device): String = attributeName.attributeValue(device)

/**
 * The value of the device's state with that name, converted as [constant] tells; the constant's
 * value when the state is missing or empty.
 */
internal fun <T : Any?> stateValue(stateName: String, device: Device, constant: EPConstant.ConstantData<out T>): T =
    stateName.stateValue(device, constant)

/**
 * The value of the state with that name among the states the action predicts, or an empty text.
 */
internal fun stateValueFrom(stateName: String, device: Device, action: Action?): String = stateName.stateValueFrom(device, action)
