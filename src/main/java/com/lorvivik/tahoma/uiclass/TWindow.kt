/*
 * Builds the device list for the window UI class and can add virtual group entries to it. Both
 * getDevicesByPlace overloads get their list from TUIClass's default implementation. Only when
 * includeGroup is true do they pass that list to getListWithVirtualDevices. That helper splits
 * devices into sliding windows and all others, and for each kind with two or more members it puts
 * a TGWindow group, bound to this UI class, just ahead of that kind's devices. Every group is
 * labelled from the shared NAME in the companion.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.PositionableAndLockableSlidingWindow
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.Window
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGWindow

class TWindow(name: String, deviceType: DeviceType) : Window(name, deviceType), TUIClass {

    init {
        // Every construction reassigns the companion-wide NAME from the string resource, so all
        // instances and groups share the value read by the most recent construction.
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_window_1)
    }

    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        // super<TUIClass> explicitly picks the interface's default implementation rather than
        // Window's version of the same method.
        val devicesByPlace = super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(devicesByPlace, placeOID) else devicesByPlace
    }

    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        val devicesByPlace = super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
        // The multi-place overload has no single place, so groups built here get an empty
        // placeOID.
        return if (includeGroup) getListWithVirtualDevices(devicesByPlace, null) else devicesByPlace
    }

    /**
     * Returns an empty list for null and the input itself for fewer than two devices. Otherwise it
     * returns a new list in which regular devices come before sliding ones.
     */
    private fun getListWithVirtualDevices(devices: List<Device>?, placeOID: String?)
            : List<Device> {
        if (devices == null) {
            return ArrayList()
        }

        if (devices.size < 2) { // No grouping for 1 device
            return devices
        }

        // Groups need a non-null place, so a missing place becomes an empty string.
        val placeOID = placeOID ?: ""

        // Make 2 groups
        val finalList = ArrayList<Device>()
        val regularDevices = ArrayList<Device>()
        val slidingDevices = ArrayList<Device>()

        for (device in devices) {
            if (device is PositionableAndLockableSlidingWindow) {
                slidingDevices.add(device)
            } else {
                regularDevices.add(device)
            }
        }

        // offset is the index where the sliding group will be inserted: just after the regular
        // block (after the group and its members, or after the single regular device), or 0 when
        // there are no regular devices.
        var offset = 0
        // Create new virtual group with all "regular" devices
        if (regularDevices.size > 1) {
            val virtualDevice = TGWindow()
            virtualDevice.devices = regularDevices
            virtualDevice.uiClass = this
            virtualDevice.placeOID = placeOID
            virtualDevice.uiClassName = name.lowercase()
            virtualDevice.widget =  name.lowercase()

            virtualDevice.label = TUIClassHelper.getUiLabel(NAME, devices.size)
            finalList.addAll(regularDevices)
            // Inserting at index 0 after addAll puts the group ahead of its members; for example,
            // regular A and B give [group, A, B] and offset 3.
            finalList.add(0, virtualDevice)
            offset = regularDevices.size + 1
        } else if (regularDevices.size == 1) {
            finalList.addAll(regularDevices)
            offset = 1
        }
        // Create new virtual group with all "sliding" devices
        if (slidingDevices.size > 1) {
            val virtualDevice = TGWindow()
            virtualDevice.devices = slidingDevices
            virtualDevice.uiClass = this
            virtualDevice.placeOID = placeOID
            virtualDevice.uiClassName = name.lowercase()
            virtualDevice.widget =  name.lowercase().lowercase()

            virtualDevice.label = TUIClassHelper.getUiLabel(NAME, devices.size)
            finalList.addAll(slidingDevices)
            // Continuing the example with sliding S1 and S2: addAll gives [group, A, B, S1, S2],
            // and inserting at 3 gives [group, A, B, group, S1, S2].
            finalList.add(offset, virtualDevice)
        } else if (slidingDevices.size == 1) {
            finalList.addAll(slidingDevices)
        }

        return finalList
    }

    companion object {
        /**
         * Set once when the companion loads, then overwritten by each instance's init.
         */
        var NAME: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_window_1)
    }
}
