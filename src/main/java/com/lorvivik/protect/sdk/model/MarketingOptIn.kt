/*
 * Holds two marketing consent flags, read from the newsletter and special_offers keys, each false
 * when its key is absent.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MarketingOptIn(
    @Json(name = "newsletter")
	val isNewsAccepted: Boolean = false,

    @Json(name = "special_offers")
	val isOffersAccepted: Boolean = false
)
