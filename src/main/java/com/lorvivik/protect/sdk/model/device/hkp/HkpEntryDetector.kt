/*
 * Abstract HkpDevice subtype carrying the entry detector's definition and type constants.
 */
package com.lorvivik.protect.sdk.model.device.hkp

abstract class HkpEntryDetector : HkpDevice() {
  companion object {
    const val DEFINITION_ID = "home_secure_entry_detector"
    const val TYPE = "entry_detector"
  }
}
