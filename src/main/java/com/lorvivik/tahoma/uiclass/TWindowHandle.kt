/*
 * Window-handle UI class whose device lookups by place come from TUIClass's default
 * implementation, chosen explicitly over WindowHandle's. No virtual groups are added here, even
 * when includeGroup is true.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.WindowHandle

class TWindowHandle : WindowHandle, TUIClass {

    constructor(name: String, deviceType: DeviceType) : super(name, deviceType)

    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> = super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)

    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> = super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
}
