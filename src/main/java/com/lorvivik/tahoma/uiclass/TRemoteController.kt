/*
 * Subclasses the library RemoteController UI class, adding only the TUIClass interface.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.RemoteController

class TRemoteController(name: String, deviceType: DeviceType) : RemoteController(name, deviceType),
    TUIClass
