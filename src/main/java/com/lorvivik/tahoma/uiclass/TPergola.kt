/*
 * Subclasses the library Pergola UI class, adding only the TUIClass interface.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.Pergola

class TPergola(name: String, deviceType: DeviceType) : Pergola(name, deviceType), TUIClass
