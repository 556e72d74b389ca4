/*
 * Runs a multi-screen flow inside one activity by swapping fragments in a frame, with a matching
 * action button, a three-step progress bar and, for error screens, an error title. Each move
 * forward pushes a ViewType onto viewStack through setViewType, and onBackPressed pops the top
 * entry and redisplays the one below without pushing it again. Button clicks and NFC tags are
 * handled according to the current viewType. The QR step asks for camera permission and then opens
 * WifiQRCodeActivity, while a matching NFC tag on that step opens the next activity. Any other tag
 * pushes the NFC error screen.
 */
package com.lorvivik.tahoma.activities.wifi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.google.android.material.snackbar.Snackbar
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.GatewayManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.ModuloNFCActivity
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinConfigWifi1Fragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinConfigWifi2QRFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinConfigWifi4NFCInvalidFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinConfigWifi4QRInvalidFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinConfigWifi4QRWifiInvalidFragment
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton
import com.lorvivik.tahoma.activities.wifi.view.WifiBottomProgressView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonColor
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView.WifiButtonType
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView.WifiButtonViewListener
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.extension.hasPermission
import com.lorvivik.tahoma.helper.DialogHelper
import com.lorvivik.tahoma.manager.RailDinManager
import com.lorvivik.tahoma.manager.TPermissionManager
import com.lorvivik.tahoma.parser.ConnectionTagParser

class WifiConfigIntroActivity : ModuloNFCActivity(), WifiButtonViewListener {

    enum class ViewType {
        CONFIG_WIFI_1,
        CONFIG_WIFI_2_QR,
        CONFIG_WIFI_2_QR_ERROR_INVALID,
        CONFIG_WIFI_2_NFC_ERROR_INVALID,
        CONFIG_WIFI_2_QR_WIFI_ERROR_INVALID
    }

    private val mainFrame: FrameLayout by bind(R.id.frame_content)
    private val button: WifiButtonView by bind(R.id.wifi_btn)
    private val bottomNav: WifiBottomProgressView by bind(R.id.bottom_raildin_navigation)
    private val back: WifiBackButton by bind(R.id.back)
    private val titleView: TextView by bind(R.id.title)

    /**
     * Current screen, which onButtonClicked and onNfcTagDetected branch on; setViewType always
     * updates it together with the stack.
     */
    private lateinit var viewType: ViewType

    /**
     * Screen history in which the last entry is the screen on display. Back navigation pops
     * entries, for example [CONFIG_WIFI_1, CONFIG_WIFI_2_QR] becomes [CONFIG_WIFI_1], and an
     * activity whose history holds a single entry finishes on back.
     */
    private var viewStack =  ArrayList<ViewType>()

    /**
     * Kept so that onBackPressed can dismiss an indefinite camera snackbar that is still on
     * screen.
     */
    private var mSnackbar: Snackbar? = null

