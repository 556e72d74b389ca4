/*
 * Combines the shared LightSensor UI class with TUIClass and adds nothing else.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.LightSensor

class TLightSensor(name: String, deviceType: DeviceType) : LightSensor(name, deviceType), TUIClass
