/*
 * Holds the Wifi settings as a Parcelable value, so they can travel in a Bundle or an Intent.
 */
package com.lorvivik.tahoma.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Wifi connection read from a box tag or typed by the user: the box pin, the network name, its
 * password and its encryption mode ("WPA", "WEP"...).
 */
@Parcelize
data class ConnectionInputContent(
    val boxPin: String?,
    val SSID: String?,
    val password: String?,
    val encryptionMode: String?
) : Parcelable {

    /**
     * A connection can only be tried with a network name.
     */
    fun isValid(): Boolean {
        // A null or empty SSID fails; the pin and the password may be missing.
        return !SSID.isNullOrEmpty()
    }
}
