/*
 * Provides the exterior heating system UI class. When groups are requested, it puts one virtual
 * group over all listed devices at the head of the list. Both getDevicesByPlace overloads read
 * devices through TUIClass's default implementation and hand them to getListWithVirtualDevices.
 * The constructor resets the shared companion NAME used for the group label.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.ExteriorHeatingSystem
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGExteriorHeatingSystem
import java.util.Locale

class TExteriorHeatingSystem(name: String, deviceType: DeviceType) : ExteriorHeatingSystem(name, deviceType),
    TUIClass {

    init {
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_exteriorheatingsystem_1)
    }

    override fun getDevicesByPlace(
        placeOIDs: List<String?>?,
        includeGroup: Boolean
    ): List<Device> {
        val devices = super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(devices, null) else devices
    }

    override fun getDevicesByPlace(
        placeOID: String?,
        includeGroup: Boolean
    ): List<Device> {
        val devices = super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(devices, placeOID) else devices
    }

    private fun getListWithVirtualDevices(
        devices: List<Device>?,
        placeOid: String?
    ): List<Device> {
        // A null result becomes an empty list, and a single device is returned unchanged because
        // one device is never grouped.
        if (devices == null) {
            return ArrayList()
        }
        if (devices.size < 2) {
            return devices
        }
        val completeList: MutableList<Device> = ArrayList()
        completeList.addAll(devices)
        val oid = placeOid ?: ""

        val group = TGExteriorHeatingSystem()
        group.devices = devices
        group.uiClass = this
        group.placeOID = oid
        group.widget = "ExteriorHeatingSystem".lowercase(Locale.ROOT)
        group.uiClassName = "ExteriorHeatingSystem".lowercase(Locale.ROOT)
        group.label = TUIClassHelper.getUiLabel(NAME, devices.size)

        // The group shares the caller's device list and is placed first, so [A, B] becomes [G, A,
        // B].
        completeList.add(0, group)
        return completeList
    }

    companion object {
        var NAME: String =
            Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_exteriorheatingsystem_1)
    }
}
