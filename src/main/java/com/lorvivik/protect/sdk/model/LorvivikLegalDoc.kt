/*
 * Holds one legal document's metadata and translated content, and moves it between Android
 * components as a Parcelable, while Moshi generates its JSON adapter from the annotation. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.lorvivik.protect.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LorvivikLegalDoc : Parcelable {
    var id: String? = null
    var type: String = ""
    var version: String? = null
    var signed: Boolean = false

    @Json(name = "signature_required")
    var signatureRequired: Boolean = false
    var translation: LorvivikLegalDocContent = LorvivikLegalDocContent()

    constructor()
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        type = parcel.readString() ?: ""
        version = parcel.readString()
        // Any byte other than zero reads as true, matching the 1 or 0 that writeToParcel writes.
        signed = parcel.readByte() != 0.toByte()
        signatureRequired = parcel.readByte() != 0.toByte()
        // A missing translation becomes an empty LorvivikLegalDocContent rather than null.
        translation = parcel.readParcelable(LorvivikLegalDocContent::class.java.classLoader) ?: LorvivikLegalDocContent()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(version)
        parcel.writeByte(if (signed) 1 else 0)
        parcel.writeByte(if (signatureRequired) 1 else 0)
        // Because translation goes through writeParcelable, the reading side must pass the
        // LorvivikLegalDocContent class loader.
        parcel.writeParcelable(translation, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through the static CREATOR field, which this named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<LorvivikLegalDoc> {
        override fun createFromParcel(parcel: Parcel): LorvivikLegalDoc {
            return LorvivikLegalDoc(parcel)
        }

        override fun newArray(size: Int): Array<LorvivikLegalDoc?> {
            return arrayOfNulls(size)
        }
    }
}
