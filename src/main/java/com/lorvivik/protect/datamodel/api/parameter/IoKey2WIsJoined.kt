/*
 * Holds one boolean that Moshi maps to the key "joined".
 */
package com.lorvivik.protect.datamodel.api.parameter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoKey2WIsJoined(
	@Json(name = "joined") var joined: Boolean
)
