/*
 * Identifies a ZigBee device type by testing each ZigBeeDevice.Type's regex patterns against the
 * whole content, then pulls each field out with that type's field pattern followed by its
 * patternSuffix. The first type, in declaration order, with a fully matching pattern wins, and
 * UNKNOWN is the fallback. hasCorrectBarcode runs the same full-match test without choosing a
 * type. Fields that are absent become empty strings, and the original text is kept in allContent.
 */
package fr.drarefen.parser.parser

import android.os.Parcel
import android.os.Parcelable

import fr.drarefen.parser.models.ZigBeeDevice

/**
 * ZigBee parser
 * use to parse ZigBee devices
 */
class ZigBeeParser : Parser<ZigBeeDevice>() {

    override fun parse(content: String): ZigBeeDevice {
        // Regex.matches requires the whole string to match, and empty patterns are skipped, so a
        // type with only empty patterns never matches here.
        val type: ZigBeeDevice.Type = ZigBeeDevice.Type.values().firstOrNull { type ->
            type.patterns
                .filter { it.isNotEmpty() }
                .any { it.toRegex().matches(content) }
        } ?: ZigBeeDevice.Type.UNKNOWN

        // A field whose pattern is empty, or finds nothing in the content, is stored as "" rather
        // than null.
        return ZigBeeDevice(
            eui48 = type.matchValue(type.eui48, content) ?: "",
            eui64 = type.matchValue(type.eui64, content) ?: "",
            installCode = type.matchValue(type.installCode, content) ?: "",
            deviceId = type.matchValue(type.deviceId, content) ?: "",
            pinCode = type.matchValue(type.pinCode, content) ?: "",
            industrialReference = type.matchValue(type.industrialReference, content) ?: "",
            manufacturerCode = type.matchValue(type.manufacturerCode, content) ?: "",
            familyId = type.matchValue(type.familyId, content) ?: "",
            patternSuffix = type.matchValue(type.patternSuffix, content) ?: "",
            allContent = content
        )
    }

    override fun hasCorrectBarcode(rawValue: String): Boolean {
        var isCorrect = false

        for (type in ZigBeeDevice.Type.values()) {
            // The loop stops at the first type with a full match, so later types are not tested.
            if (type.patterns.filter { it.isNotEmpty() }.any { it.toRegex().matches(rawValue) }) {
                isCorrect = true
                break
            }
        }

        return isCorrect
    }

    @Suppress("KDocMissingDocumentation")
    private fun ZigBeeDevice.Type.matchValue(pattern: String, content: String): String? {
        // Unlike the type test, find searches anywhere in the content and returns capture group 1
        // of the first hit, so each non-empty field pattern needs at least one group.
        return if (pattern.isNotEmpty()) (pattern + this.patternSuffix)
            .toRegex()
            .find(content)
            ?.groupValues
            ?.get(1)
        else null
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ZigBeeParser> = object : Parcelable.Creator<ZigBeeParser> {

            override fun createFromParcel(source: Parcel): ZigBeeParser {
                source.readInt()
                return ZigBeeParser()
            }

            override fun newArray(size: Int): Array<ZigBeeParser?> = arrayOfNulls(size)
        }
    }
}
