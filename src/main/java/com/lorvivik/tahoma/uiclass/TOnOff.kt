/*
 * Builds the on/off device list for a place and, when groups are requested, adds TGOnOff virtual
 * devices that switch several real devices together. Both getDevicesByPlace overloads take the
 * base class list and pass it to getListWithVirtualDevices, which picks a layout by
 * SUPPORT_TIMED_GROUP. Group labels use the shared companion NAME.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.TimedOnOff
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.uiclass.overkiz.OnOff
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.TTimedOnOff
import com.lorvivik.tahoma.devices.group.TGOnOff

class TOnOff(name: String, deviceType: DeviceType) : OnOff(name, deviceType), TUIClass {

    /**
     * Selects the layout below: false gives one group of non-OGP devices first, true gives
     * separate regular and timed groups; only this class can change it.
     */
    var SUPPORT_TIMED_GROUP = false
        private set

    init {
        // Resets the companion NAME, which all instances share for their group labels.
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_onoff_1)
    }

    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        val list = super.getDevicesByPlace(placeOID, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(list, placeOID) else list
    }

    /**
     * Passes a null place, so any group built here gets an empty placeOID.
     */
    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        val devices = super.getDevicesByPlace(placeOIDs, includeGroup)
        return if (includeGroup) getListWithVirtualDevices(devices, null) else devices
    }

    /**
     * A null list yields a new empty list, and fewer than two devices come back unchanged with no
     * group.
     */
    private fun getListWithVirtualDevices(devices: List<Device>?, placeOID: String?): List<Device> {
        if (devices == null) return ArrayList()
        if (devices.size < 2) return devices
        return if (!SUPPORT_TIMED_GROUP) {
            val results = ArrayList<Device>()
            results.addAll(devices)

            // Example: [A(OGP), B, C] becomes [group{B, C}, A, B, C], with the real devices in
            // input order; [A(OGP), B] still gets a group holding only B.
            val nonOgpDevices = devices.filter { !it.isProtocol(Protocol.OGP) }
            if (nonOgpDevices.isNotEmpty()) {

                val onOffVirtual = TGOnOff()
                onOffVirtual.devices = devices.filter { !it.isProtocol(Protocol.OGP) }
                onOffVirtual.uiClass = this
                onOffVirtual.placeOID = placeOID ?: ""
                onOffVirtual.widget = WIDGET_ON_OFF.lowercase()
                onOffVirtual.uiClassName = WIDGET_ON_OFF.lowercase()
                onOffVirtual.label = TUIClassHelper.getUiLabel(NAME, onOffVirtual.devices.size)
                results.add(0, onOffVirtual)

            }
            results
        } else {
            val results = ArrayList<Device>()
            val onOffDevices = ArrayList<Device>()
            val ogpDevices = ArrayList<Device>()
            val onOffTimedDevices = ArrayList<Device>()
            // Timed devices with a timer state get their own group, OGP devices are never grouped
            for (device in devices) {
                // The timer check runs first, so a timed device with a timer state joins the timed
                // group even if it uses OGP.
                if (device is TimedOnOff && TTimedOnOff.HasTimerState(device)) {
                    onOffTimedDevices.add(device)
                    continue
                }
                if (device.isProtocol(Protocol.OGP)) {
                    ogpDevices.add(device)
                    continue
                }
                onOffDevices.add(device)
            }
            val placeOIDOrEmpty = placeOID ?: ""
            // Where the timed block starts: the regular block's size including its group, or 0
            // with no regular devices.
            var startIndex = 0

            if (onOffDevices.size > 1) {
                val onOffVirtual = TGOnOff()
                onOffVirtual.devices = onOffDevices
                onOffVirtual.uiClass = this
                onOffVirtual.widget = WIDGET_ON_OFF.lowercase()
                onOffVirtual.placeOID = placeOIDOrEmpty
                onOffVirtual.uiClassName = name.lowercase()
                onOffVirtual.label = TUIClassHelper.getUiLabel(NAME, onOffDevices.size)
                results.addAll(onOffDevices)
                results.add(0, onOffVirtual)
                startIndex = onOffDevices.size + 1
            } else if (onOffDevices.size == 1) {
                results.addAll(onOffDevices)
                startIndex = 1
            }

            // Example: R1, R2, timed T1, T2 and OGP O give [G, R1, R2] with startIndex 3, then the
            // timed group at 3: [G, R1, R2, GT, T1, T2, O].
            if (onOffTimedDevices.size > 1) {
                val virtual = TGOnOff()
                virtual.devices = onOffTimedDevices
                virtual.uiClass = this
                virtual.placeOID = placeOIDOrEmpty
                virtual.widget = WIDGET_TIMED.lowercase()
                virtual.uiClassName = name.lowercase()
                virtual.label = TUIClassHelper.getUiLabel(NAME, onOffTimedDevices.size)
                results.addAll(onOffTimedDevices)
                results.add(startIndex, virtual)
            } else if (onOffTimedDevices.size == 1) {
                results.addAll(onOffTimedDevices)
            }
            // OGP devices go last and are never grouped.
            results.addAll(ogpDevices)
            results
        }
    }

    companion object {

        var NAME: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_onoff_1)
        /**
         * Lowercased into each group's widget; the non-timed layout also uses it as uiClassName.
         */
        val WIDGET_ON_OFF = "OnOff"
        val WIDGET_TIMED = "TimedOnOff"

    }
}
