/*
 * Shown after location permission was refused; it lets the user join the expected Wi-Fi network by
 * hand in system settings, or go back and request the permission again. onCreate shows the target
 * SSID and copies its password to the clipboard for pasting in settings. Button 0 opens Wi-Fi
 * settings and sets clickedParams; on return, onResume calls startCheckingWifi. That method moves
 * on at once if the current SSID already matches. Otherwise, only after settings were opened, it
 * listens for connectivity broadcasts and posts a 10-second timeout on the shared Handler. The
 * receiver and the timeout both end by unregistering the receiver, either starting the connect
 * screen or showing a dialog.
 */
package com.lorvivik.tahoma.activities.wifi

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton
import com.lorvivik.tahoma.activities.wifi.view.WifiBottomProgressView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonColor
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView
import com.lorvivik.tahoma.manager.LocalWifiManager
import com.lorvivik.tahoma.models.ConnectionInputContent
import com.lorvivik.tahoma.utils.HtmlUtils

class WifiPermissionRejectedActivity : RailDinConfigActivity(), WifiButtonView.WifiButtonViewListener {

    companion object {
        /**
         * Returns null when the intent has no extras or no "connectionContent" entry.
         */
        fun getConnectionInputContent(intent: Intent): ConnectionInputContent? {
            return intent.extras?.getParcelable("connectionContent")
        }

        fun getIntent(activity: Activity, connectionContent: ConnectionInputContent?, currentSsid: String?): Intent {
            val intent = Intent(activity, WifiPermissionRejectedActivity::class.java)
            intent.putExtra("connectionContent", connectionContent)
            intent.putExtra("currentSSID", currentSsid)
            return intent
        }
    }

    private var connectionContent: ConnectionInputContent? = null
    private var wifiManager: WifiManager? = null
    private val mWifiCheckProgressBar: ProgressBar by bind(R.id.wifi_check_progressBar)
    private val ssidTxt: TextView by bind(R.id.ssid_textView)
    private val button: WifiButtonView by bind(R.id.wifi_btn)
    private val back: WifiBackButton by bind(R.id.back)
    private val bottomNav: WifiBottomProgressView by bind(R.id.bottom_raildin_navigation)

