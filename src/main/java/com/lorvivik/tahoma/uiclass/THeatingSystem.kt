/*
 * Builds the device list shown for the heating-system UI class at one or more places, optionally
 * mixed with virtual group devices. Both getDevicesByPlace overloads fetch devices through
 * TUIClass's getDevicesByPlace, drop those matched by two TaHomaDeviceFilterHelper filters and
 * sort the rest by name. When groups are requested, they pass the sorted list to
 * getListWithVirtualDevices. That method splits devices into type buckets, and every bucket
 * holding two or more devices gets a TGHeatingSystem placed directly before its members, labelled
 * from the shared NAME string. Devices that match no heating type, and OGP devices, are appended
 * last and never grouped.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeater
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint
import com.drarefen.epos.device.overkiz.ProgrammableAndProtectableThermostatSetPoint
import com.drarefen.epos.device.overkiz.LorvivikPilotWireElectricalHeater
import com.drarefen.epos.device.overkiz.ThermostatHeatingTemperatureInterface
import com.drarefen.epos.device.overkiz.ThermostatSetPoint
import com.drarefen.epos.device.overkiz.ValveHeatingTemperatureInterface
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.uiclass.overkiz.HeatingSystem
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.group.TGHeatingSystem
import com.lorvivik.tahoma.enums.TahomaDeviceFilterType
import com.lorvivik.tahoma.helper.TaHomaDeviceFilterHelper
import com.lorvivik.tahoma.utils.SortUtils

import java.util.Collections
import java.util.Locale

class THeatingSystem(name: String, deviceType: DeviceType) : HeatingSystem(name, deviceType), TUIClass {

    companion object {
        /**
         * Label base passed to TUIClassHelper.getUiLabel for every heating group; it is read from
         * the app context when the companion is first loaded and read again by each constructor.
         */
        var NAME: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_heatingsystem_1)
    }

    init {
        // Because the field lives in the companion, each construction refreshes it for all
        // instances, so groups built afterwards use whatever the string resource resolves to at
        // that moment.
        NAME = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_heatingsystem_1)
    }

    /**
     * Single-place lookup: the place OID goes both to the base query and to each group created, so
     * groups carry the place they were built for.
     */
    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        var list = TaHomaDeviceFilterHelper.filterDevices(
            super<TUIClass>.getDevicesByPlace(
                placeOID,
                includeGroup
            ), TahomaDeviceFilterType.FilterI2G, TahomaDeviceFilterType.FilterAtlanticPASSAPCMainComponents
        )
        // Sorting has to come before grouping: buckets are filled in list order, so the members of
        // every bucket, and every group's devices, stay in name order.
        Collections.sort(list, SortUtils.SortDeviceByName())
        if (includeGroup) list = getListWithVirtualDevices(list, placeOID)
        return list
    }

    /**
     * Multi-place lookup: groups are built with a null place, which getListWithVirtualDevices
     * turns into an empty placeOID.
     */
    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        var list = TaHomaDeviceFilterHelper.filterDevices(
            super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup),
            TahomaDeviceFilterType.FilterI2G,
            TahomaDeviceFilterType.FilterAtlanticPASSAPCMainComponents
        )
        Collections.sort(list, SortUtils.SortDeviceByName())
        if (includeGroup) list = getListWithVirtualDevices(list, null)
        return list
    }

    /**
     * Returns a new list. A null or empty input gives an empty list, and a bucket holding a single
     * device is passed through without a group. Buckets are emitted in a fixed order: programmable
     * set points, pilot-wire heaters, valve interfaces, thermostat interfaces, thermostat set
     * points, Atlantic heaters, then others and OGP.
     */
    private fun getListWithVirtualDevices(devices: List<Device>?, placeOID: String?): List<Device> {
        if (devices == null) {
            return ArrayList()
        }
        val resultList: MutableList<Device> = ArrayList()
        // division by priority
        val deviceProgrammableThermostatSetPoint: MutableList<Device> = ArrayList()
        val deviceLorvivikPilotWireElectricalHeater: MutableList<Device> = ArrayList()
        val deviceThermostatValveHeatingSystem: MutableList<Device> = ArrayList()
        val deviceThermostatHeatingSystem: MutableList<Device> = ArrayList()
        val deviceAtlaticElectricalHeater: MutableList<Device> = ArrayList()
        val deviceThermostatSetPoint: MutableList<Device> = ArrayList()
        val deviceOGP: MutableList<Device> = ArrayList()
        val deviceOther: MutableList<Device> = ArrayList()
        val placeOIDValue = placeOID ?: ""
        for (device in devices) {
            // The when takes the first branch that matches, so a device implementing several of
            // these types lands only in the earliest bucket, and every type check wins over the
            // OGP protocol check.
            when {
                device is ProgrammableAndProtectableThermostatSetPoint -> {
                    deviceProgrammableThermostatSetPoint.add(device)
                }
                device is LorvivikPilotWireElectricalHeater -> {
                    deviceLorvivikPilotWireElectricalHeater.add(device)
                }
                device is ValveHeatingTemperatureInterface -> {
                    deviceThermostatValveHeatingSystem.add(device)
                }
                device is ThermostatHeatingTemperatureInterface -> {
                    deviceThermostatHeatingSystem.add(device)
                }
                // Atlantic heaters of the adjustable-setpoint subtype skip this bucket and
                // continue down to the ThermostatSetPoint, OGP or other branches.
                device is AtlanticElectricalHeater &&
                        device !is AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint -> {
                    deviceAtlaticElectricalHeater.add(device)
                }
                device is ThermostatSetPoint -> {
                    deviceThermostatSetPoint.add(device)
                }
                device.isProtocol(Protocol.OGP) -> {
                    deviceOGP.add(device)
                }
                else -> {
                    deviceOther.add(device)
                }
            }
        }
        // adding by priority
        var additionalIndex = 0
        // At each use, additionalIndex equals resultList's size, which is where the next bucket's
        // first member lands, so a group inserted there sits in front of that bucket. Example: 2
        // programmable, 1 pilot-wire and 3 valve devices give [G, p1, p2] with index 3, then [..,
        // pw] with index 4. The valve members are then appended and a group is inserted at 4,
        // giving [G, p1, p2, pw, G, v1, v2, v3] with index 8.
        if (deviceProgrammableThermostatSetPoint.size > 1) {
            val tgFeature = TGHeatingSystem()
            tgFeature.devices = deviceProgrammableThermostatSetPoint
            tgFeature.uiClass = this
            tgFeature.placeOID = placeOIDValue
            tgFeature.widget = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.uiClassName = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.label = TUIClassHelper.getUiLabel(NAME, deviceProgrammableThermostatSetPoint.size)
            resultList.addAll(deviceProgrammableThermostatSetPoint)
            // The members were added first, so inserting at 0 shifts them down and puts the group
            // at the head of the list.
            resultList.add(0, tgFeature)
            additionalIndex = deviceProgrammableThermostatSetPoint.size + 1
        } else if (deviceProgrammableThermostatSetPoint.size == 1) {
            resultList.addAll(deviceProgrammableThermostatSetPoint)
            additionalIndex = 1
        }
        if (deviceLorvivikPilotWireElectricalHeater.size > 1) {
            val tgFeature = TGHeatingSystem()
            tgFeature.devices = deviceLorvivikPilotWireElectricalHeater
            tgFeature.uiClass = this
            tgFeature.placeOID = placeOIDValue
            tgFeature.widget = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.uiClassName = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.label = TUIClassHelper.getUiLabel(NAME, deviceLorvivikPilotWireElectricalHeater.size)
            resultList.addAll(deviceLorvivikPilotWireElectricalHeater)
            resultList.add(additionalIndex, tgFeature)
            additionalIndex += deviceLorvivikPilotWireElectricalHeater.size + 1
        } else if (deviceLorvivikPilotWireElectricalHeater.size == 1) {
            resultList.addAll(deviceLorvivikPilotWireElectricalHeater)
            additionalIndex++
        }
        if (deviceThermostatValveHeatingSystem.size > 1) {
            val tgFeature = TGHeatingSystem()
            tgFeature.devices = deviceThermostatValveHeatingSystem
            tgFeature.uiClass = this
            tgFeature.placeOID = placeOIDValue
            tgFeature.widget = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.uiClassName = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.label = TUIClassHelper.getUiLabel(NAME, deviceThermostatValveHeatingSystem.size)
            resultList.addAll(deviceThermostatValveHeatingSystem)
            resultList.add(additionalIndex, tgFeature)
            additionalIndex += deviceThermostatValveHeatingSystem.size + 1
        } else if (deviceThermostatValveHeatingSystem.size == 1) {
            resultList.addAll(deviceThermostatValveHeatingSystem)
            additionalIndex++
        }
        if (deviceThermostatHeatingSystem.size > 1) {
            val tgFeature = TGHeatingSystem()
            tgFeature.devices = deviceThermostatHeatingSystem
            tgFeature.uiClass = this
            tgFeature.placeOID = placeOIDValue
            tgFeature.widget = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.uiClassName = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.label = TUIClassHelper.getUiLabel(NAME, deviceThermostatHeatingSystem.size)
            resultList.addAll(deviceThermostatHeatingSystem)
            resultList.add(additionalIndex, tgFeature)
            additionalIndex += deviceThermostatHeatingSystem.size + 1
        } else if (deviceThermostatHeatingSystem.size == 1) {
            resultList.addAll(deviceThermostatHeatingSystem)
            additionalIndex++
        }
        // Thermostat set points are emitted before Atlantic heaters, even though the
        // classification checks Atlantic heaters first.
        if (deviceThermostatSetPoint.size > 1) {
            val tgFeature = TGHeatingSystem()
            tgFeature.devices = deviceThermostatSetPoint
            tgFeature.uiClass = this
            tgFeature.placeOID = placeOIDValue
            tgFeature.widget = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.uiClassName = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.label = TUIClassHelper.getUiLabel(NAME, deviceThermostatSetPoint.size)
            resultList.addAll(deviceThermostatSetPoint)
            resultList.add(additionalIndex, tgFeature)
            additionalIndex += deviceThermostatSetPoint.size + 1
        } else if (deviceThermostatSetPoint.size == 1) {
            resultList.addAll(deviceThermostatSetPoint)
            additionalIndex++
        }
        if (deviceAtlaticElectricalHeater.size > 1) {
            val tgFeature = TGHeatingSystem()
            tgFeature.devices = deviceAtlaticElectricalHeater
            tgFeature.uiClass = this
            tgFeature.placeOID = placeOIDValue
            tgFeature.widget = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.uiClassName = "HeatingSystem".lowercase(Locale.ROOT)
            tgFeature.label = TUIClassHelper.getUiLabel(NAME, deviceAtlaticElectricalHeater.size)
            resultList.addAll(deviceAtlaticElectricalHeater)
            // This is the last grouped bucket, so additionalIndex is no longer advanced; the
            // remaining buckets are only appended.
            resultList.add(additionalIndex, tgFeature)
        } else if (deviceAtlaticElectricalHeater.size == 1) {
            resultList.addAll(deviceAtlaticElectricalHeater)
        }
        // Unclassified devices come before OGP devices, and neither gets a group, whatever their
        // count.
        resultList.addAll(deviceOther)
        resultList.addAll(deviceOGP)
        return resultList
    }
}
