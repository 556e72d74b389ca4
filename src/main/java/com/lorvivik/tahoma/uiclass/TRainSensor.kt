/*
 * Subclasses the library RainSensor UI class, adding only the TUIClass interface.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.RainSensor

class TRainSensor(name: String, deviceType: DeviceType) : RainSensor(name, deviceType), TUIClass
