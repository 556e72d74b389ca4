/*
 * Builds the device list for adjustable-slat roller shutters in one or several places. When groups
 * are asked for, it adds virtual group devices. Both getDevicesByPlace overloads take the base
 * list from the TUIClass default. If includeGroup is set, they pass that list to
 * getListWithVirtualDevices, which splits it into an orientable kind and a progressive kind and
 * puts a group device ahead of each kind with two or more members. NAME is a shared companion var
 * read from Tahoma.CONTEXT when the class is initialized, so that context must exist before first
 * use.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.PositionableOrOrientableRollerShutter
import com.drarefen.epos.device.overkiz.PositionableOrProgressiveOrientableRollerShutter
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.AdjustableSlatsRollerShutter
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGAdjustableSlatsOrientableRollerShutter
import com.lorvivik.tahoma.devices.group.TGAdjustableSlatsProgressiveRollerShutter

/**
 * UI class for AdjustableSlatsRollerShutter devices
 */
class TAdjustableSlatsRollerShutter(name: String, deviceType: DeviceType) :
    AdjustableSlatsRollerShutter(name, deviceType), TUIClass {

    /**
     * Single place: the given placeOID is passed on, so the virtual groups carry that place.
     */
    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        val subset = super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
        return if (includeGroup) {
            getListWithVirtualDevices(subset, placeOID)
        } else {
            subset
        }
    }

    /**
     * Several places: null is passed, so any virtual group gets an empty placeOID instead of one
     * of the places.
     */
    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        val subset: List<Device> = super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
        return if (includeGroup) {
            getListWithVirtualDevices(subset, null)
        } else {
            subset
        }
    }

    // =========================================
    //   Virtual orientable/progressive device
    // =========================================

    private fun getListWithVirtualDevices(
        devices: List<Device>?,
        placeOID: String?
    ): List<Device> {
        // Null gives a new empty list. With fewer than two devices no group can form, so the input
        // list is returned unchanged, even if its device is of neither kind.
        if (devices == null) return ArrayList()
        if (devices.size < 2) return devices

        val listWithVirtual: MutableList<Device> = ArrayList()
        val listOrientable: MutableList<Device> = ArrayList()
        val listProgressive: MutableList<Device> = ArrayList()

        // Split devices into coherent groups of devices
        for (d in devices) {
            // The first matching branch wins, so a device of both types goes only to the
            // orientable list. A device of neither type is left out of the result.
            when (d) {
                is PositionableOrOrientableRollerShutter -> {
                    listOrientable.add(d)
                }
                is PositionableOrProgressiveOrientableRollerShutter -> {
                    listProgressive.add(d)
                }
            }
        }
        val place = placeOID ?: ""
        var delta = 0

        when {
            // With three orientable devices the list becomes [group, o1, o2, o3] and delta is 4.
            // That is the index just past this block, where the progressive group will go.
            listOrientable.size > 1 -> {
                // >> Keep order
                // >> Add virtual device on top if virtual device available
                val groupOrientable = TGAdjustableSlatsOrientableRollerShutter()
                groupOrientable.devices = listOrientable
                groupOrientable.uiClass = this
                groupOrientable.widget = SLATS_CLASS_ORIENTABLE.lowercase()
                groupOrientable.placeOID = place
                groupOrientable.uiClassName = SLATS_CLASS_ORIENTABLE.lowercase()
                groupOrientable.label = TUIClassHelper.getUiLabel(NAME, listOrientable.size)
                // Add first virtual device
                listWithVirtual.addAll(listOrientable) // Add all
                listWithVirtual.add(0, groupOrientable) // Add Virtual on top
                delta = listOrientable.size + 1
            }
            // A lone orientable device gets no group but still fills index 0, so delta is 1.
            listOrientable.size == 1 -> {
                // Add alone device
                listWithVirtual.addAll(listOrientable)
                delta = 1
            }
        }

        when {
            // Progressive devices are appended after the orientable block and their group is
            // inserted at delta. Three orientable and two progressive give [G, o1, o2, o3, P, p1,
            // p2]. With no orientable devices, delta stays 0 and P goes on top.
            listProgressive.size > 1 -> {
                // >> Keep order
                // >> Add virtual device on top if virtual device available
                val groupProgressive = TGAdjustableSlatsProgressiveRollerShutter()
                groupProgressive.devices = listProgressive
                groupProgressive.uiClass = this
                groupProgressive.placeOID = place
                groupProgressive.widget = SLATS_CLASS_PROGESSIVE.lowercase()
                groupProgressive.uiClassName = SLATS_CLASS_PROGESSIVE.lowercase()
                // The label count is the size of this kind's list, not the count of all devices.
                groupProgressive.label = TUIClassHelper.getUiLabel(NAME, listProgressive.size)
                // Add next virtual device
                listWithVirtual.addAll(listProgressive) // Add all
                listWithVirtual.add(delta, groupProgressive) // Add virtual device
            }
            listProgressive.size == 1 -> {
                // Add alone device
                listWithVirtual.addAll(listProgressive)
            }
        }
        return listWithVirtual
    }

    companion object {
        val SLATS_CLASS_ORIENTABLE = "AdjustableSlatsOrientableRollerShutter"
        val SLATS_CLASS_PROGESSIVE = "AdjustableSlatsProgressiveRollerShutter"
        var NAME: String =
            Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_adjustableslatsrollershutter_1)

    }
}
