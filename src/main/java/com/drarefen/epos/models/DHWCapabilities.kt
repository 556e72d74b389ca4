/*
 * Describes four capability flags that are read from JSON integers and written back the same way,
 * with true as 1 and false as 0.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONException
import org.json.JSONObject

data class DHWCapabilities(
    val energyDemandStatus: Boolean,
    val absence: Boolean,
    val relauch: Boolean,
    val rateManagement: Boolean
) : Sendable {

    /**
     * A missing or non-numeric field reads as 0 and so as false, and any value other than 1, such
     * as 2, is false too.
     */
    constructor(json: JSONObject) : this(
        energyDemandStatus = json.optInt("energyDemandStatus") == 1,
        absence = json.optInt("absence") == 1,
        relauch = json.optInt("relauch") == 1,
        rateManagement = json.optInt("rateManagement") == 1
    )

    override fun toJSON(): String = JSONObject()
        .apply {
            // If a put throws, the stack trace is printed and the keys added so far are still
            // returned.
            try {
                put("energyDemandStatus", energyDemandStatus.toJsonValue())
                put("absence", absence.toJsonValue())
                put("relauch", relauch.toJsonValue())
                put("rateManagement", rateManagement.toJsonValue())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.toString()

    private fun Boolean.toJsonValue() = if (this) 1 else 0
}
