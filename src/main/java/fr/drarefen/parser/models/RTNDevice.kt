package fr.drarefen.parser.models

import android.os.Parcel
import android.os.Parcelable

/**
 * @param mac The RTN device mac identifier
 * @param id The RTN device ID
 * @param type The RTN device type
 */
data class RTNDevice (
        val mac : String,
        val id : String,
        val type : String
) : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them: mac, id, type. A null read
     * becomes an empty string.
     */
    constructor (parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
    )

    override fun describeContents() = 0

    /**
     * The order must match the Parcel constructor, or fields come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mac)
        parcel.writeString(id)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<RTNDevice> {
        override fun createFromParcel(parcel: Parcel) = RTNDevice(parcel)
        override fun newArray(size: Int): Array<RTNDevice?> = arrayOfNulls(size)
    }
}
