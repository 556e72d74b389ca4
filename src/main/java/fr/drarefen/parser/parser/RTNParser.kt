/*
 * Reads an RTN device code made of three space-separated fields, each in "label%value" form, and
 * takes the value after the percent sign as the partial address, the pin and the type, in that
 * order.
 */
package fr.drarefen.parser.parser

import android.os.Parcel
import android.os.Parcelable

import fr.drarefen.parser.models.RTNDevice

/**
 * RTN parser
 * use to parse RTN devices
 */
class RTNParser : Parser<RTNDevice>() {

    override fun parse(content: String): RTNDevice {
        // Fields are indexed directly, so parse needs input that passed hasCorrectBarcode; two
        // spaces in a row create an empty field and shift the positions.
        val datas = content.split(" ")
        val partialAddress = datas[0].split("%")[1]
        val pin = datas[1].split("%")[1]
        val type = datas[2].split("%")[1]
        return RTNDevice(partialAddress, pin, type)
    }

    override fun hasCorrectBarcode(rawValue: String): Boolean {
        val datas = rawValue.split(" ")
        var result = datas.size == 3
        if (result) {
            for (data in datas) {
                // Each field must split into exactly two parts, so "a%1 b%2 c%3" passes, while
                // "a%1%2 b%2 c%3" or a field with no '%' fails.
                result = result && data.split("%").size == 2
            }
        }
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RTNParser> = object : Parcelable.Creator<RTNParser> {

            override fun createFromParcel(source: Parcel): RTNParser {
                source.readInt()
                return RTNParser()
            }

            override fun newArray(size: Int): Array<RTNParser?> = arrayOfNulls(size)
        }
    }
}
