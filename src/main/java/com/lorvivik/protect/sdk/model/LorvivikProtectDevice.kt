/*
 * Extends the JSON device model with local-only test flags, the allowed night-vision and
 * sensitivity string values and an ordering by label. It also looks up the owning site and its
 * timezone through the global LorvivikProtect data.
 */
package com.lorvivik.protect.sdk.model

import androidx.annotation.StringDef
import com.lorvivik.protect.sdk.LorvivikProtect
import com.squareup.moshi.JsonClass
import java.util.TimeZone

/**
 * [LorvivikProtectDevice] json [Model] data representation
 * @see LorvivikProtectDevice
 */
@JsonClass(generateAdapter = true)
open class LorvivikProtectDevice : LorvivikProtectDeviceJson() {

  /**
   * Transient, so Moshi neither reads nor writes these flags, and they keep their false default
   * after parsing.
   */
  @Transient
  var isTestingUpdated: Boolean = false

  @Transient
  var isTestingStarted: Boolean = false

  @Retention(AnnotationRetention.RUNTIME)
  @StringDef(NIGHT_VISION_ON, NIGHT_VISION_AUTOMATIC, NIGHT_VISION_OFF)
  annotation class NightMode

  @Retention(AnnotationRetention.RUNTIME)
  @StringDef(SENSITIVITY_HIGH, SENSITIVITY_MEDIUM, SENSITIVITY_LOW)
  annotation class Sensitivity

  companion object {
    /**
     * Uses plain String.compareTo on labels, so the ordering is case-sensitive: "Zeta" sorts
     * before "alpha".
     */
    @JvmField
    val COMPARATOR_LABEL_ASC = Comparator<LorvivikProtectDevice> { lhs, rhs -> lhs.label.compareTo(rhs.label) }

    const val SENSITIVITY_HIGH = "high"
    const val SENSITIVITY_MEDIUM = "medium"
    const val SENSITIVITY_LOW = "low"
    const val NIGHT_VISION_ON = "on"
    const val NIGHT_VISION_OFF = "off"
    const val NIGHT_VISION_AUTOMATIC = "automatic"
  }

  /**
   * Looks the site up by this device's siteId in the shared data on each call; getTimezone below
   * falls back to the default zone when that lookup or its timezone yields null.
   */
  fun getSite() = LorvivikProtect.getData().getSite(siteId)

  /**
   * Subclasses may override this; the base device always reports itself as mounted.
   */
  open val isNotMounted: Boolean
    get() = false

  /**
   * Related site timezone if any or default device
   */
  fun getTimezone(): TimeZone =
      LorvivikProtect.getData().getSite(siteId)?.getTimezoneObject() ?: TimeZone.getDefault()
}
