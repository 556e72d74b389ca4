/*
 * Swinging shutter ui class whose place lookups can put a virtual group device at the front of the
 * list. Both getDevicesByPlace overrides start from the name-sorted result of TUIClass. When
 * includeGroup is set, they pass that result to getListWithVirtualDevices, which builds a
 * TGSwingingShutter over all the devices. The group is labelled with the shared NAME and the
 * device count.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.SwingingShutter
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGSwingingShutter
import java.util.Locale

class TSwingingShutter(name: String, deviceType: DeviceType) : SwingingShutter(name, deviceType),
    TUIClass {

    init {
        // Re-reads the label from the string resources each time an instance is built; the
        // companion value is shared by every instance and is used in group labels.
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_swingingshutter_1)
    }

    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        // The TUIClass default returns a new list sorted by name, so the devices after the group
        // keep that order.
        val devices: List<Device> = super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(devices, placeOID) else devices
    }

    override fun getDevicesByPlace(
        placeOIDs: List<String?>?, includeGroup: Boolean
    ): List<Device> {
        val devices: List<Device> = super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
        // A lookup over several places has no single place, so null is passed and the group's
        // placeOID becomes an empty string.
        return if (includeGroup) getListWithVirtualDevices(devices, null) else devices
    }

    // Prepends a virtual group device covering all devices when there are at least two
    private fun getListWithVirtualDevices(
        devices: List<Device>?,
        place_oid: String?
    ): List<Device> {
        // Null input gives a new empty list, and zero or one device is returned unchanged with no
        // group.
        if (devices == null) return ArrayList<Device>()
        else if (devices.size < 2) return devices

        // Copying lets the group be inserted without changing the caller's list; for example,
        // three devices give four entries with the group first.
        val deviceList = ArrayList<Device>()
        deviceList.addAll(devices)

        val pid: String = if (place_oid != null) place_oid else ""

        val swingingShutter = TGSwingingShutter()
        swingingShutter.devices = devices
        swingingShutter.uiClass = this
        swingingShutter.placeOID = pid
        // Widget and uiClassName are both the lowercase "swingingshutter"; Locale.ROOT makes the
        // lowercasing independent of the device locale.
        swingingShutter.widget = "SwingingShutter".lowercase(Locale.ROOT)
        swingingShutter.uiClassName = "SwingingShutter".lowercase(Locale.ROOT)
        // Counts every grouped device; for example, three shutters give the resource text of NAME
        // followed by " (3)".
        swingingShutter.label = TUIClassHelper.getUiLabel(NAME, devices.size)
        deviceList.add(0, swingingShutter)
        return deviceList
    }

    companion object {
        var NAME: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_swingingshutter_1)
    }
}
