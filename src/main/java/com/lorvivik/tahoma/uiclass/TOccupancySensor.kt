/*
 * Subclasses the library OccupancySensor UI class, adding only the TUIClass interface.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.OccupancySensor

class TOccupancySensor(name: String, deviceType: DeviceType) : OccupancySensor(name, deviceType),
    TUIClass
