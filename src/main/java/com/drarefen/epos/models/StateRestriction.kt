/*
 * Holds a state name and value read from JSON and writes them back as a hand-built JSON object
 * string. Absent keys become empty strings.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONObject

data class StateRestriction(var stateName: String, var stateValue: String) : Sendable {

    constructor(jsonObject: JSONObject) : this(
        stateName = jsonObject.optString("stateName"),
        stateValue = jsonObject.optString("stateValue")
    )

    override fun toJSON(): String {
        val stringBuffer = StringBuffer("{ \n")
        stringBuffer.append(String.format(" \"stateName\" : \"%s\" ,\n", stateName))
        // Numeric values are written unquoted, anything else as a JSON string
        try {
            // A value such as "21" parses to 21.0 and is written as 21.0. Any other value lands in
            // the catch, which also prints the stack trace.
            val numberFloat: Float = stateValue.toFloat()
            stringBuffer.append(String.format(" \"stateValue\" : %s \n", numberFloat))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            stringBuffer.append(String.format(" \"stateValue\" : \"%s\" \n", stateValue))
        }
        return stringBuffer.append("}").toString()
    }
}
