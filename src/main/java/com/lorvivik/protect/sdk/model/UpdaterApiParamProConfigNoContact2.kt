/*
 * Holds contact2 with Gson's JsonNull singleton as its default value, rather than Kotlin null.
 */
package com.lorvivik.protect.sdk.model

import com.google.gson.JsonNull
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdaterApiParamProConfigNoContact2 {
  var contact2: JsonNull? = JsonNull.INSTANCE
}
