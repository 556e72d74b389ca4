/*
 * Groups the constants for the signature-required query and an enum that pairs each legal document
 * type with its string value.
 */
package com.lorvivik.protect.sdk.model

object LorvivikLegalDocHelper {
    /**
     * This is a plain val rather than a const because a Kotlin const cannot hold null.
     */
    val QUERY_SIGNATURE_NOT_REQUIRED: Int? = null
    const val QUERY_SIGNATURE_REQUIRED = 1

    enum class LorvivikLegalDocType(val type: String) {
        /**
         * The empty string here matches the default of LorvivikLegalDoc.type.
         */
        UNKNOWN(""),
        CREDITS("credits"),
        INTELLECTUAL_PROPERTY("protection_of_intellectual_property_rights"),
        TERMS_OF_USE("terms_of_use_of_the_application"),
        PRECAUTION_OF_USE("precaution_of_use"),
        PRIVACY_POLICY("privacy_policy"),
        OPEN_SOURCE_SOFTWARE("open_source_software")

    }
}
