/*
 * Accepts every barcode and wraps its raw text unchanged in a QRCodeDevice, so it matches any
 * content that more specific parsers reject.
 */
package fr.drarefen.parser.parser

import android.os.Parcel
import android.os.Parcelable

import fr.drarefen.parser.models.QRCodeDevice

/**
 * simple QR parser
 * use to parse any QR code, keeping its raw content
 */
class SimpleQRParser : Parser<QRCodeDevice>() {

    override fun parse(content: String): QRCodeDevice = QRCodeDevice(content)

    override fun describeContents(): Int = 0

    /**
     * Returns true for every input, the empty string included.
     */
    override fun hasCorrectBarcode(rawValue: String): Boolean = true

    /**
     * Writes the same single marker int as the other parsers, which createFromParcel reads back
     * and ignores.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SimpleQRParser> = object : Parcelable.Creator<SimpleQRParser> {

            override fun createFromParcel(source: Parcel): SimpleQRParser {
                source.readInt()
                return SimpleQRParser()
            }

            override fun newArray(size: Int): Array<SimpleQRParser?> = arrayOfNulls(size)
        }
    }
}
