/*
 * Holds the Wi-Fi and box credentials entered while setting up a RailDin box and decides whether
 * the setup option should be offered; it exists as a lazily created singleton. The credential
 * properties can change only through the save methods, and they keep their values because clear
 * does nothing. showRailDinInitConfigOption negates isRailDinInitialised, which reads the current
 * gateway and the device lists from the EPOS managers on every access.
 */
package com.lorvivik.tahoma.manager

import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.Pod
import com.drarefen.epos.device.overkiz.TSKAlarmController
import com.drarefen.epos.device.overkiz.Wifi
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.GatewayManager
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.TahomaManager
import com.lorvivik.tahoma.extension.isCurrentGatewayRailDin
import com.lorvivik.tahoma.models.ConnectionInputContent

class RailDinManager : TahomaManager() {

    var wifiSsid: String = ""
        private set
    var wifiPassword: String = ""
        private set
    var boxPin: String = ""
        private set
    var wifiEncryption: String = ""
        private set

    override fun clear() {
    }

    override fun initialize() {
    }

    companion object {
        val instance: RailDinManager by lazy {
            RailDinManager()
        }
    }

    /**
     * This method should be true if at least one box was an already initiated box
     *
     * @return Boolean for the initiation of a box
     */
    private val isRailDinInitialised: Boolean
        get() {
            // With no current gateway the box counts as not initialised, so the setup option is
            // shown.
            val gateway = GatewayManager.getInstance().currentGateWay ?: return false
            // A live gateway, or one that is not RailDin, counts as initialised.
            if (gateway.isAlive || !gateway.isCurrentGatewayRailDin()) {
                return true
            }

            if (wifiDevice?.wifiModeState == EPOSDevicesStates.WifiModeState.INFRASTRUCTURE) {
                return true
            }

            // Otherwise any device other than a Pod, Wifi or TSKAlarmController marks the box
            // initialised; any { true } amounts to a non-empty check.
            return DeviceManager.getInstance().devices.filterNot {
                it is Pod || it is Wifi || it is TSKAlarmController
            }.any {
                true
            }
        }
    val wifiDevice: Wifi?
        get() {
            // Takes the first Wifi among the unknown devices, or null when there is none.
            return DeviceManager.getInstance().unknownDevices.filterIsInstance<Wifi>().firstOrNull()
        }

    fun getHasWifiHardware(): Boolean {
        return Tahoma.CONTEXT.packageManager.hasSystemFeature(
            PackageManager.FEATURE_WIFI
        )
    }

    fun showRailDinInitConfigOption(): Boolean {
        return !isRailDinInitialised
    }

    fun isSameWifi(result: ScanResult?, connectionInputContent: ConnectionInputContent?): Boolean {
        // Compares SSIDs exactly, with no quote removal; null on either side gives false.
        return result != null && connectionInputContent != null && result.SSID == connectionInputContent.SSID
    }

    fun saveWifiSsidAndPassword(ssid: String, password: String) {
        wifiSsid = ssid
        wifiPassword = password
    }

    fun saveBoxBin(boxPin: String) {
        this.boxPin = boxPin
    }

    fun saveWifiEncryption(wifiEncryption: String) {
        this.wifiEncryption = wifiEncryption
    }
}
