/*
 * Holds a legal document's id, language, summary and url. A generated Moshi adapter parses it, and
 * it travels between Android components as a Parcelable. Every field may be null.
 */
package com.lorvivik.protect.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LorvivikLegalDocContent : Parcelable {
    var id: String? = null
    var language: String? = null
    var summary: String? = null
    var url: String? = null

    constructor()

    /**
     * Reads the four strings in the same order that writeToParcel writes them. Changing one order
     * without the other would shift every value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        language = parcel.readString()
        summary = parcel.readString()
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(language)
        parcel.writeString(summary)
        parcel.writeString(url)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android rebuilds a Parcelable through a static field
     * with exactly that name.
     */
    companion object CREATOR : Parcelable.Creator<LorvivikLegalDocContent> {
        override fun createFromParcel(parcel: Parcel): LorvivikLegalDocContent {
            return LorvivikLegalDocContent(parcel)
        }

        override fun newArray(size: Int): Array<LorvivikLegalDocContent?> {
            return arrayOfNulls(size)
        }
    }
}
