/*
 * Declares the heat pump system UI class, which adds no virtual groups: both getDevicesByPlace
 * overloads forward their arguments to TUIClass's default implementation and return its list as
 * is.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.HeatPumpSystem

class THeatPumpSystem(name: String, deviceType: DeviceType) : HeatPumpSystem(name, deviceType), TUIClass {
    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        return super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
    }

    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        return super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
    }
}
