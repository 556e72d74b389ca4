/*
 * Provides the exterior venetian blind UI class, whose grouped listing separates Profalux 868
 * devices from all others. Both getDevicesByPlace overloads fetch devices through TUIClass's
 * default implementation. When groups are requested, getListWithVirtualDevices rebuilds the list
 * with the Profalux 868 part first and the remaining part after. A part that has two or more
 * devices gets its own group at its head, with sort order 90. The constructor resets the shared
 * companion NAME used in group labels.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.uiclass.overkiz.ExteriorVenetianBlind
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGExteriorVenetianBlind
import java.util.Locale

/**
 * Profalux 868 devices are grouped separately from the other devices.
 * The Profalux 868 group and its devices come first, followed by the
 * group of the remaining devices.
 */

class TExteriorVenetianBlind(name: String, deviceType: DeviceType) :
    ExteriorVenetianBlind(name, deviceType), TUIClass {

    init {
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_exteriorvenetianblind_1)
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
        // The result is assembled from the two partitions, not from the input order, so Profalux
        // blinds always precede the others.
        val completeList: MutableList<Device> = ArrayList()
        val blinds = mutableListOf<Device>()
        val nonBlinds = mutableListOf<Device>()

        for (device in devices) {
            // Profalux 868 devices get their own group
            if (device.isProtocol(Protocol.PROFALUX_868)) {
                blinds.add(device)
            } else {
                nonBlinds.add(device)
            }
        }
        var index = 0
        var oid = placeOid ?: ""
        // combine the Profalux 868 devices into a group
        if (blinds.size > 1) {
            val group = TGExteriorVenetianBlind()
            // Both groups receive sort order 90, set before any other field.
            group.setSortOrder(90)
            group.devices = blinds
            group.uiClass = this
            group.placeOID = oid
            group.uiClassName = GROUP_PROFALUX_868.lowercase(Locale.ROOT)
            group.widget = GROUP_PROFALUX_868.lowercase(Locale.ROOT)
            group.label = TUIClassHelper.getUiLabel(NAME, devices.size)
            completeList.addAll(blinds)
            completeList.add(index, group)
            // Moving index past the Profalux group and its members places the second group right
            // after them: [P1, X1, P2, X2] gives [G1, P1, P2, G2, X1, X2].
            index += blinds.size + 1
        } else if (blinds.size == 1) {
            completeList.addAll(blinds)
            // A single Profalux blind is listed without a group, yet it still moves the insert
            // point: [P1, X1, X2] gives [P1, G2, X1, X2].
            index += 1
        }
        // combine the remaining devices into a group
        if (nonBlinds.size > 1) {
            val group = TGExteriorVenetianBlind()
            group.setSortOrder(90)
            group.devices = nonBlinds
            group.uiClass = this
            group.placeOID = oid
            // Locale.ROOT makes the lowercase form independent of the user's locale.
            group.uiClassName = name.lowercase(Locale.ROOT)
            group.widget = name.lowercase(Locale.ROOT)
            group.label = TUIClassHelper.getUiLabel(NAME, devices.size)
            completeList.addAll(nonBlinds)
            completeList.add(index, group)
        }else if(nonBlinds.size == 1){
            completeList.addAll(nonBlinds)
        }
        return completeList
    }

    companion object {
        var NAME: String =
            Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_exteriorvenetianblind_1)

        const val GROUP_PROFALUX_868 = "exteriorvenetianblind_profalux868"
        const val enableProfaluxGrouping = true
    }
}
