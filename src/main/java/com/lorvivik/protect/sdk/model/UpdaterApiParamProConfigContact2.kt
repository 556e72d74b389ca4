/*
 * Wraps one optional contact2 entry, which may be null or absent.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdaterApiParamProConfigContact2(
  var contact2: MyfoxServiceV2SotelContact?
)
