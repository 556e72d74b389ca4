/*
 * Water heating system ui class extended with the sorted place-based device lookups of TUIClass.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.WaterHeatingSystem

class TWaterHeatingSystem(name: String, deviceType: DeviceType) : WaterHeatingSystem(name, deviceType),
    TUIClass
