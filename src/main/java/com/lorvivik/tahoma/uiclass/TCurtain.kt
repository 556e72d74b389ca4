/*
 * Builds the device list for curtains in one or several places. When groups are requested and at
 * least two curtains are found, it puts one virtual curtain group on top that covers all of them.
 * The curtains are not split by kind, and none are dropped.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.Curtain
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGCurtain
import java.util.Locale

/**
 * Class to manage TCurtain, all kind of Curtain
 */
class TCurtain(name: String, deviceType: DeviceType) : Curtain(name, deviceType), TUIClass {

    /**
     * Each construction re-reads the localized string into the shared companion NAME, so group
     * labels use the current value.
     */
    init {
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_curtain_1)
    }

    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        val subset: List<Device> = super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(subset, placeOID) else subset
    }

    /**
     * With null as the place, a group spanning several places gets an empty placeOID.
     */
    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        val subset: List<Device> = super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(subset, null) else subset
    }

    // =========================================
    //   Virtual curtain
    // =========================================

    private fun getListWithVirtualDevices(
        devices: List<Device>?,
        placeOID: String?
    ): List<Device> {
        // Null gives a new empty list. Fewer than two curtains return the input unchanged, with no
        // group.
        if (devices == null) return ArrayList()
        if (devices.size < 2) return devices

        val listWithVirtual: MutableList<Device> = ArrayList()
        listWithVirtual.addAll(devices)

        // Build
        val place = placeOID ?: ""
        val groupCurtain = TGCurtain()
        groupCurtain.devices = devices
        groupCurtain.uiClass = this
        groupCurtain.placeOID = place
        // Widget and uiClassName are both a fixed lowercased string, independent of the
        // constructor's name.
        groupCurtain.widget = "Curtain".lowercase(Locale.ROOT)
        groupCurtain.uiClassName = "Curtain".lowercase(Locale.ROOT)
        groupCurtain.label = TUIClassHelper.getUiLabel(NAME, devices.size)

        // Add virtual device on top of the list of devices
        listWithVirtual.add(0, groupCurtain)
        return listWithVirtual
    }

    companion object {

        var NAME: String =
            Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_curtain_1)
    }
}
