@file:JvmName("StringExtKt")

package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceState
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Retrieves a device attribute by name.
 *
 * This function searches for a [DeviceAttribute] with a matching name from the provided [Device].
 *
 * @param device The [Device] instance to search for the attribute.
 * @return The matching [DeviceAttribute] or null if not found.
 */
internal fun String.attribute(device: Device): DeviceAttribute? {
    // The search runs over a copy, so the device's attribute list changing mid-search cannot break
    // the iteration.
    return CopyOnWriteArrayList(device.deviceAttributes).firstOrNull {
        // The match is exact and case-sensitive; with duplicate names the first attribute wins.
        it.name == this
    }
}

/**
 * Retrieves the value of a device attribute by name.
 *
 * This function searches for a [DeviceAttribute] with a matching name and returns its value.
 * If the attribute or its value is not found, it returns an empty string.
 *
 * @param device The [Device] instance to search for the attribute value.
 * @return The value of the attribute or an empty string if not found.
 */
internal fun String.attributeValue(device: Device): String {
    return this.attribute(device)?.value ?: ""
}

/**
 * Retrieves the value of a device attribute by name and converts it to a typed value.
 *
 * This function uses the provided [constant] to determine the expected type and format the value.
 *
 * @param device The [Device] instance to search for the attribute value.
 * @param constant The [EPConstant.ConstantData] instance defining the expected type and format.
 * @return The value of the attribute as a typed value or the default value if not found.
 */
internal fun <T : Any?> String.attributeValue(
    device: Device,
    constant: EPConstant.ConstantData<out T>
): T {
    // An empty value counts as missing: the constant's default is returned and format is not
    // called.
    return (this.attribute(device)?.value ?: "").let { attrValue ->
        if (attrValue.isEmpty()) constant.value else constant.format(attrValue)
    }
}

/**
 * Retrieves a device state by name from the provided list of states.
 *
 * This function searches for a [DeviceState] with a matching name in the provided list.
 *
 * @param deviceStates The list of [DeviceState] instances to search.
 * @return The matching [DeviceState] or null if not found.
 */
fun String.stateFrom(deviceStates: List<DeviceState>?): DeviceState? {
    // A null list gives null, as does no match.
    return deviceStates?.firstOrNull { it.name == this }
}

/**
 * Retrieves a [DeviceState] by its name and action.
 *
 * This function searches for a [DeviceState] that matches the given name and is associated with the given action.
 *
 * @param device The [Device] instance to search for the state.
 * @param action The [Action] associated with the state.
 * @return The matching [DeviceState] or null if not found.
 */
fun String.stateFrom(
    device: com.drarefen.epos.device.Device,
    action: Action?
): DeviceState? {
    // Only the states tied to this action are searched, not all device states.
    return this.stateFrom(device.getStateFromAction(action))
}

internal fun String.stateOrNull(device: com.drarefen.epos.device.Device): com.drarefen.epos.models.DeviceState? =
    this.stateFrom(CopyOnWriteArrayList(device.deviceStates))

/**
 * Retrieves the state of a device by name.
 *
 * This function searches for a [DeviceState] with a matching name.
 *
 * @param device The [Device] instance to search for the state.
 * @return The matching [DeviceState] or null if not found.
 */
internal fun String.state(device: com.drarefen.epos.device.Device): com.drarefen.epos.models.DeviceState? =
    this.stateFrom(CopyOnWriteArrayList(device.deviceStates))

/**
 * Retrieves the value of a state by name.
 *
 * This function searches for a [DeviceState] with a matching name and returns its value.
 * If the state or its value is not found, it returns an empty string.
 *
 * @param device The [Device] instance to search for the state.
 * @return The value of the state or an empty string if not found.
 */
@PublishedApi
internal fun String.stateValue(device: com.drarefen.epos.device.Device): String {
    // A missing state and an empty value both give an empty string; use stateValueOrNull to tell
    // them apart.
    return this.state(device)?.value ?: ""
}

/**
 * Retrieves the value of a state by name, returning null if it does not exist.
 */
internal fun String.stateValueOrNull(device: com.drarefen.epos.device.Device): String? {
    return this.state(device)?.value
}

/**
 * Retrieves the value of a device action.
 *
 * This function searches for a [DeviceState] that is associated with the given action and returns its value.
 * If the state or its value is not found, it returns an empty string.
 *
 * @param device The [Device] instance to search for the state.
 * @param action The [Action] instance to search for the state.
 * @return The value of the state or an empty string if not found.
 */
@PublishedApi
internal fun String.stateValueFrom(
    device: com.drarefen.epos.device.Device,
    action: Action?
): String {
    return this.stateFrom(device, action)?.value ?: ""
}

