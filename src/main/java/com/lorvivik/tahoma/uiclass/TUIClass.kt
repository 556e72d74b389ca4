/*
 * Default place-based device lookups shared by the T ui classes. They only return devices when the
 * implementor is also a UiClass; otherwise they return an empty list. Each result is a new list
 * sorted with SortUtils.SortDeviceByName. includeGroup is not read here; overriding classes use it
 * to add group devices.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.uiclass.UiClass
import com.lorvivik.tahoma.utils.SortUtils
import java.util.Collections

interface TUIClass {
    fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        return if (this is UiClass) {
            // A null place means every device of the ui class.
            val placeDevices: List<Device> = if (placeOID == null) {
                (this as UiClass).devices
            } else {
                (this as UiClass).getDevicesByAreaOID(placeOID)
            }
            // Sorting a copy keeps the UiClass's own device collection in its original order, and
            // the caller gets a list it can insert into.
            val list = placeDevices.toMutableList()
            Collections.sort(list, SortUtils.SortDeviceByName())
            list
        } else {
            Collections.emptyList()
        }
    }

    fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        return if (this is UiClass) {
            // Null or empty means all devices. A list holding only nulls is not empty, so after
            // filtering it is passed on as an empty list.
            val placeDevices: List<Device> =
                if (placeOIDs == null || placeOIDs.isEmpty()) (this as UiClass).devices else (this as UiClass).getDevicesByAreaOIDs(
                    placeOIDs.filterNotNull()
                )
            val list = placeDevices.toMutableList()
            Collections.sort(list, SortUtils.SortDeviceByName())
            list
        } else {
            Collections.emptyList()
        }
    }
}
