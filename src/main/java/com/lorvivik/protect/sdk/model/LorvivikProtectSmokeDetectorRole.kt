/*
 * Smoke detector roles, read by Moshi from JSON strings matching these constant names.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class LorvivikProtectSmokeDetectorRole {
  isolated,
  coordinator,
  end_device,
  unknown,
}
