/*
 * Subclasses the library Shutter UI class, adding only the TUIClass interface.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.Shutter

class TShutter(name: String, deviceType: DeviceType) : Shutter(name, deviceType), TUIClass {
}
