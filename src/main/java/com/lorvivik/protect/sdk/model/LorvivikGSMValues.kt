package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass

/**
 * Every metric defaults to 0, so an absent key and a reported 0 look the same once decoded.
 */
@JsonClass(generateAdapter = true)
public class LorvivikGSMValues(
  var rssi: Int = 0,
  var rsrp: Int = 0,
  var rsrq: Int = 0
) {

}
