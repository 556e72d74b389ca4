/*
 * Defines the JSON-mapped five-button remote and its device definition identifier.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HkpRemote5Buttons : HkpRemote() {
  companion object {
    const val DEFINITION_ID = "home_secure_remote_5"
  }

}
