/*
 * Holds a checkout status and url, both empty by default; the companion defines four status
 * strings.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MyfoxCheckoutResponseV2 {
    var status: String = ""
    var url: String = ""

    companion object {
        val CHECKOUT_STATUS_IMM_NEW = "immediate_new"
        val CHECKOUT_STATUS_IMM_UPD = "immediate_update"
        val CHECKOUT_STATUS_PPD_UPD = "postponed_update"
        val CHECKOUT_STATUS_PPD_DEL = "postponed_delete"
    }
}
