/*
 * Combines the shared HumiditySensor UI class with TUIClass and adds nothing else.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.HumiditySensor

class THumiditySensor(name: String, deviceType: DeviceType) : HumiditySensor(name, deviceType), TUIClass
