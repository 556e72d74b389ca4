/*
 * Open UiClass subclass for thermal energy sensors, forwarding its arguments to UiClass.
 */
package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.UiClass

open class ThermalEnergySensor(name: String, deviceType: DeviceType) :
    UiClass(name, deviceType)
