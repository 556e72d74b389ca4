/*
 * Subclasses the library Pod UI class, adding only the TUIClass interface.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.Pod

class TPod(name: String, deviceType: DeviceType) : Pod(name, deviceType), TUIClass
