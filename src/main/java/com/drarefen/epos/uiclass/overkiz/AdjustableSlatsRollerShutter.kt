/*
 * Narrows apply-all requests to devices that share the sender's widget. Each getApplyAll override
 * picks a candidate set: the devices of one area from getDevicesByAreaOID, or the whole devices
 * property. It keeps only the devices whose widget equals the sender's, then passes them with the
 * commands to the list-taking getApplyAll overload. A null sender, or a null or empty placeOID,
 * returns an empty list at once.
 */
package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.uiclass.UiClass

open class AdjustableSlatsRollerShutter (name: String, deviceType: DeviceType) :
    UiClass(name, deviceType) {

    override fun getApplyAll(placeOID: String?, uiCommand: List<Command?>, sender: Device?): List<Action?> {
        if (placeOID.isNullOrEmpty() || sender == null) {
            return emptyList()
        }
        val device = getDevicesByAreaOID(placeOID)
        val listOfDeviceSelected: MutableList<Device> = ArrayList()

        // When the sender's widget is null or empty, nothing is added, so the delegated call
        // receives an empty device list.
        if (!sender?.widget.isNullOrEmpty()) {
            listOfDeviceSelected.addAll(device.filter { it.widget == sender?.widget })
        }
        return getApplyAll(listOfDeviceSelected, uiCommand)
    }

    override fun getApplyAll(uiCommand: List<Command?>, sender: Device?): List<Action?> {
        if (sender == null) {
            return emptyList()
        }
        val device = devices
        val deviceSelected: MutableList<Device> = ArrayList()

        if (!sender?.widget.isNullOrEmpty()) {
            deviceSelected.addAll(device.filter { it.widget == sender?.widget })
        }
        return getApplyAll(deviceSelected, uiCommand)
    }
}
