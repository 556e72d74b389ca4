/*
 * Siren ui class extended with the sorted place-based device lookups of TUIClass.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.Siren

class TSiren(name: String, deviceType: DeviceType) : Siren(name, deviceType), TUIClass
