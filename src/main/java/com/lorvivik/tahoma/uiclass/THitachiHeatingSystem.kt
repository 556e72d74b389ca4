/*
 * Combines the shared HitachiHeatingSystem UI class with TUIClass, adding no behaviour of its own.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.HitachiHeatingSystem

class THitachiHeatingSystem(name: String, deviceType: DeviceType) :
    HitachiHeatingSystem(name, deviceType), TUIClass
