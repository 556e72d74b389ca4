/*
 * Swimming pool ui class extended with the sorted place-based device lookups of TUIClass.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.SwimmingPool

class TSwimmingPool(name: String, deviceType: DeviceType) : SwimmingPool(name, deviceType), TUIClass
