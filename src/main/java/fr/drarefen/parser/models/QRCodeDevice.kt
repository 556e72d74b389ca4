package fr.drarefen.parser.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @param qrCode The input QR code supposed to be parsed
 */
@Parcelize
data class QRCodeDevice (
        val qrCode : String

) : Parcelable
