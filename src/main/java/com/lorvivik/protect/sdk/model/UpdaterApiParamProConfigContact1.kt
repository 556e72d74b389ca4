/*
 * Wraps a single required, non-null contact1 entry for JSON serialisation.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdaterApiParamProConfigContact1(
  var contact1: MyfoxServiceV2SotelContact
)
