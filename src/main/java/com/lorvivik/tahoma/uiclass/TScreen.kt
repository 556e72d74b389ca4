/*
 * Builds the screen device list for a place and, when groups are requested, sorts a copy with
 * SortDeviceByName and puts one TGScreen virtual device over the non-OGP screens first. Both
 * getDevicesByPlace overloads delegate to the base class; the multi-place overload passes a null
 * place, so the group gets an empty placeOID.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.uiclass.overkiz.Screen
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGScreen
import com.lorvivik.tahoma.utils.SortUtils
import java.util.Collections

class TScreen(name: String, deviceType: DeviceType) : Screen(name, deviceType), TUIClass {

    init {
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_screen_1)
    }

    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        val list = super.getDevicesByPlace(placeOID, includeGroup)

        return if (includeGroup) getListWithVirtualDevices(list, placeOID) else list
    }

    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        val devices = super.getDevicesByPlace(placeOIDs, includeGroup)

        return if (includeGroup as Boolean) getListWithVirtualDevices(devices, null) else devices
    }

    private fun getListWithVirtualDevices(devices: List<Device>?, placeOID: String?): List<Device> {
        if (devices == null) return ArrayList<Device>()
        // With fewer than two devices no group is built, and the given list itself is sorted in
        // place and returned.
        if (devices.size < 2) {
            Collections.sort(devices as List<Device?>?, SortUtils.SortDeviceByName())
            return devices
        }
        val results = ArrayList<Device>()
        results.addAll(devices)
        // Only the copy is sorted; the group below takes its devices from the unsorted input, so
        // they keep the base class order.
        results.sortWith(SortUtils.SortDeviceByName())
        val nonOgpDevices: List<Device> = devices.filter { !it.isProtocol(Protocol.OGP) }
        // Example: input [C, A(OGP), B] yields group{C, B} first, followed by all three devices in
        // comparator order.
        if (!nonOgpDevices.isEmpty()) {
            val onOffVirtual = TGScreen()
            onOffVirtual.devices = devices.filter { !it.isProtocol(Protocol.OGP) }
            onOffVirtual.uiClass = this
            onOffVirtual.placeOID = placeOID ?: ""
            onOffVirtual.widget = "Screen".lowercase()
            onOffVirtual.uiClassName = "Screen".lowercase()
            onOffVirtual.label = TUIClassHelper.getUiLabel(NAME, onOffVirtual.devices.size)
            results.add(0, onOffVirtual)
        }
        return results
    }

    companion object {
        var NAME: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_screen_1)

    }
}
