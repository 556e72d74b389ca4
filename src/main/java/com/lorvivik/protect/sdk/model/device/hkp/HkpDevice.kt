/*
 * Open base for hkp device models that adds nothing to its parent; Moshi generates its adapter.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.lorvivik.protect.sdk.model.LorvivikProtectDevice
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class HkpDevice : LorvivikProtectDevice()
