/*
 * Converts nullable JSON arrays into Kotlin lists, treating a null array as an empty list.
 */
package com.drarefen.epos.extension

import org.json.JSONArray
import org.json.JSONObject

inline fun <reified T> JSONArray?.toList(): List<T> =
    if (this != null) {
        (0 until this.length()).mapNotNull {
            var model: T? = null
            try {
                // Each element is built by reflection through T's constructor that takes a
                // JSONObject. If T has no such constructor, every element is dropped and the list
                // is empty. Entries that are not objects pass null to the constructor.
                model = T::class
                    .java
                    .getConstructor(JSONObject::class.java)
                    .newInstance(optJSONObject(it))
            } catch (_: NoSuchMethodException) {
            }
            model
        }
    } else {
        listOf()
    }

fun JSONArray?.asIntList(): List<Int> =
    if (this == null) {
        listOf<Int>()
    } else {
        (0 until this.length()).map {
            // Entries that are not numbers become 0, so the list keeps the array's length.
            optInt(it)
        }
    }

fun JSONArray?.asStringList(): List<String> =
    if (this == null) {
        listOf()
    } else {
        (0 until this.length()).map {
            // Entries that are not strings are turned into text, and missing entries become empty
            // strings.
            optString(it)
        }
    }