    private var currentSsid: String? = null
    /**
     * Set only when Wi-Fi settings are opened; until then startCheckingWifi only compares SSIDs
     * and never registers the receiver or posts the timeout.
     */
    private var clickedParams: Boolean = false
    /**
     * Set by the receiver on a match, so the pending timeout skips its dialog.
     */
    private var isConnectedToWifi: Boolean = false
    /**
     * Created in onCreate, which runs before onResume and onStop use it.
     */
    private lateinit var mHandler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_raildin_wifi_permission_rejected)
        back.setOnClickListener { onBackPressed() }
        val firstButtonType = WifiButtonView.WifiButtonType(R.string.tahoma_raildin_go_to_wifi_settings, WifiButtonColor.BLUE)
        val secondButtonType = WifiButtonView.WifiButtonType(R.string.tahoma_raildin_wifi_allow_permission, WifiButtonColor.GRAY)
        button.setView(this, false, firstButtonType, secondButtonType)
        val steps = arrayListOf(R.string.tahoma_raildin_wifi_parameters, R.string.tahoma_raildin_step_tahoma_connection, R.string.tahoma_raildin_step_wifi)
        bottomNav.initView(steps)
        bottomNav.selectPosition(2)

        currentSsid = LocalWifiManager.instance.getCurrentSsid()
        connectionContent = getConnectionInputContent(intent)
        // With null content, the SSID text is left as laid out and the clipboard is untouched.
        connectionContent?.let {
            ssidTxt.text = it.SSID
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(getString(R.string.password), it.password)
            clipboard.setPrimaryClip(clip)
        }
        mHandler = Handler()
    }

    override fun onButtonClicked(position: Int) {
        when (position) {
            0 -> {
                clickedParams = true
                // Drops any timeout from an earlier check so it cannot fire while the user is in
                // settings; the next onResume posts a fresh one.
                mHandler.removeCallbacksAndMessages(null)
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            1 -> {
                // Finishing here stops the rejected screen from stacking under a second permission
                // screen.
                startActivity(WifiPermissionActivity.getIntent(this@WifiPermissionRejectedActivity, connectionContent))
                finish()
            }
        }
    }

    // Continues once the expected network is connected, whether its SSID comes quoted or not
    private val wifiBroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val info = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            if (info?.isConnected == true) {
                val ssidExtra = info.extraInfo
                // The manager is assigned in startCheckingWifi before registration; without it the
                // broadcast is ignored.
                val manager = wifiManager ?: return
                val connectedSsid = manager.connectionInfo.ssid
                Log.i("TAG", "onReceive ssid : $connectedSsid")
                Log.i("TAG", "onReceive extra ssid : $ssidExtra")
                // connectionInfo.ssid is compared with the expected SSID wrapped in quotes, e.g.
                // "\"Home\"" for Home; extraInfo is compared after stripping quotes from both
                // sides.
                if (connectedSsid == "\"${connectionContent?.SSID}\"" || ssidExtra?.replace("\"", "") == connectionContent?.SSID?.replace("\"", "")) {
                    isConnectedToWifi = true
                    startConnectActivity()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startCheckingWifi()
    }

    /**
     * Only the pending timeout is cancelled here, so no dialog appears while the activity is not
     * visible.
     */
    override fun onStop() {
        super.onStop()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Reached from both startCheckingWifi and the receiver; the receiver is unregistered first so
     * no further broadcast triggers a second start.
     */
    private fun startConnectActivity() {
        unregisterBroadcastReceiver()
        startActivity(WifiConnectLocalActivity.getIntent(this@WifiPermissionRejectedActivity, connectionContent, currentSsid))
        finish()
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, as
     * when startCheckingWifi matches without having registered it; the exception is caught and
     * printed.
     */
    private fun unregisterBroadcastReceiver() {
        try {
            unregisterReceiver(wifiBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    private fun startCheckingWifi() {
        val ssid = LocalWifiManager.instance.getCurrentSsid()
        // Matches exactly or after stripping quotes, so "\"Home\"" matches Home; when both values
        // are null the first comparison is also true.
        if (ssid == connectionContent?.SSID || ssid?.replace("\"", "") == connectionContent?.SSID?.replace("\"", "")) {
            startConnectActivity()
        } else if (clickedParams) {
            mWifiCheckProgressBar.visibility = View.VISIBLE
            wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(wifiBroadcastReceiver, filter)
            // If no matching connection arrives within 10000 ms, the spinner is hidden, listening
            // stops and the user is told.
            mHandler.postDelayed({
                if (!isConnectedToWifi) {
                    showNotConnectedDialog()
                    mWifiCheckProgressBar.visibility = View.INVISIBLE
                    unregisterBroadcastReceiver()
                }
            }, 10000)
        }
    }

    private fun showNotConnectedDialog() {
        val template = resources.getString(R.string.tahoma_raildin_config_wifi_3_not_connected_wifi)
        // Keeps only the template text before the {ssid} placeholder and appends the shown SSID in
        // bold; e.g. "Not connected to {ssid}." with Home gives "Not connected to <b>Home</b>",
        // dropping the trailing text.
        val message = template.split("{ssid}")[0] + "<b>" + ssidTxt.text + "</b>"
        val builder = AlertDialog.Builder(this)
        // The dialog can't be dismissed by back or outside taps; only the OK button, which has no
        // listener, closes it.
        builder.setCancelable(false)
        builder.setMessage(HtmlUtils.fromHtml(message))
        builder.setPositiveButton(R.string.config_common_js_ok, null)
        builder.create().show()
    }
}
