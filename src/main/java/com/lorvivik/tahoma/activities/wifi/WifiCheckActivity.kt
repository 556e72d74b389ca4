/*
 * Reads an SSID and password from the launching intent, calls forgetNetwork for that SSID, and
 * then asks WifiConnectionManager to connect using the security type of the first scan result with
 * that SSID. When no scan result matches, it falls back to WPA. Two seconds after onCreate it
 * opens WifiConfigIntroActivity at CONFIG_WIFI_1, without checking the outcome of the connection
 * request.
 */
package com.lorvivik.tahoma.activities.wifi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.extension.getWifiType
import com.lorvivik.tahoma.manager.LocalWifiManager
import com.lorvivik.tahoma.manager.WifiConnectionManager
import com.lorvivik.tahoma.models.ConnectionInputContent

/**
 * Connects to the selected wifi network, then moves on to the wifi configuration intro
 */
class WifiCheckActivity : RailDinConfigActivity() {

  private var ssid = ""
  private var password = ""

  //region LIFECYCLE
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_raildin_wifi_check)

    ssid = getSsid(intent)
    password = getPassword(intent)

    LocalWifiManager.instance.forgetNetwork(ssid)
    val wifiScanResult = LocalWifiManager.instance.getWifiScanResult(ssid)
    // Example: with no scan entry for the SSID the type is "WPA"; otherwise it is the first
    // entry's getWifiType value converted to a string.
    val defaultWifiType: String = if (!wifiScanResult.isEmpty()) wifiScanResult[0].getWifiType().toString() else "WPA"

    val connectionInputContent = ConnectionInputContent("1111-2222-333", ssid, password, defaultWifiType)
    WifiConnectionManager.getInstance().connectToWifi(this, connectionInputContent)

    // The delay is a fixed 2000 ms, independent of connectToWifi. The no-argument Handler binds to
    // the looper of the thread running onCreate, which is the main thread.
    Handler().postDelayed({ startNext() }, 2000)
  }

  private fun startNext() {
    startActivity(WifiConfigIntroActivity.getIntent(this, WifiConfigIntroActivity.ViewType.CONFIG_WIFI_1))
  }
  //endregion

  companion object {

    private const val KEY_SSID = "SSID"
    private const val KEY_PASSWORD = "PASSWORD"

    //region PUBLIC API
    @Suppress("FunctionName")
    fun getSsid(intent: Intent?): String {
      // An absent or empty extra returns an empty string. The elvis only satisfies the nullable
      // return type of getStringExtra.
      if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(KEY_SSID))) {
        return intent.getStringExtra(KEY_SSID) ?: ""
      }
      return ""
    }

    @Suppress("FunctionName")
    fun getPassword(intent: Intent?): String {
      if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(KEY_PASSWORD))) {
        return intent.getStringExtra(KEY_PASSWORD) ?: ""
      }
      return ""
    }

    /**
     * @param ssid selected wifi ssid
     * @param password selected wifi password
     */
    fun getIntent(activity: Activity, ssid: String, password: String): Intent {
      val intent = Intent(activity, WifiCheckActivity::class.java)
      intent.putExtra(KEY_SSID, ssid)
      intent.putExtra(KEY_PASSWORD, password)
      return intent
    }
    //endregion
  }
}
