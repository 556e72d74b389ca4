package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.DropArmAwning
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.uiclass.overkiz.Awning
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGAwning
import java.util.Locale

/**
 * Awning
 * This device manages 2 different widgets:
 * DropArmAwning -> "drop_arm_awning" // others -> "awning"
 */
class TAwning(name: String, deviceType: DeviceType) : Awning(name, deviceType), TUIClass {

    /**
     * Every new instance reassigns the shared companion NAME from the same string resource.
     */
    init {
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_awning_1)
    }

    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        val subset: List<Device> = super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
        // Virtual awning groups are only added when includeGroup is set; placeOID is passed so the
        // groups carry that place.
        return if (includeGroup) getListWithVirtualDevices(subset, placeOID) else subset
    }

    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        val subset: List<Device> = super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
        // Multi-place lookups build groups with a null place, which becomes an empty placeOID.
        return if (includeGroup) getListWithVirtualDevices(subset, null) else subset
    }

    // =========================================
    //   Virtual Awning(s) device
    // =========================================

    private fun getListWithVirtualDevices(
        devices: List<Device>?,
        placeOID: String?
    ): List<Device> {
        // A null subset yields an empty list; fewer than two devices cannot form a group and are
        // returned unchanged.
        if (devices == null) return ArrayList()
        if (devices.size < 2) return devices

        val listWithVirtual: MutableList<Device> = ArrayList()
        val listDropArm: MutableList<Device> = ArrayList()
        val listClassic: MutableList<Device> = ArrayList()
        val listOgp: MutableList<Device> = ArrayList()

        // Split devices into coherent groups of devices
        for (d in devices) {
            when {
                // The DropArmAwning check comes first, so a drop-arm awning on OGP is grouped with
                // drop-arm awnings, not placed at the end.
                d is DropArmAwning -> {
                    listDropArm.add(d)
                }
                // OGP devices never join a virtual group; they are appended after every other
                // device.
                d.isProtocol(Protocol.OGP) -> {
                    // Not take into account for virtual device
                    // --> Add devices on the bottom of the list if available
                    listOgp.add(d)
                }
                else -> {
                    listClassic.add(d)
                }
            }
        }
        val place = placeOID ?: ""
        var delta = 0
        when { // List of DropArmAwning
            listDropArm.size > 1 -> {
                // >> Keep order
                // >> Add virtual device on top if virtual device available
                val groupDroparam = TGAwning()
                groupDroparam.devices = listDropArm
                groupDroparam.uiClass = this
                groupDroparam.placeOID = place
                // The drop-arm group takes its uiClassName from GROUP_DROP_ARM_AWNING, while its
                // widget uses this class name.
                groupDroparam.uiClassName = GROUP_DROP_ARM_AWNING
                groupDroparam.widget = name.lowercase(Locale.ROOT)
                // The label count is the size of the whole input list, OGP and classic devices
                // included, not only the drop-arm ones.
                groupDroparam.label = TUIClassHelper.getUiLabel(NAME, devices.size)

                // Add first virtual device
                listWithVirtual.addAll(listDropArm) // Add all
                listWithVirtual.add(0, groupDroparam) // Add Virtual on top
                // With 2 drop-arm awnings: group at 0, devices at 1..2, so delta is 3 for the
                // classic group.
                delta = listDropArm.size + 1
            } // Add alone DropArm device
            listDropArm.size == 1 -> {
                // Add alone device
                listWithVirtual.addAll(listDropArm)
                delta = 1
            }
        }

        when { // List of classic Awning
            listClassic.size > 1 -> {
                // >> Keep order
                // >> Add virtual device on top if virtual device available
                val groupClassic = TGAwning()
                groupClassic.devices = listClassic
                groupClassic.uiClass = this
                groupClassic.placeOID = place
                groupClassic.uiClassName = name.lowercase(Locale.ROOT)
                groupClassic.widget = name.lowercase(Locale.ROOT)
                groupClassic.label = TUIClassHelper.getUiLabel(NAME, devices.size)

                // Add next virtual device
                listWithVirtual.addAll(listClassic) // Add all
                // Inserting at delta puts the classic group ahead of its own devices and after the
                // drop-arm block.
                listWithVirtual.add(delta, groupClassic) // Add virtual device
            } // Add alone Classic device
            listClassic.size == 1 -> {
                // Add alone device
                listWithVirtual.addAll(listClassic)
            }
        }

        // Add all OGP devices at the end of the list
        listWithVirtual.addAll(listOgp)
        return listWithVirtual
    }

    companion object {
        const val GROUP_DROP_ARM_AWNING = "drop_arm_awning"
        var NAME: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_awning_1)
    }
}
