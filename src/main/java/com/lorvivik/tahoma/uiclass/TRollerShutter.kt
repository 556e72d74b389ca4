/*
 * Builds the roller shutter list for a place and, when groups are requested, adds TGRollerShutter
 * virtual devices: one over the non-Profalux devices and one over the PROFALUX_868 devices. Both
 * getDevicesByPlace overloads delegate to the base class and then to getListWithVirtualDevices;
 * the multi-place overload passes a null place, giving groups an empty placeOID.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.uiclass.overkiz.RollerShutter
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGRollerShutter

class TRollerShutter(name: String, deviceType: DeviceType) : RollerShutter(name, deviceType),
    TUIClass {

    init {
        // Resets the shared companion NAME used in group labels.
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_rollershutter_1)
    }

    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        val list = super.getDevicesByPlace(placeOID, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(list, placeOID) else list
    }

    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        val devices = super.getDevicesByPlace(placeOIDs, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(devices, null) else devices
    }

    private fun getListWithVirtualDevices(devices: List<Device>?, placeOID: String?): List<Device> {
        if (devices == null) return ArrayList()
        // A null list gives a new empty list; fewer than two devices come back unchanged with no
        // group.
        if (devices.size < 2) return devices
        val results = ArrayList<Device>()
        val profaluxDevices = ArrayList<Device>()
        val regularDevices = devices.filterNot { it.isProtocol(Protocol.PROFALUX_868) }
        if (enableProfaluxGrouping) {
            // Profalux devices reach the result only through this list, so with the flag off they
            // would be left out entirely.
            profaluxDevices.addAll(devices.filter { it.isProtocol(Protocol.PROFALUX_868) })
        }
        // Length of the regular block, group included, and so the index where the Profalux group
        // goes.
        var previousGroupSize = 0
        val placeOIDOrEmpty = placeOID ?: ""
        if(regularDevices.size > 1) {
            val virtual = TGRollerShutter()
            virtual.devices = regularDevices
            virtual.uiClass = this
            virtual.placeOID = placeOIDOrEmpty
            virtual.uiClassName = name.lowercase()
            virtual.widget = name.lowercase()
            virtual.label = TUIClassHelper.getUiLabel(NAME, devices.size)
            results.addAll(regularDevices)
            results.add(0, virtual)
            previousGroupSize = regularDevices.size + 1
        }else if(regularDevices.size == 1) {
            previousGroupSize = 1
            results.addAll(regularDevices)
        }
        // Example: R1, R2, R3 and P1, P2 give [G, R1, R2, R3] with previousGroupSize 4, then [G,
        // R1, R2, R3, GP, P1, P2]; a single regular device sets it to 1.
        if(profaluxDevices.size > 1) {
            val virtual = TGRollerShutter()
            virtual.devices = profaluxDevices
            virtual.uiClass = this
            virtual.placeOID = placeOIDOrEmpty
            virtual.uiClassName = GROUP_PROFALUX_868
            virtual.widget = GROUP_PROFALUX_868.lowercase()
            virtual.label = TUIClassHelper.getUiLabel(NAME, devices.size)
            results.addAll(profaluxDevices)
            results.add(previousGroupSize, virtual)
        }else if(profaluxDevices.size == 1) {
            results.addAll(profaluxDevices)
        }
        return results
    }

    companion object {

        const val GROUP_PROFALUX_868 = "rollershutter_profalux868"
        const val enableProfaluxGrouping = true
        var NAME: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_rollershutter_1)

    }
}
