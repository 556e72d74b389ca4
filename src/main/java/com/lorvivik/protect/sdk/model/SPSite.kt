/*
 * Holds a site's id, label, update time and security level as strings that default to empty.
 * @JsonClass tells Moshi to use a matching adapter class, and @Json maps two of the properties to
 * snake_case keys. The companion object lists the security level strings the code knows.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Site model class.
 */
@JsonClass(generateAdapter = true)
class SPSite() {

  var id = ""
  var label = ""

  @Json(name = "updated_at")
  var updatedAt = ""

  @Json(name = "security_level")
  var securityLevel = ""

  companion object {

    const val SECURITY_DISARMED = "disarmed"
    const val SECURITY_PARTIAL = "partial"
    const val SECURITY_PARTIAL_EFFECTIVE = "partial_effective"
    const val SECURITY_ARMED_EFFECTIVE = "armed_effective"
    const val SECURITY_ARMED = "armed"

    /**
     * Source retention keeps this annotation out of compiled classes, so it only marks intent in
     * source and limits no values at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SecurityLevel
  }
}
