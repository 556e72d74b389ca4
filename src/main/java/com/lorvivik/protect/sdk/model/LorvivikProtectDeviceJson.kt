/*
 * Declares the device fields that Moshi maps from JSON and gives each one a default, so a key
 * missing from the payload still leaves a usable value. LorvivikProtectDevice extends this class
 * with its own behaviour.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [LorvivikProtectDevice] json [Model] data representation
 * @see LorvivikProtectDevice
 */
@JsonClass(generateAdapter = true)
open class LorvivikProtectDeviceJson {
  @field:Json(name = "device_id")
  var deviceId = ""

  @field:Json(name = "box_id")
  var boxId = ""

  @field:Json(name = "site_id")
  var siteId = ""

  @field:Json(name = "label")
  var label = ""

  /**
   * With no Json annotation, the key is the property name itself, here version.
   */
  var version = ""

  @field:Json(name = "master")
  var isMaster = false

  @field:Json(name = "cvr_span")
  var cvrSpan = 0

  var mac = ""

  @field:Json(name = "provider_id")
  var providerId = ""

  /**
   * Only roomId and repeatedDevice default to null; every other field starts non-null.
   */
  @field:Json(name = "room_id")
  var roomId: String? = null

  @field:Json(name = "repeater")
  var isRepeater: Boolean = false

  @field:Json(name = "is_full_gsm")
  var isFullGsm: Boolean = false

  @field:Json(name = "push_to_talk_available")
  var isPushToTalkAvailable = false

  @field:Json(name = "into_subscription")
  var isIntoSubscription = false

  @field:Json(name = "lorvivik_one_type")
  var lorvivikOneType = ""

  @field:Json(name = "update_available")
  var isUpdateAvailable = false

  @field:Json(name = "radio_identifier")
  var radioIdentifier = ""

  @field:Json(name = "repeated_device")
  var repeatedDevice: Array<String>? = null

  @field:Json(name = "device_definition")
  var deviceDefinition = LorvivikProtectDeviceDefinition()

  @field:Json(name = "video_backend")
  var videoBackend = ""

  var status = MyfoxDeviceStatus()
  var settings = MyfoxDeviceSettings()

  var behavior = HkpDeviceBehavior()
}
