/*
 * Represents a Sonos favorite and the service it comes from, parsed from JSON and carried between
 * Android components as a Parcelable. Writing stores the favorite's four strings and then the
 * service's three. Each CREATOR reads them back in that same order, so the field order in
 * writeToParcel and createFromParcel must stay matched.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class SonosFavorite(
    val id: String,
    val name: String,
    val description: String,
    val imageUrl: String,
    val service: Service,
) : Parcelable {
    /**
     * optString yields an empty string for missing keys, and a missing service object becomes a
     * Service whose three fields are empty.
     */
    constructor(json: JSONObject) : this(
        json.optString("id"),
        json.optString("name"),
        json.optString("description"),
        json.optString("imageUrl"),
        Service(json.optJSONObject("service") ?: JSONObject()),
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(imageUrl)
        // Writes the service inline with no marker, so reading relies on Service.CREATOR consuming
        // exactly the next three strings.
        service.writeToParcel(dest, flags)
    }

    data class Service(
        val name: String,
        val id: String,
        val imageUrl: String,
    ) : Parcelable {
        constructor(json: JSONObject) : this(
            json.optString("name"),
            json.optString("id"),
            json.optString("imageUrl"),
        )

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(id)
            dest.writeString(imageUrl)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<Service> {
                // The non-null assertions hold because writeToParcel only writes non-null Kotlin
                // strings.
                override fun createFromParcel(parcel: Parcel) = Service(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )

                override fun newArray(size: Int) = arrayOfNulls<Service>(size)
            }
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<SonosFavorite> {
            override fun createFromParcel(parcel: Parcel) = SonosFavorite(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                Service.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<SonosFavorite>(size)
        }
    }
}
