/*
 * Exposes consumption sensors to the place-based device listing through TUIClass, without adding
 * any virtual group devices.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.ConsumptionSensor

class TConsumptionSensor(name: String, deviceType: DeviceType) :
    ConsumptionSensor(name, deviceType), TUIClass {
    /**
     * Both overloads go straight to the TUIClass default, so includeGroup adds no groups here.
     */
    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        return super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
    }

    override fun getDevicesByPlace(
        placeOIDs: List<String?>?,
        includeGroup: Boolean
    ): List<Device> {
        return super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
    }
}
