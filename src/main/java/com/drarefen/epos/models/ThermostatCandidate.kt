/*
 * Carries a thermostat's label, gateway id and thermostat id so they can be passed between Android
 * components as a Parcelable. Absent JSON keys become empty strings.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class ThermostatCandidate(
    val thermostatLabel: String,
    val gatewayId: String,
    val thermostatId: String
) : Parcelable {

    constructor(json: JSONObject) : this(
        thermostatLabel = json.optString("thermostatLabel"),
        gatewayId = json.optString("gatewayId"),
        thermostatId = json.optString("thermostatId")
    )

    /**
     * Fields are written in constructor order. createFromParcel reads them back in that same
     * order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(thermostatLabel)
        dest.writeString(gatewayId)
        dest.writeString(thermostatId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ThermostatCandidate> {
        override fun createFromParcel(parcel: Parcel): ThermostatCandidate {
            // readString may return null, and each !! turns that into a NullPointerException.
            return ThermostatCandidate(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ThermostatCandidate?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThermostatCandidate> = Creator()
    }

}
