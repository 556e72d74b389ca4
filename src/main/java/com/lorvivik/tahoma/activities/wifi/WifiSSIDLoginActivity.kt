/*
 * Runs a multi-step Wi-Fi setup screen that shows one of three fragments (credential entry,
 * scanned network list, no connection) and keeps its own history of shown view types for back
 * navigation. The fragments report typed credentials and list selections through listener
 * callbacks; these are stored in fields and later read by the two-slot bottom button. Slot 0 saves
 * the credentials and a guessed encryption to RailDinManager and opens WifiConfigIntroActivity,
 * while slot 1 opens the system Wi-Fi settings. The device configuration methods send commands and
 * use timeouts posted on one shared Handler, whose pending callbacks are cleared in onDestroy.
 */
package com.lorvivik.tahoma.activities.wifi

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.wifi.ScanResult
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.utils.StringUtils
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinWifiListFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinWifiLoginNewFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinWifiNoConnectionFragment
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton
import com.lorvivik.tahoma.activities.wifi.view.WifiBottomProgressView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonColor
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.extension.ifNotNull
import com.lorvivik.tahoma.extension.getWifiType
import com.lorvivik.tahoma.extension.WifiType
import com.lorvivik.tahoma.manager.LocalWifiManager
import com.lorvivik.tahoma.manager.RailDinManager
import com.lorvivik.tahoma.manager.TPermissionManager

class WifiSSIDLoginActivity : RailDinConfigActivity(), WifiButtonView.WifiButtonViewListener, RailDinWifiLoginNewFragment.RailDinWifiCredentialsListener, RailDinWifiListFragment.RailDinWifiListListener {

    companion object {
        /**
         * Milliseconds setWifiConfiguration waits before falling back to the LAN synchronisation
         * screen if the switch to infrastructure mode has not started.
         */
        val TIMEOUT_CONFIG: Long = 15000
        /**
         * Milliseconds waited after requesting infrastructure mode before moving on to the LAN
         * synchronisation screen.
         */
        val TIMEOUT_CHANGE_TO_INFRA: Long = 5000

        /**
         * A null intent, or a missing or empty "view_type" extra, yields WIFI_LOGIN; otherwise
         * valueOf maps the text to the enum. For example, "WIFI_LIST" gives WIFI_LIST, and a name
         * not in ViewType throws IllegalArgumentException.
         */
        fun getViewType(intent: Intent?): ViewType {
            val viewType = intent?.getStringExtra("view_type")

            return if (viewType.isNullOrEmpty()) {
                ViewType.WIFI_LOGIN
            } else {
                ViewType.valueOf(viewType)
            }
        }

        fun getIntent(activity: Activity, viewType: ViewType): Intent {
            val intent = Intent(activity, WifiSSIDLoginActivity::class.java)

            // An enum's toString returns its name, so getViewType can turn this extra back into
            // the same value.
            intent.putExtra("view_type", viewType.toString())

            return intent
        }
    }

    enum class ViewType {
        WIFI_LOGIN, WIFI_LIST, WIFI_NO_CONNECTION
    }

    /**
     * Holds the screen currently shown; onButtonClicked uses it to decide what slot 0 does.
     */
    private lateinit var viewType: ViewType
    /**
     * Shared between the execution listener and the timeout runnable; when true, the timeout in
     * setWifiConfiguration does not redirect.
     */
    var changeToInfraStarted = false
    private val mainFrame: FrameLayout by bind(R.id.frame_content)
    private val button: WifiButtonView by bind(R.id.wifi_btn)
    private val bottomNav: WifiBottomProgressView by bind(R.id.bottom_raildin_navigation)
    private val back: WifiBackButton by bind(R.id.back)
    private val progressBar: ProgressBar by bind(R.id.connect_progressBar)
    /**
     * Handler() binds to the looper of the thread that builds the activity, so the posted
     * runnables run there.
     */
    private val mHandler = Handler()
    /**
     * History of shown view types, whose last element is the current screen; onBackPressed pops
     * from it.
     */
    private val viewStack = arrayListOf<ViewType>()
    /**
     * mSsid and mPassword come from the login fragment's text callbacks, while ssid comes from a
     * list selection and is handed to the next login fragment.
     */
    private var mSsid: String = ""
    private var mPassword: String = ""
    private var ssid: String? = null

