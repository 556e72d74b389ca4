/*
 * Connects the device to a WPA/WPA2 Wi-Fi network by SSID and passphrase and reports the result as
 * an RxJava Completable. On Android Q and later, it requests the network through a
 * WifiNetworkSpecifier and binds the process to it once it is available. On older versions the
 * path is longer: it switches Wi-Fi on and polls until it is enabled, then saves and enables a
 * WifiConfiguration, polls until the SSID matches, and finally polls until a non-zero IP address
 * appears. A connectivity broadcast receiver, registered only during the SSID wait, sends the
 * device back to the saved network if it joins another one. The single lazy instance keeps state
 * between calls, and connectToWifi must run first because it assigns the lateinit managers that
 * the other methods read.
 */
package fr.drarefen.boxconnection.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import fr.drarefen.boxconnection.BoxConnection
import fr.drarefen.boxconnection.BoxError
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * All state lives in fields of one shared instance, so two connections running at once would
 * overwrite each other's SSID, network id and callback.
 */
internal class WifiConnectionManager {

    companion object {

        private const val TAG = "WifiConnectionManager"

        /**
         * The instance is created on first access, and Kotlin's default lazy mode synchronizes
         * that creation.
         */
        val INSTANCE: WifiConnectionManager by lazy { WifiConnectionManager() }

        /**
         * Enabling is polled every 2 s, so 10 attempts give about 20 s. Connecting is polled every
         * 1 s, so 25 attempts give about 25 s. IP is polled every 2 s, so 15 attempts give about
         * 30 s.
         */
        private const val MAX_ATTEMPT_ENABLE_WIFI = 10
        private const val MAX_ATTEMPT_CONNECT_WIFI = 25
        private const val MAX_ATTEMPT_IP = 15
        private const val WIFI_CONNECTION_TIME_OUT: Long = 25 * 1000
    }

