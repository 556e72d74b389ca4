package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter; every property is inherited from LorvivikProtectDevice.
 */
@JsonClass(generateAdapter = true)
class LorvivikProtectLink2Plus(
) : LorvivikProtectDevice() {
    /**
     * Returns the inherited isFullGsm under an upper-case name.
     */
    fun isFullGSM(): Boolean = this.isFullGsm

    companion object {
        const val DEFINITION_ID: String = "LinkPremium"
    }
}
