/*
 * Provides the exterior screen UI class, whose grouped listing splits a place's devices by whether
 * they use the Profalux 868 protocol. Both getDevicesByPlace overloads fetch devices through
 * TUIClass's default implementation. When groups are requested, getListWithVirtualDevices rebuilds
 * the list with Profalux 868 devices first and the rest after. Each part is headed by its own
 * group when it has two or more devices. The constructor resets the shared companion NAME read for
 * group labels.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.uiclass.overkiz.ExteriorScreen
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGExteriorScreen
import java.util.Locale

/**
 * Profalux 868 devices are grouped separately from the other devices.
 * The Profalux 868 group and its devices come first, followed by the
 * group of the remaining devices.
 */

class TExteriorScreen(name: String, deviceType: DeviceType) : ExteriorScreen(name, deviceType), TUIClass {

    init {
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_exteriorscreen_1)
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
        if (devices == null) {
            return ArrayList()
        }
        if (devices.size < 2) {
            return devices
        }
        // This list is rebuilt from the two partitions rather than copied from the input, so the
        // original interleaving of Profalux and other devices is lost.
        val completeList: MutableList<Device> = ArrayList()
        val screens = mutableListOf<Device>()
        val nonScreens = mutableListOf<Device>()

        for (device in devices) {
            // Profalux 868 devices get their own group
            if (device.isProtocol(Protocol.PROFALUX_868)) {
                screens.add(device)
            } else {
                nonScreens.add(device)
            }
        }
        var index = 0
        var oid = placeOid ?: ""
        // combine the Profalux 868 devices into a group
        if (screens.size > 1) {
            val group = TGExteriorScreen()
            group.devices = screens
            group.uiClass = this
            group.placeOID = oid
            group.uiClassName = GROUP_PROFALUX_868
            group.widget = GROUP_PROFALUX_868.lowercase(Locale.ROOT)
            group.label = TUIClassHelper.getUiLabel(NAME, devices.size)
            completeList.addAll(screens)
            completeList.add(index, group)
            // index now points just past the Profalux part, so the second group lands after it:
            // [P1, X1, P2, X2] becomes [G1, P1, P2, G2, X1, X2].
            index += screens.size + 1
        } else if (screens.size == 1) {
            completeList.addAll(screens)
            // A lone Profalux device stays ungrouped but still shifts the next insert point, so
            // [P1, X1, X2] becomes [P1, G2, X1, X2].
            index += 1
        }
        // combine the remaining devices into a group
        if (nonScreens.size > 1) {
            val group = TGExteriorScreen()
            group.devices = nonScreens
            group.uiClass = this
            group.placeOID = oid
            // Lowercasing with Locale.ROOT keeps this identifier the same whatever language the
            // device is set to.
            group.uiClassName = name.lowercase(Locale.ROOT)
            group.widget = name.lowercase(Locale.ROOT)
            group.label = TUIClassHelper.getUiLabel(NAME, devices.size)
            completeList.addAll(nonScreens)
            completeList.add(index, group)
        }else if(nonScreens.size == 1){
            completeList.addAll(nonScreens)
        }
        return completeList
    }

    companion object {
        var NAME: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_exteriorscreen_1)

        const val GROUP_PROFALUX_868 = "exteriorscreen_profalux868"
        const val enableProfaluxGrouping = true
    }
}
