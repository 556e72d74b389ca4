/*
 * Post body that writes its two flags into the raw post data under keys named after the
 * properties.
 */
package com.drarefen.epos.requests.postData

data class EPPostDataOpenDoors(
    val autoCreateDevices: Boolean,
    val withGuests: Boolean
) : EPPostDataRaw() {
    init {
        setValue("autoCreateDevices", autoCreateDevices)
        setValue("withGuests", withGuests)
    }
}