    /**
     * Set to true just before WifiQRCodeActivity is started, from both the button path and the
     * permission-result path, so that onStart can tell a return from the scanner apart from other
     * starts.
     */
    private var qrScanStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_raildin_wifi_config_intro)

        back.setOnClickListener {
            onBackPressed()
        }

        bottomNav.initView(arrayListOf(R.string.tahoma_raildin_wifi_parameters,
                R.string.tahoma_raildin_step_tahoma_connection,
                R.string.tahoma_raildin_step_wifi))

        viewType = getViewType(intent)
        setViewType(viewType)

        // Only the three error screens replace the layout's title; the other screens keep the
        // title set in the layout.
        when (viewType) {
            ViewType.CONFIG_WIFI_2_QR_ERROR_INVALID,
                    ViewType.CONFIG_WIFI_2_NFC_ERROR_INVALID,
                    ViewType.CONFIG_WIFI_2_QR_WIFI_ERROR_INVALID -> {
                titleView.setText(R.string.tahoma_raildin_title_error_connection_wifi)
            }
            else -> {
            }
        }

        // Ask for the fine location permission if it is missing
        if (!TPermissionManager.getInstance().isPermissionPresent(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The dialog is shown only if the helper returns one, and setCancelable(false) stops
            // back presses and outside taps from dismissing it.
            DialogHelper.getEnablePermission(R.string.tahoma_raildin_config_wifi_3_1_info1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 300, this)?.let {
                it.setCancelable(false)
                it.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This call pairs with appIsInBackground in onPause, so the agent is told each time the
        // screen gains or loses the foreground.
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }

    override fun onStart() {
        super.onStart()
        // The check runs only after WifiQRCodeActivity was started, once onCreate has filled the
        // stack, so last() cannot throw. Returning from WifiQRCodeActivity steps back one screen.
        // If the activity was opened directly on the QR step, the stack holds one entry and this
        // finishes the activity.
        if (qrScanStarted) {
            // The flag is cleared first so that a later onStart, for example after the app returns
            // from the background, does not step back a second time.
            qrScanStarted = false
            if (viewStack.last() == ViewType.CONFIG_WIFI_2_QR) {
                // Coming back to the QR step goes back to the previous screen
                onBackPressed()
            }
        }
    }

    /**
     * Builds the screen in a fixed order: state and stack first, then the button, the fragment and
     * the progress bar. addToStack is false only when onBackPressed redisplays an earlier entry,
     * so going back never grows the stack.
     */
    private fun setViewType(viewType: ViewType, addToStack: Boolean = true) {
        this.viewType = viewType

        if (addToStack) {
            viewStack.add(viewType)
        }
        initButtonForType(viewType)
        initViewForType(viewType, addToStack)
        initBottomNav(viewType)
    }

    /**
     * The two normal screens pass addToStack to slideFragment, so forward and backward moves are
     * told apart there. The error screens replace the fragment without calling slideFragment.
     */
    private fun initViewForType(viewType: ViewType, addToStack: Boolean = true) {
        when (viewType) {
            ViewType.CONFIG_WIFI_2_QR_ERROR_INVALID -> {
                supportFragmentManager.beginTransaction()
                        .replace(mainFrame.id, RailDinConfigWifi4QRInvalidFragment())
                        .commit()
            }
            ViewType.CONFIG_WIFI_2_NFC_ERROR_INVALID -> {
                supportFragmentManager.beginTransaction()
                        .replace(mainFrame.id, RailDinConfigWifi4NFCInvalidFragment())
                        .commit()
            }
            ViewType.CONFIG_WIFI_2_QR_WIFI_ERROR_INVALID -> {
                supportFragmentManager.beginTransaction()
                        .replace(mainFrame.id, RailDinConfigWifi4QRWifiInvalidFragment())
                        .commit()
            }
            ViewType.CONFIG_WIFI_1 -> {
                supportFragmentManager.beginTransaction().also {
                    slideFragment(it, addToStack)
                    it.replace(mainFrame.id, RailDinConfigWifi1Fragment())
                }.commit()
            }
            ViewType.CONFIG_WIFI_2_QR -> {
                supportFragmentManager.beginTransaction().also {
                    slideFragment(it, addToStack)
                    it.replace(mainFrame.id, RailDinConfigWifi2QRFragment())
                }.commit()
            }
        }
    }

    /**
     * CONFIG_WIFI_1 gets two button types, and onButtonClicked handles positions 0 and 1 on that
     * screen. Every other screen gets one type.
     */
    private fun initButtonForType(viewType: ViewType) {
        when (viewType) {
            ViewType.CONFIG_WIFI_2_QR_ERROR_INVALID, ViewType.CONFIG_WIFI_2_QR_WIFI_ERROR_INVALID -> {
                button.setView(this, false, WifiButtonType(R.string.tahoma_raildin_scan_wr_code_new, WifiButtonColor.BLUE))
            }
            ViewType.CONFIG_WIFI_2_NFC_ERROR_INVALID -> {
                button.setView(this, false, WifiButtonType(R.string.tahoma_raildin_restart, WifiButtonColor.BLUE))
            }
            ViewType.CONFIG_WIFI_1 -> {
                button.setView(this, false, WifiButtonType(R.string.tahoma_raildin_next, WifiButtonColor.BLUE), WifiButtonType(R.string.tahoma_raildin_light_no_lit, WifiButtonColor.GRAY))
            }
            ViewType.CONFIG_WIFI_2_QR -> {
                button.setView(this, false, WifiButtonType(R.string.tahoma_raildin_scan_qr_code, WifiButtonColor.BLUE))
            }
        }
    }

    private fun initBottomNav(viewType: ViewType) {
        when (viewType) {
            // All three error screens select position 2, while both normal screens select position
            // 1.
            ViewType.CONFIG_WIFI_2_QR_ERROR_INVALID, ViewType.CONFIG_WIFI_2_NFC_ERROR_INVALID, ViewType.CONFIG_WIFI_2_QR_WIFI_ERROR_INVALID -> bottomNav.selectPosition(2)
            ViewType.CONFIG_WIFI_1 -> {
                bottomNav.selectPosition(1)
            }
            ViewType.CONFIG_WIFI_2_QR -> {
                bottomNav.selectPosition(1)
            }
        }
    }

    /**
     * Error screens treat any position as back, so a stack of [CONFIG_WIFI_1, CONFIG_WIFI_2_QR,
     * CONFIG_WIFI_2_NFC_ERROR_INVALID] returns to the QR step.
     */
    override fun onButtonClicked(position: Int) {
        when (viewType) {
            ViewType.CONFIG_WIFI_2_QR_ERROR_INVALID, ViewType.CONFIG_WIFI_2_NFC_ERROR_INVALID, ViewType.CONFIG_WIFI_2_QR_WIFI_ERROR_INVALID -> {
                onBackPressed()
            }
            ViewType.CONFIG_WIFI_1 -> {
                when (position) {
                    0 -> {
                        setViewType(ViewType.CONFIG_WIFI_2_QR)
                    }
                    1 -> {
                        // This activity is not finished here, so coming back from the placement
                        // screen lands on CONFIG_WIFI_1 again.
                        startActivity(RailDinBoxPlacementActivity.getIntent(this, RailDinBoxPlacementActivity.ViewType.ERREUR_NON_ALIMENTE))
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
                    }
                }
            }
            ViewType.CONFIG_WIFI_2_QR -> {
                // The scanner is opened at once only when camera permission is already held;
                // otherwise the permission path below opens it after the user grants access.
                if (this.hasPermission(Manifest.permission.CAMERA)) {
                    qrScanStarted = true
                    startActivity(this, WifiQRCodeActivity::class.java)
                } else {
                    requestCameraPermission()
                }
            }
        }
    }

    /**
     * When no rationale is needed (the first request, or after "don't ask again"), the system
     * dialog is requested directly with code 200, and a refusal arrives in
     * onRequestPermissionsResult. When a rationale is due, the snackbar explains the need first.
     */
    private fun requestCameraPermission() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, 200)
        } else {
            showSnackBarAllowCamera()
        }
    }

    /**
     * The snackbar stays until it is acted on or dismissed. Its OK action opens this app's system
     * settings page if the preference records that the permission should never be asked again, and
     * otherwise asks again with code 200.
     */
    private fun showSnackBarAllowCamera() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        mSnackbar = Snackbar.make(mainFrame, R.string.tahoma_raildin_access_camera, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(android.R.string.ok)) {
                    if (LocalPreferenceManager.getInstance().isNeverShowForPermission(Manifest.permission.CAMERA)) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    } else {
                        ActivityCompat.requestPermissions(this, permissions, 200)
                    }
                }
        mSnackbar?.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 200, the camera request, is handled here. An empty grantResults, as when the
        // request is interrupted, counts as a refusal and brings the snackbar back.
        if (requestCode == 200) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                qrScanStarted = true
                startActivity(this, WifiQRCodeActivity::class.java)
            } else {
                showSnackBarAllowCamera()
            }
        }
    }

    override fun onBackPressed() {
        mSnackbar?.dismiss()
        // With fewer than two entries there is no earlier screen, so the default handling takes
        // over and the activity finishes.
        if(viewStack.size<2) {
            super.onBackPressed()
        } else {
            // The entry below the top is read before the top is removed. setViewType with false
            // then shows that entry without pushing it again, so it stays on top.
            val type = viewStack[viewStack.lastIndex - 1]
            viewStack.removeAt(viewStack.lastIndex)
            setViewType(type, false)
        }
    }

    override fun onNfcTagDetected(contentTag: String) {
        super.onNfcTagDetected(contentTag)
        // Tags are accepted only on the QR step; on any other screen a tag pushes the NFC error
        // screen.
        if (viewType == ViewType.CONFIG_WIFI_2_QR) {
            Log.d("NFC", " valid nfc for view")
            // Parse & retrieve connection
            val content = ConnectionTagParser().parse(contentTag)
            val currentGateway = GatewayManager.getInstance().currentGateWay
            if (content != null && currentGateway != null) {

                // The tag counts as valid only when it parses, a current gateway exists and its
                // boxPin equals that gateway's id. A failure of any of these falls through to
                // setNfcError.
                if (content.boxPin == currentGateway.gateWayId) {
                    // Save connection
                    RailDinManager.instance.saveBoxBin(content.boxPin)
                    // Go to connect local
                    val clazz = if (this.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        WifiConnectLocalActivity::class.java
                    } else {
                        WifiPermissionActivity::class.java
                    }
                    val intent = Intent(this, clazz)
                    intent.putExtra("connectionContent", content)
                    startActivity(intent)
                    // The early return skips the setNfcError call below. This activity stays open
                    // underneath the next screen.
                    return
                }
            }
            setNfcError()
        } else {
            Log.d("NFC", " invalid nfc for view")
            setNfcError()
        }
    }

    /**
     * The error screen is pushed onto the stack, so back or the button returns to the screen where
     * the tag was read. Repeated errors push repeated entries.
     */
    fun setNfcError() {
        setViewType(ViewType.CONFIG_WIFI_2_NFC_ERROR_INVALID)
    }

    companion object {
        /**
         * A null intent, or a missing or empty "view_type" extra, gives CONFIG_WIFI_1. Any other
         * string goes to valueOf, which throws IllegalArgumentException if it is not an exact
         * constant name.
         */
        fun getViewType(intent: Intent?): ViewType {
            return intent?.let {
                if (!it.getStringExtra("view_type").isNullOrEmpty()) {
                    ViewType.valueOf(it.getStringExtra("view_type") ?: "")
                } else {
                    ViewType.CONFIG_WIFI_1
                }
            } ?: return ViewType.CONFIG_WIFI_1
        }

        /**
         * The enum's name is stored because toString is not overridden, so getViewType can read it
         * back. For example, CONFIG_WIFI_2_QR is stored as "CONFIG_WIFI_2_QR" and turns back into
         * the same constant.
         */
        fun getIntent(activity: Activity, viewType: ViewType): Intent {
            return Intent(activity, WifiConfigIntroActivity::class.java).apply {
                putExtra("view_type", viewType.toString())
            }
        }
    }
}
