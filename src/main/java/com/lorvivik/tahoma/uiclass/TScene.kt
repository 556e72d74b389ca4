/*
 * Subclasses the library Scene UI class, adding only the TUIClass interface.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.Scene

class TScene(name: String, deviceType: DeviceType) : Scene(name, deviceType), TUIClass
