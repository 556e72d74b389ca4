/*
 * Holds the box PIN, network name, password and security type read from a connection tag, and
 * carries them between Android components as a Parcel.
 */
package fr.drarefen.parser.models

import android.os.Parcel
import android.os.Parcelable

/**
 * What a box's connection tag tells: the box PIN, the box's Wi-Fi network and its password, and
 * the network's security type. A field missing from the tag reads as an empty string.
 *
 * @param boxPin The box PIN, e.g. "1234-5678-9012"
 * @param ssid The name of the box's Wi-Fi network
 * @param password The password of the box's Wi-Fi network
 * @param securityType The security type of the network, e.g. "WPA"
 */
class ConnectionInputContent(
        boxPin: String?,
        ssid: String?,
        password: String?,
        val securityType: String
) : Parcelable {

    /**
     * Null arguments become empty strings here, so the properties are never null; securityType has
     * no such fallback, which is why the Parcel constructor supplies one.
     */
    val boxPin: String = boxPin ?: ""
    val ssid: String = ssid ?: ""
    val password: String = password ?: ""

    /**
     * Reads the strings in the same order writeToParcel writes them.
     */
    constructor (parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString() ?: ""
    )

    override fun describeContents() = 0

    /**
     * The write order must match the read order of the Parcel constructor; swapping two writes
     * would, for example, deliver the password as the ssid on the reading side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(boxPin)
        parcel.writeString(ssid)
        parcel.writeString(password)
        parcel.writeString(securityType)
    }

    companion object CREATOR : Parcelable.Creator<ConnectionInputContent> {
        override fun createFromParcel(parcel: Parcel) = ConnectionInputContent(parcel)
        override fun newArray(size: Int): Array<ConnectionInputContent?> = arrayOfNulls(size)
    }
}
