/*
 * Carries a gateway's identity and coordinates, either parsed from JSON or passed between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must keep the same field
 * order: three strings, then two doubles.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class BFTGateway(
    val id: String,
    val mac: String,
    val name: String,
    val latitude: Double,
    val longitude: Double
) : Parcelable {
    // Secondary constructor to create BFTGateway from JSONObject
    constructor(json: JSONObject) : this(
        id = json.optString("id"),
        mac = json.optString("mac"),
        name = json.optString("name"),
        latitude = json.optDouble("latitude"),
        longitude = json.optDouble("longitude")
    )

    // Parcelable implementation
    companion object {
        // @JvmField exposes CREATOR as a static field, which Android looks up to rebuild this type
        // from a Parcel.
        @JvmField
        val CREATOR: Parcelable.Creator<BFTGateway> = Creator()
    }

    class Creator : Parcelable.Creator<BFTGateway> {
        override fun createFromParcel(source: Parcel): BFTGateway {
            // Fields are read in write order; the !! holds because writeToParcel only writes
            // non-null strings.
            return BFTGateway(
                id = source.readString()!!,
                mac = source.readString()!!,
                name = source.readString()!!,
                latitude = source.readDouble(),
                longitude = source.readDouble()
            )
        }

        override fun newArray(size: Int): Array<BFTGateway?> {
            // The elements stay null until the caller fills them.
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0 // No file descriptor, marshaled objects, etc.
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(mac)
        dest.writeString(name)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }
}
