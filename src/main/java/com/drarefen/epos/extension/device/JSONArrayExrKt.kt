/*
 * Extensions that walk a JSONArray by index and map each element through the block into a new
 * list, in array order. They read with lenient opt getters, so mistyped elements become default
 * values instead of throwing, and the result always has one entry per element.
 */
package com.drarefen.epos.extension.device

import org.json.JSONArray
import org.json.JSONObject

internal inline fun <R> JSONArray.loopAsString(crossinline block: (String) -> R): List<R> {
    val result = mutableListOf<R>()
    for (i in 0 until this.length()) {
        val value = this.optString(i)
        result.add(block(value))
    }
    return result
}

internal inline fun <R> JSONArray.loopAsInt(crossinline block: (Int) -> R): List<R> {
    val result = mutableListOf<R>()
    for (i in 0 until this.length()) {
        val value = this.optInt(i)
        result.add(block(value))
    }
    return result
}

internal inline fun <R> JSONArray.loopAsDouble(crossinline block: (Double) -> R): List<R> {
    val result = mutableListOf<R>()
    for (i in 0 until this.length()) {
        // Elements that are not numbers arrive as NaN.
        val value = this.optDouble(i)
        result.add(block(value))
    }
    return result
}

internal inline fun <R> JSONArray.loopAsJSONObject(crossinline block: (JSONObject) -> R): List<R> {
    val result = mutableListOf<R>()
    for (i in 0 until this.length()) {
        // Null or non-object elements become an empty JSONObject, so the block never receives
        // null.
        val value = this.optJSONObject(i) ?: JSONObject()
        result.add(block(value))
    }
    return result
}
