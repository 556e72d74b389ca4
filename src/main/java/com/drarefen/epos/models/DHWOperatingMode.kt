/*
 * Serializes two mode flags to a JSON string under the keys relaunch and absence, writing true as
 * "on" and false as "off".
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONObject

data class DHWOperatingMode(
    val isRelaunchMode: Boolean,
    val isAbsenceMode: Boolean
) : Sendable {

    override fun toJSON(): String = JSONObject().apply {
        put("relaunch", isRelaunchMode.toJsonValue())
        put("absence", isAbsenceMode.toJsonValue())
    }.toString()

    private fun Boolean.toJsonValue() = if (this) "on" else "off"
}
