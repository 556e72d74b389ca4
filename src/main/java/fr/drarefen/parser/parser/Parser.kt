package fr.drarefen.parser.parser

import android.os.Parcelable

/**
 * parser use to parse rawValue of barcode
 */
abstract class Parser<T : Parcelable> : Parcelable {

    /**
     * The parse implementations index into fields without checks, so they rely on input that
     * passed this test.
     */
    abstract fun hasCorrectBarcode(rawValue: String): Boolean

    abstract fun parse(content: String): T

}