/**
 * Retrieves the value of a state by name, and converts it to a typed value.
 *
 * This function uses the provided [constant] to determine the expected type and format the value.
 *
 * @param device The [Device] instance to search for the state.
 * @param constant The [EPConstant.ConstantData] instance defining the expected type and format.
 * @return The value of the state as a typed value or the default value if not found.
 */
internal fun <T : Any?> String.stateValue(
    device: com.drarefen.epos.device.Device,
    constant: EPConstant.ConstantData<out T>
): T {
    // An empty or missing value returns the constant's default without calling format.
    return this.stateValue(device).let { stateValue ->
        if (stateValue.isEmpty()) constant.value else constant.format(stateValue)
    }
}

internal fun String?.toSafeInt(defaultValue: Int = EPConstant.INTEGER.value): Int {
    return try {
        // toInt accepts whole numbers only: "42" gives 42, while "4.2", "abc" and null give
        // defaultValue.
        this?.toInt() ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}

internal fun String?.toSafeFloat(defaultValue: Float = EPConstant.FLOAT.value): Float {
    return try {
        this?.toFloat() ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}

internal fun String?.toSafeDouble(defaultValue: Double = EPConstant.DOUBLE.value): Double {
    return try {
        this?.toDouble() ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}

internal fun String?.toSafeBoolean(defaultValue: Boolean = EPConstant.BOOLEAN.value): Boolean {
    return try {
        // toBoolean never throws: "TRUE" gives true, "yes" gives false, so defaultValue is used
        // only for null.
        this?.toBoolean() ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}

internal fun String?.toSafeJSONObject(defaultValue: JSONObject = JSONObject()): JSONObject {
    return try {
        // Only JSONException is caught. The default is built per call, so callers never share one
        // mutable object.
        this?.let { JSONObject(this) } ?: defaultValue
    } catch (e: JSONException) {
        defaultValue
    }
}

internal fun String?.toSafeJSONArray(defaultValue: JSONArray = JSONArray()): JSONArray {
    return try {
        this?.let { JSONArray(this) } ?: defaultValue
    } catch (e: JSONException) {
        defaultValue
    }
}

/**
 * Converts a string state value to an enum of the given type.
 *
 * This function retrieves the state value from a device and attempts to match it with the specified enum type.
 * If there is no matching value or the receiver is null, it returns the given default fallback value.
 *
 * @param T The enum type to convert the state value to.
 * @param device The device from which the state is retrieved.
 * @param action The action the state is associated with.
 * @param defaultFallBack The default value to use if no matching enum value is found.
 * @return The enum value corresponding to the state value, or the default fallback value if not found.
 */
inline fun <reified T : Enum<T>> String?.stateValueToEnum(
    device: com.drarefen.epos.device.Device,
    action: Action?,
    defaultFallBack: T
): T {
    // A null name returns the fallback without reading any state.
    if (this == null) return defaultFallBack
    val stateTextValue = this.stateValueFrom(device, action)
    val instance = T::class.companionObjectInstance
    // A companion object implementing IGetter is tried first; if its fromString returns null,
    // constants are matched by toString instead.
    val fromString =
        instance.takeIf { it is EPOSDevicesStates.IGetter<*> }?.let {
            @Suppress("UNCHECKED_CAST")
            (it as EPOSDevicesStates.IGetter<T>).fromString(stateTextValue)
        }
    return fromString
        ?: T::class.java.enumConstants?.find {
            // Matching uses toString, not name, and is case-sensitive: "OPEN" will not match a
            // constant printing "open".
            it.toString().equals(stateTextValue, ignoreCase = false)
        } ?: defaultFallBack
}

/**
 * Converts a string state value to an enum of the given type.
 *
 * This function retrieves the state value from a device and attempts to match it with the specified enum type.
 * If there is no matching value or the receiver is null, it returns the given default fallback value.
 *
 * @param T The enum type to convert the state value to.
 * @param device The device from which the state is retrieved.
 * @param defaultFallBack The default value to use if no matching enum value is found.
 * @return The enum value corresponding to the state value, or the default fallback value if not found.
 */
inline fun <reified T : Enum<T>> String?.stateValueToEnum(
    device: com.drarefen.epos.device.Device,
    defaultFallBack: T
): T {
    if (this == null) return defaultFallBack
    // Unlike the overload above, this one searches all device states, not just those tied to an
    // action.
    val stateTextValue = this.stateValue(device)
    val instance = T::class.companionObjectInstance
    val fromString =
        instance.takeIf { it is EPOSDevicesStates.IGetter<*> }?.let {
            @Suppress("UNCHECKED_CAST")
            (it as EPOSDevicesStates.IGetter<T>).fromString(stateTextValue)
        }
    return fromString
        ?: T::class.java.enumConstants?.find {
            it.toString().equals(stateTextValue, ignoreCase = false)
        } ?: defaultFallBack
}
