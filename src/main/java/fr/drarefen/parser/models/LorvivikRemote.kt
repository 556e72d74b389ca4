package fr.drarefen.parser.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @param type The Lorvivik remote type
 * @param numberChannel The Lorvivik remote number of channels
 * @param qrCode The Lorvivik remote QR code
 */
@Parcelize
class LorvivikRemote (
        val type : Type,
        val numberChannel: Int,
        val qrCode : String
) : Parcelable {
    enum class Type (
        val identifier : Int
    ) {
        /**
         * -1 matches no listed code and is the fallback in fromString.
         */
        UNKNOWN(-1),
        RESERVE(0), // 00000
        CONTROLLER_2W(1), // 00001
        CONTROLLER_1W(2), // 00010
        SENSOR_2W(3), // 00011
        SENSOR_1W(4), // 00100
        FREE_7(5); // 00101

        companion object {
            /**
             * Any identifier with no listed entry, such as 6 or a negative number, maps to
             * UNKNOWN.
             */
            fun fromString(identifier: Int) = values().firstOrNull { it.identifier == identifier } ?: UNKNOWN
        }
    }
}
