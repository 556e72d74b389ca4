/*
 * Temperature sensor ui class extended with the sorted place-based device lookups of TUIClass.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.TemperatureSensor

class TTemperatureSensor(name: String, deviceType: DeviceType) : TemperatureSensor(name, deviceType),
    TUIClass
