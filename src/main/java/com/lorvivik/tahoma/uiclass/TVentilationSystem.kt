/*
 * Ventilation system ui class extended with the sorted place-based device lookups of TUIClass.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.VentilationSystem

class TVentilationSystem(name: String, deviceType: DeviceType) : VentilationSystem(name, deviceType),
    TUIClass