    /**
     ** *********************************************************************************************
     * Overriding Methods
     **********************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_raildin_wifi_ssid_login)

        back.setOnClickListener { onBackPressed() }
        bottomNav.initView(arrayListOf(
          R.string.tahoma_raildin_wifi_parameters,
          R.string.tahoma_raildin_step_tahoma_connection,
          R.string.tahoma_raildin_step_wifi))

        viewType = getViewType(intent)
        setViewType(viewType)
        // Runs after setViewType so that this enabled state wins: slot 0 starts active only on the
        // no-connection screen, and the other screens enable it once input arrives.
        button.enableButton(0, viewType == ViewType.WIFI_NO_CONNECTION)
        progressBar.gone()

        // The dialog cannot be dismissed, so the user must choose. "Yes" requests the permission
        // and "No" triggers back, which closes the activity while the history holds a single
        // entry.
        if (!TPermissionManager.getInstance().isPermissionPresent(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                .setTitle("TaHoma")
                .setMessage(R.string.tahoma_raildin_config_wifi_3_1_info1)
                .setPositiveButton(R.string.config_common_js_yes) { _: DialogInterface?, _: Int ->
                    requestLocation()
                }.setNegativeButton(R.string.config_common_js_no) { _: DialogInterface?, _: Int -> back.performClick() }
            builder.setCancelable(false)
            val dialog = builder.create()
            dialog?.let {
                it.setCancelable(false)
                it.show()
            }
        }
    }

    private fun requestLocation() {
        // Request code 300 identifies this permission request in the result callback.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 300)
    }

    override fun onResume() {
        super.onResume()
        // Keeps the EPOS agent's foreground/background state in line with the activity lifecycle.
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }

    /**
     ** *********************************************************************************************
     * Private Methods
     **********************************************************************************************/

    private fun setViewType(viewType: ViewType, addToStack: Boolean = true) {
        this.viewType = viewType

        // Back navigation passes false, so the screen being returned to is not added to the
        // history a second time.
        if (addToStack) {
            viewStack.add(viewType)
        }

        initButtonForType(viewType)
        // addToStack is also passed to slideFragment to set up the transition for this
        // transaction.
        initViewForType(viewType, addToStack)
        initBottomNav(viewType)
    }

    private fun initViewForType(viewType: ViewType, addToStack: Boolean) {
        val fragmentManager = supportFragmentManager
        when (viewType) {
            ViewType.WIFI_LOGIN -> {
                val fragment = RailDinWifiLoginNewFragment()
                fragment.setListener(this)
                // Pre-fills the login fragment with the network chosen on the list screen, if
                // there is one.
                ssid?.let { fragment.arguments = RailDinWifiLoginNewFragment.getBundle(it) }
                val transaction = fragmentManager.beginTransaction()
                slideFragment(transaction, addToStack)
                // The fragment is replaced and not added to the fragment back stack, so back
                // handling relies only on viewStack.
                transaction.replace(mainFrame.id, fragment)
                transaction.commit()
            }

            ViewType.WIFI_LIST -> {
                val fragment = RailDinWifiListFragment()
                fragment.setListener(this)
                val transaction = fragmentManager.beginTransaction()
                slideFragment(transaction, addToStack)
                transaction.replace(mainFrame.id, fragment)
                transaction.commit()
            }

            ViewType.WIFI_NO_CONNECTION -> {
                val fragment = RailDinWifiNoConnectionFragment()
                val transaction = fragmentManager.beginTransaction()
                slideFragment(transaction, addToStack)
                transaction.replace(mainFrame.id, fragment)
                transaction.commit()
            }
        }
    }

    private fun initButtonForType(viewType: ViewType) {
        when (viewType) {
            ViewType.WIFI_LOGIN -> {
                // Every screen sets a blue primary action at position 0 and the gray Wi-Fi choice
                // button at position 1, which onButtonClicked maps to system settings.
                button.setView(
                  this, false,
                  WifiButtonView.WifiButtonType(R.string.tahoma_raildin_connect, WifiButtonColor.BLUE),
                  WifiButtonView.WifiButtonType(R.string.tahoma_raildin_wifi_choice_btn, WifiButtonColor.GRAY)
                )
            }

            ViewType.WIFI_LIST -> {
                button.setView(
                  this, false,
                  WifiButtonView.WifiButtonType(R.string.tahoma_raildin_next, WifiButtonColor.BLUE),
                  WifiButtonView.WifiButtonType(R.string.tahoma_raildin_wifi_choice_btn, WifiButtonColor.GRAY)
                )
            }

            ViewType.WIFI_NO_CONNECTION -> {

                button.setView(
                  this, false,
                  WifiButtonView.WifiButtonType(R.string.tahoma_raildin_wifi_no_wifi_btn, WifiButtonColor.BLUE),
                  WifiButtonView.WifiButtonType(R.string.tahoma_raildin_wifi_choice_btn, WifiButtonColor.GRAY)
                )

            }
        }
    }

    private fun initBottomNav(viewType: ViewType) {
        // Always selects the first step, whatever the view type.
        bottomNav.selectPosition(0)
    }

    /**
     ** *********************************************************************************************
     * Overriding Interface Methods
     **********************************************************************************************/

