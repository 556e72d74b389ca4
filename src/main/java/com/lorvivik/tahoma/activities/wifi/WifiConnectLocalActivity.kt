/*
 * Reads the box's connection data and the phone's current SSID from the intent, registers with
 * WifiConnectionManager, and starts connecting at once. The manager answers through
 * OnWifiStateChangedListener. Success moves on to the wifi list in WifiSSIDLoginActivity,
 * BOX_NOT_FOUND leads to WifiModuleNotDetectedActivity, and any other error turns the retry button
 * back on. The registration lasts from onCreate until onDestroy.
 */
package com.lorvivik.tahoma.activities.wifi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton
import com.lorvivik.tahoma.activities.wifi.view.WifiBottomProgressView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonColor
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView.WifiButtonType
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.extension.visible
import com.lorvivik.tahoma.interfaces.OnWifiStateChangedListener
import com.lorvivik.tahoma.manager.WifiConnectionManager
import com.lorvivik.tahoma.models.ConnectionInputContent

/**
 * Connects the phone to the wifi of the box, read from its QR code or tag. Once connected, the
 * user picks the home network the box must join; a box that is not found leads to the "module not
 * detected" screen, any other error can be retried.
 */
class WifiConnectLocalActivity : RailDinConfigActivity(), OnWifiStateChangedListener, WifiButtonView.WifiButtonViewListener {

    private val back: WifiBackButton by bind(R.id.back)
    private val button: WifiButtonView by bind(R.id.wifi_btn)
    private val bottomNav: WifiBottomProgressView by bind(R.id.bottom_raildin_navigation)
    private val info: TextView by bind(R.id.txt_raildin_connect_local_info)
    private val progressBar: ProgressBar by bind(R.id.connect_progressBar)

    /**
     * Null when the extra is missing; connect still passes it on to the manager.
     */
    private var connectionContent: ConnectionInputContent? = null
    /**
     * Used only in the info text, where null shows as an empty name.
     */
    private var currentSsid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_raildin_wifi_connect_local)
        connectionContent = intent.extras?.getParcelable(KEY_CONNECTION_CONTENT)
        currentSsid = intent.getStringExtra(KEY_CURRENT_SSID)

        back.setOnClickListener { onBackPressed() }
        // Three step labels; selecting position 1 marks the middle one as the current step.
        bottomNav.initView(arrayListOf(R.string.tahoma_raildin_wifi_parameters,
            R.string.tahoma_raildin_step_tahoma_connection,
            R.string.tahoma_raildin_step_wifi))
        bottomNav.selectPosition(1)
        // The retry button is built disabled; connect keeps it disabled while an attempt runs, and
        // only an error turns it on.
        button.setView(this, false, WifiButtonType(R.string.tahoma_app_raildin_connect_local_retry, WifiButtonColor.BLUE))

        // Registered before connect is called, so the first result has a listener to reach.
        WifiConnectionManager.getInstance().register(this)
        connect()
    }

    override fun onDestroy() {
        WifiConnectionManager.getInstance().unregister()
        super.onDestroy()
    }

    /**
     * The phone leaves its current network (currentSsid) for the box's one while this runs.
     */
    private fun connect() {
        // Both names fall back to an empty string when null.
        info.text = getString(R.string.tahoma_app_raildin_connect_local_info, connectionContent?.SSID ?: "", currentSsid ?: "")
        progressBar.visible()
        // Turned off during the attempt so that a second connect cannot start while one is
        // running.
        button.enableButton(0, false)
        WifiConnectionManager.getInstance().connectToWifi(this, connectionContent)
    }

    override fun onConnectionSuccess(connectionInputContent: ConnectionInputContent) {
        progressBar.gone()
        startActivity(WifiSSIDLoginActivity.getIntent(this, WifiSSIDLoginActivity.ViewType.WIFI_LIST))
        // Finished so that back from the wifi list skips this connection step.
        finish()
    }

    override fun onConnectionError(error: WifiConnectionManager.WifiError) {
        progressBar.gone()
        if (error == WifiConnectionManager.WifiError.BOX_NOT_FOUND) {
            startActivity(this, WifiModuleNotDetectedActivity::class.java)
            finish()
            return
        }
        // Any other error keeps the user here, with the error text and an enabled button to retry.
        info.setText(R.string.tahoma_app_raildin_connect_local_error)
        button.enableButton(0)
    }

    override fun onButtonClicked(position: Int) {
        // Each retry first puts the manager's configuration status back to pending, then runs the
        // same connect as onCreate.
        WifiConnectionManager.getInstance().forceConfigurationStatusToPending()
        connect()
    }

    companion object {
        private const val KEY_CONNECTION_CONTENT = "connectionContent"
        private const val KEY_CURRENT_SSID = "currentSSID"

        fun getIntent(activity: Activity, connectionContent: ConnectionInputContent?, currentSsid: String?): Intent {
            val intent = Intent(activity, WifiConnectLocalActivity::class.java)
            // Both extras may be null; onCreate reads them back under the same keys.
            intent.putExtra(KEY_CONNECTION_CONTENT, connectionContent)
            intent.putExtra(KEY_CURRENT_SSID, currentSsid)
            return intent
        }
    }
}
