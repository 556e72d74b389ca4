/*
 * Open UiClass subtype; it passes both constructor arguments unchanged to UiClass.
 */
package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

open class LightSensor(name: String, deviceType: DeviceType) :
    UiClass(name, deviceType)
