/*
 * Builds the light UI class's device list for one or more places, optionally with virtual group
 * devices. Both getDevicesByPlace overloads take TUIClass's lookup without filtering or sorting
 * it. When groups are requested, they pass the list to getListWithVirtualDevices. There, lists of
 * two or more devices are split into normal, Hue-protocol and OGP buckets. A bucket of two or more
 * normal or Hue lights gets a TGLight or TGHueLight placed before its members, labelled from
 * NAME_LIGHT or NAME_HUE, while OGP devices are appended last without a group.
 */
package com.lorvivik.tahoma.uiclass

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.TimedOnOffLight
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.uiclass.overkiz.Light
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.TTimedOnOffLight
import com.lorvivik.tahoma.devices.group.TGHueDimmerLight
import com.lorvivik.tahoma.devices.group.TGHueLight
import com.lorvivik.tahoma.devices.group.TGLight

import java.util.Locale

class TLight(name: String, deviceType: DeviceType) : Light(name, deviceType), TUIClass {

    companion object {
        /**
         * Label bases for Hue and plain light groups, read from the app context when the companion
         * is first loaded and read again by each constructor; NAME_TIMED_LIGHT is the widget name
         * given to a timed group.
         */
        var NAME_HUE: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_huelighting_1)
        var NAME_LIGHT: String = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_light_1)
        var NAME_TIMED_LIGHT: String = "TimedLight"
        val LIGHT_HUE_CLASS_NAME: String = "LightHue"
    }

    /**
     * This is constant false, so the timed-light checks below never run, and TimedOnOffLight
     * devices are bucketed by protocol like any other light.
     */
    val SUPPORT_TIMED_GROUP = false

    init {
        NAME_HUE = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_huelighting_1)
        NAME_LIGHT = Tahoma.CONTEXT.getString(R.string.core_common_js_uiclasses_light_1)
    }

    /**
     * Grouping only happens when includeGroup is set; otherwise the base lookup result is returned
     * as is, in its original order.
     */
    override fun getDevicesByPlace(placeOID: String?, includeGroup: Boolean): List<Device> {
        var list = super<TUIClass>.getDevicesByPlace(placeOID, includeGroup)
        if (includeGroup) list = getListWithVirtualDevices(list, placeOID)
        return list
    }

    /**
     * Groups built here get an empty placeOID, since null is passed as the place for a multi-place
     * result.
     */
    override fun getDevicesByPlace(placeOIDs: List<String?>?, includeGroup: Boolean): List<Device> {
        var list = super<TUIClass>.getDevicesByPlace(placeOIDs, includeGroup)
        if (includeGroup) list = getListWithVirtualDevices(list, null)
        return list
    }

    /**
     * Returns an empty list for null input. A list of zero or one device is returned as the same
     * object rather than a new list, so callers get the base lookup's list back.
     */
    private fun getListWithVirtualDevices(devices: List<Device>?, placeOID: String?): List<Device> {
        if (devices == null) {
            return ArrayList()
        }
        val resultList: MutableList<Device> = ArrayList()
        val placeOIDValue = placeOID ?: ""
        if (devices.size > 1) {
            // division by priority
            val devicesNormal: MutableList<Device> = ArrayList()
            val deviceHueDimmer: MutableList<Device> = ArrayList()
            val deviceHue: MutableList<Device> = ArrayList()
            val deviceTimed: MutableList<Device> = ArrayList()
            val deviceOGP: MutableList<Device> = ArrayList()
            for (device in devices) {
                if (SUPPORT_TIMED_GROUP && device is TimedOnOffLight) {
                    val timed = device
                    if (TTimedOnOffLight.HasTimerState(timed)) {
                        deviceTimed.add(timed)
                        continue
                    }
                }
                // Hue is tested before OGP, so a device that reports both protocols is grouped
                // with the Hue lights; everything else counts as a normal light.
                if (device.isProtocol(Protocol.HUE)) { //Hue Lights
                    deviceHue.add(device)
                } else if (device.isProtocol(Protocol.OGP)) {
                    deviceOGP.add(device)
                } else {
                    devicesNormal.add(device)
                }
            }
            // adding by priority
            var additionalIndex = 0
            // additionalIndex tracks the size of resultList after each bucket. Example: 3 normal,
            // 2 Hue and 1 OGP device give [G, n1, n2, n3] with index 4. The Hue members are then
            // appended and the Hue group is inserted at 4, giving [G, n1, n2, n3, H, h1, h2], and
            // o1 goes at the end. A single normal light plus a single Hue light get no group at
            // all.
            if (devicesNormal.size > 1) { // virtual device for normal lights
                val tgFeature = TGLight()
                tgFeature.devices = devicesNormal
                tgFeature.uiClass = this
                tgFeature.placeOID = placeOIDValue
                tgFeature.widget = "Light".lowercase(Locale.ROOT)
                tgFeature.uiClassName = "Light".lowercase(Locale.ROOT)
                tgFeature.label = TUIClassHelper.getUiLabel(NAME_LIGHT, devicesNormal.size)
                resultList.addAll(devicesNormal)
                resultList.add(0, tgFeature)
                additionalIndex = devicesNormal.size + 1
            } else if (devicesNormal.size == 1) {
                resultList.addAll(devicesNormal)
                additionalIndex = 1
            }
            if (deviceHueDimmer.size > 1) { // virtual device for hue dimmer lights
                val tgFeature = TGHueDimmerLight()
                tgFeature.devices = deviceHueDimmer
                tgFeature.uiClass = this
                tgFeature.placeOID = placeOIDValue
                tgFeature.widget = "Light".lowercase(Locale.ROOT)
                tgFeature.uiClassName = "Light".lowercase(Locale.ROOT)
                tgFeature.label = TUIClassHelper.getUiLabel(NAME_LIGHT, deviceHueDimmer.size)
                resultList.addAll(deviceHueDimmer)
                resultList.add(additionalIndex, tgFeature)
                additionalIndex += deviceHueDimmer.size + 1
            } else if (deviceHueDimmer.size == 1) {
                resultList.addAll(deviceHueDimmer)
                additionalIndex++
            }
            if (SUPPORT_TIMED_GROUP) {
                if (deviceTimed.size > 1) {
                    val tgFeature = TGLight()
                    tgFeature.devices = deviceHueDimmer
                    tgFeature.uiClass = this
                    tgFeature.placeOID = placeOIDValue
                    tgFeature.widget = NAME_TIMED_LIGHT
                    tgFeature.uiClassName = "Light".lowercase(Locale.ROOT)
                    tgFeature.label = TUIClassHelper.getUiLabel(NAME_LIGHT, deviceHueDimmer.size)
                    resultList.addAll(deviceTimed)
                    resultList.add(additionalIndex, tgFeature)
                    additionalIndex += deviceTimed.size + 1
                } else if (deviceTimed.size == 1) {
                    resultList.addAll(deviceTimed)
                    additionalIndex++
                }
            }
            if (deviceHue.size > 1) { // virtual device for hue lights
                val tgFeature = TGHueLight()
                tgFeature.devices = deviceHue
                tgFeature.uiClass = this
                tgFeature.placeOID = placeOIDValue
                // Hue groups use the LightHue name for both the widget and the UI class name,
                // lower-cased with Locale.ROOT so the result does not depend on the device locale.
                tgFeature.widget = LIGHT_HUE_CLASS_NAME.lowercase(Locale.ROOT)
                tgFeature.uiClassName = LIGHT_HUE_CLASS_NAME.lowercase(Locale.ROOT)
                tgFeature.label = TUIClassHelper.getUiLabel(NAME_HUE, deviceHue.size)
                resultList.addAll(deviceHue)
                resultList.add(additionalIndex, tgFeature)
            } else if (deviceHue.size == 1) {
                resultList.addAll(deviceHue)
            }
            resultList.addAll(deviceOGP) // do not group ogp devices
            return resultList
        }
        return devices
    }
}
