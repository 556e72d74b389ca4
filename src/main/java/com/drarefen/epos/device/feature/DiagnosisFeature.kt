/*
 * Exposes a device's diagnostic states (one error, a list of errors and the signal quality) and
 * parses the error JSON into ErrorState values. Each method casts this to Device, so implementers
 * must be a Device.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.device.toSafeJSONObject
import org.json.JSONObject

interface DiagnosisFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "diagnosis"
    }

    fun getCurrentErrorState(): ErrorState =
        ErrorState("core:ErrorState".stateValue(this as Device).toSafeJSONObject())

    fun getCurrentErrorsState(): List<ErrorState> =
        "core:ErrorsState".stateValue(this as Device).toSafeJSONArray()
            .let { jsonArray ->
                mutableListOf<ErrorState>().apply {
                    for (i in 0 until jsonArray.length()) {
                        // An element that is not a JSON object becomes an empty object, so it
                        // still yields an ErrorState with an empty key and message rather than
                        // being skipped.
                        val jsonObject = jsonArray.optJSONObject(i) ?: JSONObject()
                        add(ErrorState(jsonObject))
                    }
                }
            }

    fun getCurrentSignalQuality(): Int = "core:SignalQualityState".state(this as Device).toInt()


    data class ErrorState(
        val key: String,
        val message: String
    ) {
        constructor(jsonObject: JSONObject) : this(
            key = jsonObject.optString("key"),
            message = jsonObject.optString("message").ifEmpty { jsonObject.optString("details") }
        )
    }
}
