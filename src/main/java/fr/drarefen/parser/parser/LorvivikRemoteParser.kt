/*
 * Decodes the first hex byte of a Lorvivik remote barcode, taking a remote type from its top 3
 * bits and a channel count from its low 5 bits, and keeps the whole string as content.
 * hasCorrectBarcode accepts only 40 or 56 uppercase hex characters, which guarantees that parse
 * has the two characters it reads.
 */
package fr.drarefen.parser.parser

import android.os.Parcel
import android.os.Parcelable

import fr.drarefen.parser.models.LorvivikRemote

import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Lorvivik remote parser
 * use to parse Lorvivik remote devices
 */
class LorvivikRemoteParser : Parser<LorvivikRemote>() {
    override fun parse(content: String): LorvivikRemote {
        val binary = hexToBinary(content.substring(0, 2))
        // The leading zero added by padStart does not change the value, so the type code stays in
        // 0..7 before it is passed to Type.fromString.
        val type = LorvivikRemote.Type.fromString(toDecimal(binary.substring(0, 3).padStart(4, '0')))
        // The low 5 bits give a value in 0..31; e.g. "A7" → 10100111 → type 5, numberChannel 7.
        val numberChannel = toDecimal(binary.substring(3, 8))
        return LorvivikRemote(type, numberChannel, content)
    }

    override fun hasCorrectBarcode(rawValue: String): Boolean {
        // Both alternatives are anchored, so lowercase hex or any other length is rejected.
        val regex = Regex("^[0-9A-F]{40}$|^[0-9A-F]{56}$")
        return regex.matches(rawValue)
    }

    @Suppress("SameParameterValue")
    private fun hexToBinary(hex: String): String {
        // toBinaryString drops leading zeros, so "0F" yields "1111", and the loop pads it to
        // "00001111" so the bit slices in parse line up.
        var binaryNumber = Integer.toBinaryString(hex.toInt(16))
        while (binaryNumber.length < 8) binaryNumber = "0$binaryNumber"
        return binaryNumber
    }

    private fun toDecimal(binaryNumber: String): Int {
        var result = 0.0
        // Reversing the string makes each index equal to its bit weight, so "101" gives 1·4 + 0·2
        // + 1·1 = 5.
        for ((power, digit) in binaryNumber.reversed().withIndex()) {
            result += digit.toString().toInt() * 2.0.pow(power)
        }
        // The sum is built as a Double through pow and rounded back to an Int.
        return result.roundToInt()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LorvivikRemoteParser> = object : Parcelable.Creator<LorvivikRemoteParser> {

            override fun createFromParcel(source: Parcel): LorvivikRemoteParser {
                source.readInt()
                return LorvivikRemoteParser()
            }

            override fun newArray(size: Int): Array<LorvivikRemoteParser?> = arrayOfNulls(size)
        }
    }
}
