/*
 * Venetian blind ui class whose place lookups can add a virtual group that holds only the devices
 * not using the OGP protocol. The single-place override starts from the sorted TUIClass result.
 * The multi-place override fetches its devices directly. getListWithVirtualDevices sorts the list,
 * collects the non-OGP devices and puts a TGVenetianBlind group over them at the front. The group
 * is labelled with NAME and the number of its own members.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.uiclass.overkiz.VenetianBlind
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGVenetianBlind
import com.lorvivik.tahoma.utils.SortUtils
import java.util.Collections
import java.util.Locale

class TVenetianBlind(name: String, deviceType: DeviceType) : VenetianBlind(name, deviceType), TUIClass {

    init {
        // Re-reads the label from the string resources on each construction; all instances share
        // the companion value, and group labels use it.
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_venetianblind_1)
    }

    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        // A new list, sorted by name, from the TUIClass default.
        val devices = super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(devices, placeOID) else devices
    }

    override fun getDevicesByPlace(
        placeOIDs: List<String?>?, includeGroup: Boolean
    ): List<Device> {
        // Reads this ui class's devices directly instead of using the TUIClass default. A null or
        // empty place list means all devices, and null entries are dropped.
        val devices: List<Device> =
            if (placeOIDs == null || placeOIDs.isEmpty()) this.devices
                .toMutableList() else this.getDevicesByAreaOIDs(placeOIDs.filterNotNull())
        // Without grouping, this list is returned in the order the device source gave it, without
        // sorting.
        return if (includeGroup) getListWithVirtualDevices(devices, null) else devices
    }

    // Prepends a virtual group of the non OGP devices when there are at least two devices
    private fun getListWithVirtualDevices(
        devicesList: List<Device>?, place_oid: String?
    ): List<Device> {
        // Null gives a new empty list. A list of zero or one device is sorted in place and
        // returned with no group, so it must be mutable.
        if (devicesList == null) return ArrayList<Device>()
        else if (devicesList.size < 2) {
            Collections.sort(devicesList, SortUtils.SortDeviceByName())
            return devicesList
        }

        // The multi-place override passes null, so its group gets an empty placeOID.
        val pid = place_oid ?: ""

        val deviceList = ArrayList<Device>()
        deviceList.addAll(devicesList)
        // This sort is what orders the multi-place result when grouping is requested.
        Collections.sort(deviceList, SortUtils.SortDeviceByName())

        // Check if there are non OGP devices
        val ogpOfDevices: MutableList<Device> = ArrayList<Device>()
        for (device in devicesList) {
            // The list filled here is only tested for emptiness below.
            if (!device.isProtocol(Protocol.OGP)) ogpOfDevices.add(device)
        }
        // If there are non OGP devices, add the virtual device
        if (!ogpOfDevices.isEmpty()) {
            val virtualBlind = TGVenetianBlind()
            // Get only non OGP devices for the virtual group
            val nonOGPDeviceList: MutableList<Device> = ArrayList<Device>()
            for (device in devicesList) {
                if (!device.isProtocol(Protocol.OGP)) nonOGPDeviceList.add(device)
            }
            virtualBlind.devices = nonOGPDeviceList
            virtualBlind.uiClass = this
            virtualBlind.placeOID = pid
            // Both fields are the lowercase "venetianblind"; Locale.ROOT keeps the lowercasing
            // independent of the device locale.
            virtualBlind.widget = "VenetianBlind".lowercase(Locale.ROOT)
            virtualBlind.uiClassName = "VenetianBlind".lowercase(Locale.ROOT)
            // The count is the group's members, not the whole list. For example, three blinds with
            // one OGP give " (2)" after NAME, while the returned list has four entries.
            virtualBlind.label = TUIClassHelper.getUiLabel(NAME, virtualBlind.devices.size)
            deviceList.add(0, virtualBlind)
        }
        return deviceList
    }

    companion object {
        var NAME: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_venetianblind_1)
    }
}