    override fun onButtonClicked(position: Int) {
        // Position 1 is the gray Wi-Fi choice button on every screen.
        if (position == 1) {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            return
        }

        when (viewType) {
            ViewType.WIFI_LOGIN -> {
                RailDinManager.instance.saveWifiSsidAndPassword(mSsid, mPassword)
                val scanResultList = LocalWifiManager.instance.getWifiScanResult(mSsid)
                // If no scan result matches mSsid, or the first match reports UNKNOWN, the
                // encryption is "WPA"; otherwise it is the text of the first match's WifiType.
                val encryption = if (scanResultList.isEmpty() || scanResultList[0].getWifiType() == WifiType.UNKNOWN) "WPA" else scanResultList[0].getWifiType().toString()
                RailDinManager.instance.saveWifiEncryption(encryption)
                startActivity(WifiConfigIntroActivity.getIntent(this, WifiConfigIntroActivity.ViewType.CONFIG_WIFI_1))
            }

            // The list and no-connection screens both move forward to the credential screen.
            ViewType.WIFI_LIST -> setViewType(ViewType.WIFI_LOGIN)
            ViewType.WIFI_NO_CONNECTION -> setViewType(ViewType.WIFI_LOGIN)
        }
    }

    override fun onBackPressed() {
        // For example, with history [WIFI_LIST, WIFI_LOGIN] the target is WIFI_LIST; the last
        // entry is removed, leaving [WIFI_LIST], and that screen is shown without being re-added.
        // With fewer than two entries, the default back behaviour runs instead.
        if (viewStack.size < 2) {
            super.onBackPressed()
        } else {
            progressBar.gone()
            val viewType = viewStack[viewStack.lastIndex - 1]
            viewStack.removeAt(viewStack.lastIndex)
            setViewType(viewType, false)
        }
    }

    override fun onTextChanged(ssid: String, password: String) {
        // Slot 0 is usable only while both the SSID and the password are non-empty.
        button.enableButton(0, !StringUtils.isEmptyAny(ssid, password))
        mSsid = ssid
        mPassword = password
    }

    override fun onSSIDSelected(scannedResult: ScanResult?) {
        // A null selection disables slot 0 and clears the SSID passed to the login fragment.
        button.enableButton(0, scannedResult != null)
        this.ssid = scannedResult?.SSID
    }

    override fun onScanTimedOut() {
        startActivity(RailDinBoxPlacementActivity.getIntent(this, RailDinBoxPlacementActivity.ViewType.LAN_SYNCHRO))
    }

    private fun setWifiConfiguration(ssid: String, password: String) {
        val device = RailDinManager.instance.wifiDevice

        // Without a detected Wi-Fi device, the user is sent to WifiModuleNotDetectedActivity and
        // this screen is closed.
        if (device == null) {
            progressBar.gone()
            startActivity(this@WifiSSIDLoginActivity, WifiModuleNotDetectedActivity::class.java)
            finish()
            return
        }

        // The timeout is posted before the flag is reset, but the runnable only runs later, so the
        // reset on the next line always takes effect first. If completion sets the flag within
        // 15000 ms, the runnable does nothing.
        mHandler.postDelayed({
            if (!changeToInfraStarted) {
                progressBar.gone()
                startActivity(RailDinBoxPlacementActivity.getIntent(this, RailDinBoxPlacementActivity.ViewType.LAN_SYNCHRO))
                finish()
            }
        }, TIMEOUT_CONFIG)
        changeToInfraStarted = false

        ifNotNull(ssid, password) { ssid, password ->
            Log.e("TAG", "Set wifi configuration")
            // The listener is tied to the execution returned by setTargetInfraConfig. Only
            // completion triggers the infrastructure switch; state changes and failures do nothing
            // here, so the 15000 ms timeout handles the redirect.
            ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener {
                override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                    changeWifiModeToInfra()
                    changeToInfraStarted = true
                }

                override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {
                }

                override fun onExecutionFailed(executionUUID: String, eposId: String, failure: String?, failedCommands: List<FailedCommand>?, error: EPError?) {
                }
            }, device.setTargetInfraConfig(ssid, password, "Connect to $ssid - Android Phone"))
        }
    }

    internal fun changeWifiModeToInfra() {
        val device = RailDinManager.instance.wifiDevice

        // Without a device the flag is cleared, so the pending configuration timeout can still
        // redirect.
        if (device == null) {
            changeToInfraStarted = false
            return
        }

        device.setWifiMode(EPOSDevicesStates.WifiModeState.INFRASTRUCTURE, "Infrastructure mode - Android Phone")
        // Marks the app as in the background for the EPOS agent right after the mode change is
        // sent.
        EPOSAgent.appIsInBackground()

        // After TIMEOUT_CHANGE_TO_INFRA (5000 ms), this opens the LAN synchronisation screen and
        // closes this one.
        mHandler.postDelayed({
            progressBar.gone()
            startActivity(RailDinBoxPlacementActivity.getIntent(this, RailDinBoxPlacementActivity.ViewType.LAN_SYNCHRO))
            finish()
        }, TIMEOUT_CHANGE_TO_INFRA)
    }

    override fun onDestroy() {
        super.onDestroy()
        progressBar.gone()
        // Passing null removes every pending runnable, so no delayed navigation fires after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }
}
