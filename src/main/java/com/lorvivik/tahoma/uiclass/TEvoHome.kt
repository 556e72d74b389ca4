/*
 * Provides the Evo Home UI class, whose device listing can add a virtual group over the heating
 * set points. Both getDevicesByPlace overloads fetch devices through TUIClass's default
 * implementation. When groups are requested, they pass the result to getListWithVirtualDevices,
 * which copies it and inserts the group. NAME sits in the companion object, so every instance
 * shares it and group labels read it.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.DHWSetPoint
import com.drarefen.epos.device.overkiz.EvoHomeController
import com.drarefen.epos.device.overkiz.HeatingSetPoint
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.EvoHome
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGEvoHome
import java.util.Locale

class TEvoHome(name: String, deviceType: DeviceType) : EvoHome(name, deviceType), TUIClass {

    init {
        Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_heatingsystem_1)
        // group labels use the fixed product name
        NAME = "Evo Home"
    }

    override fun getDevicesByPlace(
        placeOIDs: List<String?>?,
        includeGroup: Boolean
    ): List<Device> {
        val devices = super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
        // The multi-place overload passes a null place, so any group it builds gets an empty place
        // OID.
        return if (includeGroup) getListWithVirtualDevices(devices, null) else devices
    }

    override fun getDevicesByPlace(
        placeOID: String?,
        includeGroup: Boolean
    ): List<Device> {
        val devices = super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(devices, placeOID) else devices
    }

    /**
     * Inserts a group of the heating set points right after the controllers.
     */
    private fun getListWithVirtualDevices(devices: List<Device>?, placeOid: String?): List<Device> {
        if (devices == null) {
            return ArrayList()
        }
        // With zero or one device there is nothing to group, and the input list itself is
        // returned, not a copy.
        if (devices.size < 2) {
            return devices
        }
        val completeList: MutableList<Device> = ArrayList()
        completeList.addAll(devices)
        val controllers: MutableList<Device?> = ArrayList()
        val heatingSetPoints: MutableList<Device?> = ArrayList()
        val domesticHotWaterSetPoints: MutableList<Device> = ArrayList()
        var oid = placeOid ?: ""
        for (device in devices) {
            if (device is HeatingSetPoint) {
                heatingSetPoints.add(device)
            } else if (device is EvoHomeController) {
                controllers.add(device)
            } else if (device is DHWSetPoint) {
                domesticHotWaterSetPoints.add(device)
            }
        }
        // The insert position equals the number of controllers. When the controllers lead the
        // list, as in [C, H1, H2], the group goes to index 1, giving [C, G, H1, H2].
        val index = if (controllers.size > 0) controllers.size else 0

        if (heatingSetPoints.size > 1) {
            val group = TGEvoHome()
            group.devices = heatingSetPoints
            group.uiClass = this
            group.placeOID = oid
            group.widget = "EvoHome".lowercase(Locale.ROOT)
            group.uiClassName = "EvoHome".lowercase(Locale.ROOT)
            group.label = TUIClassHelper.getUiLabel(NAME, heatingSetPoints.size)
            completeList.add(index, group)
        }
        return completeList
    }

    companion object {
        var NAME: String =
            Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_heatingsystem_1)
    }
}
