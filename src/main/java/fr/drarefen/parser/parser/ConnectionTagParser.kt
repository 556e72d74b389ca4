/*
 * Splits a semicolon-separated wifi connection tag into a box pin, an SSID and a password, and
 * wraps them in a ConnectionInputContent whose security value is fixed to "WPA". hasCorrectBarcode
 * acts as the gate: it accepts 3 to 6 fields whose second field is 14 characters long, and parse
 * then reads that field at index 1. The parser holds no state, so its Parcel form is a single
 * marker int that the CREATOR reads back and discards before building a fresh instance.
 */
package fr.drarefen.parser.parser

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import fr.drarefen.parser.models.ConnectionInputContent

/**
 * connection tag parser
 * use to parse connection tag wifi QR Code
 */
class ConnectionTagParser() : Parser<ConnectionInputContent>() {

    override fun parse(content: String): ConnectionInputContent {

        // dropLastWhile removes only trailing empty fields, so "a;b;;" gives ["a", "b"], while
        // empty fields in the middle keep their positions.
        val connectionContent = content.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()

        // Index 1 is read without a bounds check, so input needs at least two fields, as
        // hasCorrectBarcode ensures; indices 3 and 4 may be absent and then become null.
        var boxPin: String? = connectionContent[1]
        val ssid: String? = connectionContent.getOrNull(3)
        val password: String? = connectionContent.getOrNull(4)

        if (boxPin != null) {
            boxPin = boxPin.trim { it <= ' ' }
            // a 12 character box pin is shown as three dash separated groups of 4
            if (boxPin.length == 12) {
                // For example, "ABCDEFGHIJKL" becomes "ABCD-EFGH-IJKL".
                boxPin = boxPin.substring(0, 4) + "-" + boxPin.substring(4, 8) + "-" + boxPin.substring(8)
            }
        }

        val trimmedSsid: String? = if (ssid != null) {
            ssid.trim { it <= ' ' }
        } else ssid

        val trimmedPassword: String? = if (password != null) {
            password.trim { it <= ' ' }
        } else password

        Log.i(TAG, "Connection TAG content : $boxPin")

        return ConnectionInputContent(boxPin, trimmedSsid, trimmedPassword, "WPA")
    }

    override fun hasCorrectBarcode(rawValue: String): Boolean {
        val connectionContent = rawValue.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()

        // The size is counted after trailing empty fields are dropped, so "x;" plus a 14-character
        // pin and "; ;" still counts as three fields.
        return connectionContent.size in 3..6 && connectionContent[1].length == 14
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ConnectionTagParser> = object : Parcelable.Creator<ConnectionTagParser> {

            override fun createFromParcel(source: Parcel): ConnectionTagParser {
                // Consumes the marker int written by writeToParcel so the parcel position stays
                // aligned.
                source.readInt()
                return ConnectionTagParser()
            }

            override fun newArray(size: Int): Array<ConnectionTagParser?> = arrayOfNulls(size)
        }

        private const val TAG = "ConnectionTagParser"
    }
}
