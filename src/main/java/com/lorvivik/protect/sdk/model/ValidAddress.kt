package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

/**
 * Corresponds to a valid address.
 *
 * @property label The label of the address
 * @property name The first name element in the address
 * @property postcode The postcode found in the address
 * @property citycode The citycode found in the address
 * @property city The city found in the address
 *
 */
@JsonClass(generateAdapter = true)
class ValidAddress {
    /**
     * All fields default to an empty string rather than null. A deserialized address missing some
     * keys therefore holds "" for those keys and never null.
     */
    var label: String = ""
    var name: String = ""
    var postcode: String = ""
    var citycode: String = ""
    var city: String = ""
}
