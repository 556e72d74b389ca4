/*
 * Converts a possibly null DeviceAttribute's string value into typed results. Each converter
 * returns a fixed fallback instead of throwing when the attribute is null or its value does not
 * parse.
 */
package com.drarefen.epos.extension.device

import com.drarefen.epos.EPOS
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.models.DeviceAttribute
import org.json.JSONArray
import org.json.JSONException

/**
 * Reads value as a JSON array of strings. A null attribute, an empty value or a malformed array
 * gives an empty list, and a malformed array is also logged under the attribute name.
 */
fun DeviceAttribute?.parseNodeTypes(): List<String> {
    this ?: return emptyList()
    if (value.isEmpty()) {
        return emptyList()
    }
    val nodeTypes = mutableListOf<String>()
    try {
        val jsonArray = JSONArray(value)
        for (i in 0 until jsonArray.length()) {
            jsonArray.optString(i)?.let { nodeTypes.add(it) }
        }
    } catch (e: JSONException) {
        EPOS.log.e("Node Failed - $name", "Invalid array")
    }
    return nodeTypes.toList()
}

fun DeviceAttribute?.toInt(): Int {
    this ?: return -1
    return try {
        // Parsing as Float first lets a value such as "21.7" become 21 by truncation; null or
        // unparseable values give -1.
        value.toFloat().toInt()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        -1
    }
}

fun DeviceAttribute?.toFloat(): Float {
    this ?: return EPConstant.COMMON_FLOAT_OPERATION.value
    return try {
        value.toFloat()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        EPConstant.COMMON_FLOAT_OPERATION.value
    }
}

fun DeviceAttribute?.toBoolean(): Boolean {
    this ?: return false
    return try {
        // Kotlin's String.toBoolean gives true only for "true" in any letter case and false for
        // anything else, without throwing.
        value.toBoolean()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        false
    }
}