    private var isConnected = false
    /**
     * Holds the last address read by checkIP, where 0 means no address yet.
     */
    private var ipAddress: Int = 0
    /**
     * Holds the unquoted target SSID, set by createWifiConfiguration and compared against the
     * quoted value from connectionInfo.
     */
    private var mNetworkSSID: String = ""
    /**
     * Holds the id of the saved entry enabled by addNetwork, which the broadcast receiver
     * re-enables.
     */
    private var mNetworkId: Int = 0
    private lateinit var wifiManager: WifiManager
    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Keeps the callback from newConnect so that disconnectWifi can unregister it.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * WifiInfo.ssid returns a UTF-8 SSID wrapped in double quotes, so ssid Box matches only
     * "\"Box\"". This call throws if connectToWifi has not yet assigned wifiManager.
     */
    fun checkSSID(ssid: String): Boolean {
        val ssidWifi = wifiManager.connectionInfo.ssid
        return ssidWifi == "\"" + ssid + "\""
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun newConnect(context: Context, ssid: String, password: String): Completable {
        // Completes on onAvailable and fails on onUnavailable. No timeout is passed to
        // requestNetwork, so the system decides when onUnavailable fires.
        return Completable.create { emitter ->
            val specifier: WifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(password)
                .build()
            val request: NetworkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build()

            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val cb = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // Binding routes this process's sockets through the requested network, even
                    // though the system default network stays elsewhere.
                    connectivityManager.bindProcessToNetwork(network)
                    if (!emitter.isDisposed) emitter.onComplete()
                }

                override fun onUnavailable() {
                    if (!emitter.isDisposed) emitter.onError(Throwable("UNABLE_TO_CONNECT"))
                }
            }
            // The callback is stored before requestNetwork so disconnectWifi can release it; each
            // call replaces the previous reference.
            networkCallback = cb
            connectivityManager.requestNetwork(request, cb)
        }
    }

    fun connectToWifi(context: Context, ssid: String, password: String): Completable {
        // These assignments are what initialize the lateinit fields used by every other method.
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return newConnect(context, ssid, password)
        }

        return Completable.create { subscriber ->

            val currentWifi = wifiManager.connectionInfo
            // If the device is already connected to the target SSID, it completes at once without
            // saving a configuration.
            if (isWifiConnected(currentWifi) && checkSSID(ssid)) {
                subscriber.onComplete()
            } else {
                if (!wifiManager.isWifiEnabled) {
                    // This is repeated inside checkIfWifiIsEnabled, which then polls for the
                    // result.
                    wifiManager.isWifiEnabled = true
                }
                checkIfWifiIsEnabled().subscribe({ wifiEnabled ->
                    Log.e(TAG, "Wifi is enabled : ${wifiManager.isWifiEnabled} connect to wifi SSID : $ssid isWPA : ${true}")

                    if (wifiEnabled) {
                        val wifiConfiguration = createWifiConfiguration(ssid, password)

                        // Registered before subscribing to addNetwork, so it is active while the
                        // SSID wait runs. It pulls the phone back to mNetworkId if it joins
                        // another network, and is unregistered once addNetwork emits or fails.
                        context.registerReceiver(mWifiBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

                        // addNetwork emits only true or an error.
                        addNetwork(wifiConfiguration).subscribe({ connected ->
                            unregisterWifiBroadcast(context)
                            if (connected) {
                                checkIP().subscribe({
                                    subscriber.onComplete()
                                }, { e ->
                                    subscriber.onError(e)
                                })
                            }
                        }, { e ->
                            unregisterWifiBroadcast(context)
                            subscriber.onError(e)
                        })
                    } else {
                        Log.e(TAG, "Waited $WIFI_CONNECTION_TIME_OUT, isConnected ? $isConnected")
                        subscriber.onError(BoxError(BoxConnection.Error.CANNOT_ENABLE_WIFI))
                    }
                }, { e ->
                    subscriber.onError(e)
                })
            }
        }
    }

    /**
     * OBTAINING_IPADDR also counts as connected, so the SSID check can pass before an address
     * exists; that is why checkIP polls afterwards.
     */
    private fun isWifiConnected(wifiInfo: WifiInfo): Boolean {
        val state = WifiInfo.getDetailedStateOf(wifiInfo.supplicantState)
        if (state != null) {
            return state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun disconnectWifi() {
        // On Q and later it only releases the stored network request; on older versions it drops
        // the current Wi-Fi association.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            networkCallback?.let {
                if (this::connectivityManager.isInitialized) connectivityManager.unregisterNetworkCallback(it)
            }
        } else {
            if (this::wifiManager.isInitialized) wifiManager.disconnect()
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, for example on a second call;
     * that exception is swallowed here.
     */
    private fun unregisterWifiBroadcast(context: Context) {
        try {
            context.unregisterReceiver(mWifiBroadcastReceiver)
        } catch (exc: Exception) {
        }
    }


    /**
     *   Wifi connect
     */

    private val mWifiBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without the NetworkInfo extra are ignored.
            val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO) ?: return

            if (this@WifiConnectionManager::wifiManager.isInitialized) {
                val wifiInfo = wifiManager.connectionInfo
                val ssid = wifiInfo.ssid
                Log.i(TAG, "onReceive ssid : $ssid")
                if (TextUtils.isEmpty(ssid)) {
                    return
                }

                // It acts only when the device is connected to a different, known SSID. "<unknown
                // ssid>" is what WifiInfo reports when the SSID is not available.
                if (ssid != "\"$mNetworkSSID\"" && networkInfo.isConnected && !ssid.equals("<unknown ssid>", true)) {
                    Log.i(TAG, "onReceive Disable network : $ssid")
                    // The foreign entry is disabled and removed, then the target is enabled with
                    // attemptConnect set to true, so the device prefers it.
                    wifiManager.disableNetwork(wifiInfo.networkId)
                    wifiManager.removeNetwork(wifiInfo.networkId)
                    wifiManager.disconnect()
                    wifiManager.enableNetwork(mNetworkId, true)
                    // Reconnect runs 2 s later on the io scheduler; the subscription is not kept,
                    // so it cannot be cancelled.
                    Observable.timer(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe {
                        Log.e(TAG, "onReceive Reconnect")
                        wifiManager.reconnect()
                    }
                }
            }
        }
    }

    /**
     * Setting mNetworkSSID is a side effect that addNetwork, the receiver and
     * checkIfConnectedToTheRightWifi all depend on. SSID and passphrase must be quoted for
     * WifiConfiguration: ssid Box becomes "\"Box\"". Both WPA and RSN protocols with TKIP and CCMP
     * ciphers are allowed.
     */
    private fun createWifiConfiguration(ssid: String, password: String): WifiConfiguration {
        val wifiConfiguration = WifiConfiguration()

        // append " at the beginning and end of the string
        mNetworkSSID = ssid
        wifiConfiguration.SSID = "\"$ssid\""
        wifiConfiguration.preSharedKey = "\"$password\""
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA)

        return wifiConfiguration
    }

    /**
     * Emits true once Wi-Fi is on, or false when the attempts run out.
     */
    private fun checkIfWifiIsEnabled(): Single<Boolean> {
        return Single.create<Boolean> { subscriber ->
            if (!wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = true
                var attempts = 0


                // takeUntil passes each tick downstream before testing, so attempts is incremented
                // first. Ticks at 2, 4, …, 20 s bring attempts to 10 and stop the poll.
                Observable.interval(2, TimeUnit.SECONDS).takeUntil { times ->
                    wifiManager.isWifiEnabled || attempts >= MAX_ATTEMPT_ENABLE_WIFI
                }.subscribe({
                    Log.d("Wifi", "Attempt to enabled Wifi")
                    attempts++
                }, { e ->
                    subscriber.onError(e)
                }, {
                    if (wifiManager.isWifiEnabled) {
                        subscriber.onSuccess(true)
                    } else {
                        subscriber.onSuccess(false)
                    }
                })
            } else {
                subscriber.onSuccess(true)
            }
        }
    }

    private fun addNetwork(conf: WifiConfiguration): Single<Boolean> {
        return Single.create<Boolean> { subscriber ->
            val addedNetworkId = wifiManager.addNetwork(conf)
            Log.e(TAG, "Network added conf : $conf")

            var isConnected = false

            val list = wifiManager.configuredNetworks
            for (item in list.orEmpty()) {
                Log.d(TAG, "${item.SSID} qr code : \"$mNetworkSSID\"")
                // Only the entry just added (or, when addNetwork failed, the first saved entry
                // whose quoted SSID matches mNetworkSSID) is enabled. isConnected flips after it,
                // so other entries fall into the disable branch.
                if (null != item.SSID && item.SSID == "\"$mNetworkSSID\"" && !isConnected
                        && (addedNetworkId == -1 || item.networkId == addedNetworkId)) {
                    // Disconnecting first and then calling enableNetwork with true makes this
                    // entry the one the device joins.
                    wifiManager.disconnect()
                    Log.e(TAG, "Disconnect wifi")
                    mNetworkId = item.networkId
                    wifiManager.enableNetwork(item.networkId, true)
                    Log.e(TAG, "Enable network")

                    isConnected = true

                    var attempts = 0
                    // Wait for the phone to connect to specific wifi
                    Observable.interval(1, TimeUnit.SECONDS)
                        .takeWhile { attempts < MAX_ATTEMPT_CONNECT_WIFI && !checkIfConnectedToTheRightWifi() }
                        .subscribe({
                            attempts++
                        }, { e ->
                            subscriber.onError(e)
                        }, {
                            if (checkIfConnectedToTheRightWifi()) {
                                subscriber.onSuccess(true)
                            } else {
                                subscriber.onError(BoxError(BoxConnection.Error.CANNOT_CONNECT_TO_WIFI))
                            }
                        })
                } else {
                    // Other saved entries are disabled so the device does not rejoin them during
                    // the wait.
                    wifiManager.disableNetwork(item.networkId)
                }
            }
            // No entry was matched, so the emitter fails here instead of waiting on the poll.
            if (!isConnected) {
                subscriber.onError(BoxError(BoxConnection.Error.CANNOT_CONNECT_TO_WIFI))
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun useInternetInterface(context: Context, forceUseWifi: Boolean) {
        // When forceUseWifi is false, the request carries no Wi-Fi transport or INTERNET
        // capability.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val builder = NetworkRequest.Builder()
        if (forceUseWifi) {
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        // This callback is not stored, so disconnectWifi does not unregister it.
        connectivityManager?.requestNetwork(builder.build(), object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                connectivityManager.bindProcessToNetwork(network)
            }
        })
    }

    private fun checkIfConnectedToTheRightWifi(): Boolean {
        val wifiInfo = wifiManager.connectionInfo
        Log.e(TAG, "SSID : ${wifiInfo.ssid} isConnected : $isConnected info wifi : ${wifiInfo.ssid.replace("\"".toRegex(), "")} Barcode wifi : ${mNetworkSSID.replace("\"".toRegex(), "")}")
        // Quotes are stripped from both sides, so "\"Box\"" and "Box" both compare as Box.
        return isWifiConnected(wifiInfo) && wifiInfo.ssid.trim().replace("\"".toRegex(), "") == mNetworkSSID.trim().replace("\"".toRegex(), "")
    }

    private fun checkIP(): Single<Boolean> {
        return Single.create<Boolean> { subscriber ->
            var attempts = 0
            // ipAddress is read every 2 s, first at 2 s, until it is non-zero or 15 ticks pass
            // (about 30 s). For example, an address that appears on the third read completes after
            // about 6 s.
            Observable.interval(2, TimeUnit.SECONDS)
                .takeWhile {
                    ipAddress = wifiManager.connectionInfo.ipAddress
                    Log.e(TAG, "IP : $ipAddress")
                    ipAddress == 0 && attempts < MAX_ATTEMPT_IP
                }.subscribe({
                    attempts++
                }, { e ->
                    subscriber.onError(e)
                }, {
                    // A value of 0 here means no address arrived within the attempts.
                    if (ipAddress != 0) {
                        subscriber.onSuccess(true)
                    } else {
                        subscriber.onError(Throwable("CANNOT_GET_IP"))
                    }
                })
        }
    }
}
