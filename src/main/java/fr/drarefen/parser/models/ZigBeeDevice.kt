package fr.drarefen.parser.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 *
 * Holds the content of a ZigBee QR code as a readable object.
 *
 * @param eui48 The EUI48
 * @param eui64 The EUI64
 * @param installCode The install code
 * @param deviceId The deviceId
 * @param pinCode The pin code
 * @param industrialReference The industrial reference
 * @param manufacturerCode The manufacturer code
 * @param familyId The familyId
 * @param patternSuffix The QR code pattern suffix
 * @param allContent The whole QR code content
 *
 */
@Parcelize
data class ZigBeeDevice(
        val eui48: String,
        val eui64: String,
        val installCode: String,
        val deviceId: String,
        val pinCode: String,
        val industrialReference: String,
        val manufacturerCode: String,
        val familyId: String,
        val patternSuffix: String,
        val allContent: String
) : Parcelable {

    /**
     * @return MD5 digest of QR code content
     */
    @Throws(NoSuchAlgorithmException::class)
    fun toMD5(): String {
        val md = MessageDigest.getInstance("MD5")
        val bytes = md.digest(allContent.toByteArray(Charsets.UTF_8))
        // Signum 1 keeps the value positive, so no minus sign appears. Leading zero bytes are
        // dropped, so a digest starting 0x0A gives only 31 hex digits.
        // 16 digest bytes give 32 hex digits; padding restores the dropped leading zeros.
        return BigInteger(1, bytes).toString(16).padStart(32, '0')
    }

    /**
     *
     * @param eui48 The EUI48 pattern
     * @param eui64 The EUI64 pattern
     * @param installCode The install code pattern
     * @param deviceId The deviceId pattern
     * @param pinCode The pin code pattern
     * @param industrialReference The industrial reference pattern
     * @param manufacturerCode The manufacturer code pattern
     * @param familyId The family ID pattern
     * @param patternSuffix The QR code pattern suffix
     * @property patterns The array of patterns to be searched in the QR content
     */
    enum class Type(
            val eui48: String,
            val eui64: String,
            val installCode: String,
            val deviceId: String,
            val pinCode: String,
            val industrialReference: String,
            val manufacturerCode: String,
            val familyId: String,
            val patternSuffix: String
    ) {
        UNKNOWN("", "", "", "", "", "", "", "", ""),
        /**
         * Lorvivik codes carry no EUI48, manufacturer code or family ID. Their fields end at & or end
         * of input.
         */
        LORVIVIK("", "eui=(.*?)", "zic=(.*?)", "1220di=(.*?)", "1220bpc=(.*?)", "1220ir=(.*?)", "", "", "(&|\\Z)"),
        /**
         * Each lazy group (.*?) matches empty on its own. It needs patternSuffix after it to find
         * where a field ends; here that is $, % or end of input.
         */
        ZIGBEE_DOTDOT("B:(.*?)", "Z:(.*?)", "I:(.*?)", "D:(.*?)", "P:(.*?)", "", "M:(.*?)", "F:(.*?)", "(\\$|%|\\Z)");

        /**
         * Holds every field pattern except patternSuffix, in constructor order. An empty entry
         * means this format has no such field.
         */
        val patterns = arrayOf(eui48, eui64, installCode, deviceId, pinCode, industrialReference, manufacturerCode, familyId)
    }
}
