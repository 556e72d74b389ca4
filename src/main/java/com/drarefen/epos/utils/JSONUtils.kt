/*
 * Builds "name" : value fragments as plain text for assembling JSON by concatenation, each
 * optionally ending in a comma. It also checks whether a string parses as a JSON array or object.
 * A null name, or a null nullable value, yields an empty string, so both the entry and its comma
 * drop out.
 */
package com.drarefen.epos.utils

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject

object JSONUtils {

    @JvmStatic
    fun formatList(name: String?, list: String?, comma: Boolean): String {
        return if (name != null && list != null) {
            // The list text goes in unquoted, e.g. "items" : [1,2].
            String.format("\"%s\" : %s%s", name, list, if (comma) "," else "")
        } else {
            ""
        }
    }

    @JvmStatic
    fun formatParam(name: String?, value: String?, comma: Boolean): String {
        return if (name != null && value != null) {
            String.format("\"%s\" : \"%s\"%s", name, value, if (comma) "," else "")
        } else {
            ""
        }
    }

    @JvmStatic
    fun formatParam(name: String?, value: Number?, comma: Boolean): String {
        return if (name != null && value != null) {
            // Unlike the string form, the number and boolean forms put a space before the comma:
            // "n" : 5 ,
            String.format("\"%s\" : %s %s", name, value, if (comma) "," else "")
        } else {
            ""
        }
    }

    @JvmStatic
    fun formatParam(name: String?, value: Boolean, comma: Boolean): String {
        return if (name != null) {
            String.format("\"%s\" : %s %s", name, if (value) "true" else "false", if (comma) "," else "")
        } else {
            ""
        }
    }

    @JvmStatic
    fun isJsonArray(value: String?): Boolean {
        if (TextUtils.isEmpty(value)) return false

        return try {
            // The parsed array is discarded; only whether the constructor throws matters.
            JSONArray(value)
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isJsonObject(value: String?): Boolean {
        if (value == null || value.isEmpty()) return false

        return try {
            JSONObject(value)
            true
        } catch (e: Exception) {
            false
        }
    }
}
