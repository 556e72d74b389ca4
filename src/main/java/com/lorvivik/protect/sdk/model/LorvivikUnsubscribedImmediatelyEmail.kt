/*
 * Holds one email flag, defaulting to false, serialized by a generated Moshi adapter.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LorvivikUnsubscribedImmediatelyEmail(val email: Boolean = false)
