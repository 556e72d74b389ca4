/*
 * Wraps the platform WifiManager, ConnectivityManager and location settings in a lazily created
 * singleton that queries and changes the device's Wi-Fi state. Most methods fetch the system
 * service from the application-wide Tahoma.CONTEXT on each call and keep no state of their own,
 * while a few take a Context argument. SSIDs are normalised with the quote helpers: configured
 * networks are compared in quoted form, and scan results and the current SSID in unquoted form.
 * connectToSsid relies on getWifiScanResult finding the network in the latest scan, and
 * forgetNetwork relies on getNetworkId finding it among the configured networks.
 */
package com.lorvivik.tahoma.manager

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.extension.WifiType
import com.lorvivik.tahoma.extension.getWifiType
import java.util.Collections

class LocalWifiManager {

    companion object {
        val instance: LocalWifiManager by lazy {
            LocalWifiManager()
        }
    }

    fun hasWifiHardware(): Boolean {
        return Tahoma.CONTEXT.packageManager.hasSystemFeature(
            PackageManager.FEATURE_WIFI
        )
    }

    /**
     * Reports false on devices without Wi-Fi hardware instead of asking the WifiManager.
     */
    val isWifiEnabled: Boolean
        get() = if (hasWifiHardware()) {
            val wifiManager =
                Tahoma.CONTEXT.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiManager.isWifiEnabled
        } else {
            false
        }

    fun enableWifi() {
        if (hasWifiHardware()) {
            val wifiManager =
                Tahoma.CONTEXT.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Does nothing when the device has no Wi-Fi hardware.
            wifiManager.isWifiEnabled = true
        }
    }

    fun disconnectWifi() {
        val wifiManager =
            Tahoma.CONTEXT.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.disconnect()
    }

    fun forgetNetwork(ssid: String) {
        val mWifiManager =
            Tahoma.CONTEXT.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // getNetworkId returns -1 when the SSID is not configured or the configured list is null,
        // and in that case nothing is removed.
        val networkId = getNetworkId(ssid)
        if (networkId != -1) {
            // The network is disabled, then removed, and only then is the configuration saved.
            mWifiManager.disableNetwork(networkId)
            mWifiManager.removeNetwork(networkId)
            mWifiManager.saveConfiguration()
        }
    }

    fun connectToSsid(ssid: String, password: String) {
        val wifiConfig = WifiConfiguration()
        wifiConfig.SSID = ssid.addQuotes()
        // Without a scan result for this SSID the method returns before using the config, so a
        // network absent from the latest scan is never added.
        val selectedNetworks = getWifiScanResult(ssid)
        if (selectedNetworks.isEmpty()) {
            return
        }

        // The first matching scan result alone decides the security type, so when several access
        // points share the SSID the first one listed wins.
        val wifiType = selectedNetworks[0].getWifiType()
        when (wifiType) {
            WifiType.WEP -> {
                wifiConfig.wepKeys[0] = password.addQuotes()
                wifiConfig.wepTxKeyIndex = 0
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            }

            WifiType.WPA, WifiType.WPA2 -> {
                wifiConfig.preSharedKey = password.addQuotes()
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                wifiConfig.status = WifiConfiguration.Status.ENABLED
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            }

            // Open networks get no key, only the NONE key management bit.
            WifiType.UNKNOWN -> wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }

        val wifiManager =
            Tahoma.CONTEXT.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The network is added and joined only when Wi-Fi is already on; otherwise the prepared
        // configuration is discarded. Calling disconnect, then enableNetwork with attemptConnect
        // true, then reconnect moves the device onto the new network id.
        if (wifiManager.isWifiEnabled) {
            val netId = wifiManager.addNetwork(wifiConfig)
            wifiManager.disconnect()
            wifiManager.enableNetwork(netId, true)
            wifiManager.reconnect()
        }
    }

    fun getWifiScanResult(ssid: String): List<ScanResult> {
        if (TextUtils.isEmpty(ssid)) {
            return Collections.emptyList()
        }

        val mainWifi =
            Tahoma.CONTEXT.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return mainWifi.scanResults.filter {
            // Scan results carry unquoted SSIDs, so surrounding quotes are stripped from the
            // argument; both "Home" in quotes and Home without them match a network named Home.
            it.SSID == ssid.removeQuotes()
        }
    }

    fun getNetworkId(ssid: String): Int {
        val mWifiManager =
            Tahoma.CONTEXT.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A null list of configured networks is treated as not found.
        val list = mWifiManager.configuredNetworks ?: return -1
        for (i in list.indices) {
            val item = list[i]
            // Configured SSIDs are stored in quotes, so an argument of Home is compared against
            // "Home".
            if (item.SSID.equals(ssid.addQuotes())) {
                return item.networkId
            }
        }
        return -1
    }

    /**
     * Idempotent for fully quoted input: "Home" stays as it is and Home becomes "Home"; a string
     * quoted on only one side gets a second pair added.
     */
    fun String.addQuotes(): String {
        return if (this.startsWith("\"") && this.endsWith("\"")) {
            this
        } else {
            "\"" + this + "\""
        }
    }

    /**
     * Strips exactly one pair of surrounding quotes; strings not quoted at both ends are returned
     * unchanged.
     */
    fun String.removeQuotes(): String {
        return if (this.startsWith("\"") && this.endsWith("\"")) {
            this.substring(1, this.length - 1)
        } else {
            this
        }
    }

    @Suppress("DEPRECATION")
    fun isLocationEnabled(context: Context): Boolean {
        // From API 28 the LocationManager answers directly; earlier versions read the secure
        // LOCATION_MODE setting and treat a missing value as off.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val mLocationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            mLocationManager.isLocationEnabled
        } else {
            Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            ) != Settings.Secure.LOCATION_MODE_OFF
        }
    }

    fun is5Ghz(context: Context?): Boolean {
        val ghz5List = listOf<Int>(
            5180,
            5200,
            5220,
            5240,
            5260,
            5280,
            5300,
            5320,
            5500,
            5520,
            5540,
            5560,
            5580,
            5600,
            5620,
            5640,
            5660,
            5680,
            5700,
            5745,
            5765,
            5785,
            5805,
            5825
        )
        // A null context gives false; canIdentify5Ghz returns true unconditionally, so only the
        // null check can skip the lookup.
        if (context != null && canIdentify5Ghz()) {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            Log.d("TEST", "frequency :" + wifiInfo.frequency)

            // The connection frequency must equal one of the listed values exactly, so 5180
            // matches while 5190 does not.
            if (ghz5List.contains(wifiInfo.frequency)) {
                return true
            }
        }
        return false
    }

    fun canIdentify5Ghz(): Boolean {
        return true
    }

    /**
     * The default arguments are evaluated on each call, so the permission check reflects the state
     * at that moment. Returns null when the Wi-Fi network is not connected, otherwise the SSID
     * without quotes.
     */
    @Suppress("DEPRECATION")
    fun getCurrentSsid(
        context: Context = Tahoma.CONTEXT,
        hasCoarsePermission: Boolean = TPermissionManager.getInstance()
            .hasPermission(permission.ACCESS_COARSE_LOCATION)
    ): String? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo?.isConnected == true) {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            var ssid =
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.ssid)) wifiInfo.ssid else null
            // Without the coarse location permission the SSID is hidden, fall back to the network extra info
            if (!ssid.isNullOrEmpty() && ssid.contains("<unknown ssid>") && !hasCoarsePermission) {
                ssid = networkInfo.extraInfo
            }
            // The result is unquoted, the same form that getWifiScanResult compares against.
            return ssid?.removeQuotes()
        }
        return null
    }
}
