/*
 * Plays a live feed from a security camera, chosen by the device URL passed in the starting
 * intent. onCreate checks the stored token, resolves the device through DeviceManager, fills in
 * the title and favourite checkbox, registers this activity as the SDK token delegate and requests
 * the user data. When that call succeeds, start() fetches the site's devices, stores the one whose
 * id matches and creates the CameraManagerFragment. The SDK reads the manager and getConfiguration
 * back from this activity as its player host. Each asynchronous callback returns early once the
 * activity is finishing or destroyed, and every failure shows a dialog that closes the activity.
 */
package com.lorvivik.tahoma.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.configurator.LorvivikProtectConfigurator
import com.drarefen.epos.device.overkiz.MyFoxSecurityCamera
import com.drarefen.epos.manager.DeviceManager
import com.lorvivik.protect.sdk.ApiCallback
import com.lorvivik.protect.sdk.CameraManagerFragment
import com.lorvivik.protect.sdk.CameraPlayerConfiguration
import com.lorvivik.protect.sdk.CameraPlayerView
import com.lorvivik.protect.sdk.LorvivikProtect
import com.lorvivik.protect.sdk.LorvivikProtectCameraPlayerHost
import com.lorvivik.protect.sdk.LorvivikProtectTokenDelegate
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo
import com.lorvivik.protect.sdk.model.LorvivikProtectItems
import com.lorvivik.protect.sdk.model.LorvivikProtectUser
import com.lorvivik.protect.sdk.model.api.exception.ApiException
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.devices.TMyFoxSecurityCamera
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.manager.TFavouriteManager
import com.lorvivik.tahoma.manager.TMyFoxManagerNew
import com.lorvivik.tahoma.models.TShortcut
import com.lorvivik.tahoma.utils.ColorUtils
import java.util.Locale

class MyFoxLiveVideoActivity : AppCompatActivity(), LorvivikProtectCameraPlayerHost,
    LorvivikProtectTokenDelegate {
    /**
     * Filled from the camera in onCreate, and an empty value makes the activity finish.
     */
    private var siteId: String = ""
    private var deviceId: String = ""
    /**
     * Stays null until start() finds the matching device. Until then getConfiguration returns
     * null.
     */
    private var mfxDevice: LorvivikProtectDevice? = null
    /**
     * Set in onDestroy. It is checked together with isFinishing and isDestroyed so late API
     * callbacks do not touch a dead activity.
     */
    private var isActivityDestroyed = false
    private var fragmentManager: CameraManagerFragment? = null
    private lateinit var cameraPlayerView: CameraPlayerView
    private lateinit var textTitle: TextView
    private lateinit var favourites: CheckBox
    private lateinit var cancelButton: Button
    private lateinit var myFoxSecurityCamera: MyFoxSecurityCamera
    private lateinit var tMyFoxSecurityCamera: TMyFoxSecurityCamera
    private var toggleView: View? = null
    private val actionClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btn_cancel -> {
                finish()
            }
        }
    }

    /**
     * Ignores its arguments and reads the checkbox state. Checked adds a device shortcut for the
     * camera's URL, and unchecked removes that shortcut.
     */
    private val favouriteListener = CompoundButton.OnCheckedChangeListener{_, _ ->
        if (favourites.isChecked) {
            TFavouriteManager.getInstance()
                .addShortcutAndUpdate(TShortcut(myFoxSecurityCamera.deviceUrl, TShortcut.TYPE_DEVICE))
        } else {
            TFavouriteManager.getInstance()
                .removeShortCutAndUpdate(myFoxSecurityCamera.deviceUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myfox_live_video)
        favourites = findViewById(R.id.checkBox_devicedetail_fav)
        textTitle = findViewById(R.id.txt_title)
        cancelButton = findViewById(R.id.btn_cancel)
        cameraPlayerView = findViewById(R.id.cameraPlayer)
        // The library toggle inside the player view is hidden here, and again each time
        // getConfiguration runs.
        toggleView = cameraPlayerView.findViewById(R.id.toggle_library)
        toggleView?.visibility = View.GONE
        cancelButton.setOnClickListener(actionClickListener)
        // With an invalid token nothing else is set up. The error dialog's close button is then
        // the only way out, and it finishes the activity.
        if (!TMyFoxManagerNew.instance.isValidToken()) {
            Log.d(TAG, "Myfox invalid token")
            showError()
            return
        }
        val UrlDeviceMyFoxSecurityCamera = intent?.getStringExtra(EXTRA_DEVICE_URL)
        // A missing extra or an unknown URL ends the activity before any views are filled.
        val device = DeviceManager.getInstance().getDeviceByUrl(
            UrlDeviceMyFoxSecurityCamera
        )
            ?: run {
                finish()
                return
            }
        // The stored state is set before the listener is attached, so this first assignment does
        // not add or remove a shortcut.
        favourites.isChecked =
            DeviceHelper.checkIfFavourite(UrlDeviceMyFoxSecurityCamera)
        favourites.setOnCheckedChangeListener(favouriteListener)
        // The same device object is cast to both types, and the cast throws if it is not both.
        myFoxSecurityCamera = (device as MyFoxSecurityCamera)
        tMyFoxSecurityCamera = device as TMyFoxSecurityCamera
        siteId = myFoxSecurityCamera.siteId
        deviceId = myFoxSecurityCamera.cameraId
        if (siteId.isEmpty()) {
            finish()
            return
        }
        textTitle.setTextColor(ColorUtils.getColorFromRes(tMyFoxSecurityCamera.getResourceColorId()))
        textTitle.text = myFoxSecurityCamera.label.uppercase(Locale.ROOT)
        // Registered before the first API call, so the SDK takes its tokens from this activity.
        LorvivikProtect.setTokenDelegate(
            this, this
        )
        val myfoxApi = LorvivikProtect.getApi().user
        myfoxApi.userDataAndApiData().subscribe(object : ApiCallback<LorvivikProtectUser>() {
            override fun onApiSuccess(user: LorvivikProtectUser) {
                if (isActivityDestroyed || isFinishing || isDestroyed)
                {
                    return
                }
                start()
            }

            override fun getTag(): String = TAG

            override fun onApiError(ex: ApiException) {
                if (isActivityDestroyed || isFinishing || isDestroyed)
                {
                    return
                }
                Log.d(TAG, "api error " + ex.message)
                Log.d(TAG, "api error " + ex.printStackTrace())
                showError()
            }
        })
    }


    override fun onResume() {
        super.onResume()
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }

    override fun onDestroy() {
        // Set before super so any callback that arrives afterwards sees it.
        isActivityDestroyed = true
        super.onDestroy()
    }

    /**
     * The dialog has only a close button, and pressing it finishes the activity.
     */
    private fun showError() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.config_common_js_warning)
        builder.setMessage(R.string.error)
        builder.setNegativeButton(
            R.string.tahoma_common_js_close
        ) { dialog, whichButton ->
            finish()
        }
        val dialog = builder.create()
        dialog.show()
    }

    fun start() {
        if (isActivityDestroyed || isFinishing || isDestroyed)
        {
            return
        }
        val myfoxApi = LorvivikProtect.getApi().user
        myfoxApi
            .siteDevices(siteId)
            .subscribe({ siteDeviceResponse: LorvivikProtectItems<LorvivikProtectDevice?> ->
                if (isActivityDestroyed || isFinishing || isDestroyed)
                {
                    return@subscribe
                }
                // The first device whose id equals deviceId is used and the loop stops there. If
                // none matches, mfxDevice stays null and no error is shown.
                for (dev in siteDeviceResponse.items) {
                    if (dev!!.deviceId == deviceId) {
                        mfxDevice = dev
                        // This activity is passed as the host, and the result is exposed through
                        // the manager property.
                        fragmentManager = CameraManagerFragment.createOrAttach(
                            this,
                            supportFragmentManager
                        )
                        break
                    }
                }
            },
                { throwable: Throwable ->
                    if (isActivityDestroyed || isFinishing || isDestroyed)
                    {
                        return@subscribe
                    }
                    Log.d(TAG, "api siteDevices error " + throwable.message)
                    Log.d(TAG, "api siteDevices error " + throwable.printStackTrace())
                    showError()
                })
    }


    /**
     * Tokens are kept in LorvivikProtectConfigurator, so refreshed ones from setNewTokens are
     * returned here next time.
     */
    override fun getInitAccessToken(): String {
        val configurator = LorvivikProtectConfigurator.getInstance()
        return configurator.accessToken
    }

    override fun getInitRefreshToken(): String {
        val configurator = LorvivikProtectConfigurator.getInstance()
        return configurator.refreshToken
    }

    /**
     * Only the two tokens are stored, and the expiration value is not kept.
     */
    override fun setNewTokens(
        accessToken: String,
        refreshToken: String,
        expiration: Int
    ) {
        val configurator = LorvivikProtectConfigurator.getInstance()
        configurator.accessToken = accessToken
        configurator.refreshToken = refreshToken
    }

    override fun handleTokenFailure() {}

    override fun tokensInitializedSuccessfully() {}

    /**
     * Null until start() has found the camera and created the fragment.
     */
    override val manager: CameraManagerFragment?
        get() = fragmentManager

    override fun getConfiguration(): CameraPlayerConfiguration? {
            // The check covers a call that arrives before onCreate has assigned the view.
            if (::cameraPlayerView.isInitialized) {
                cameraPlayerView.findViewById<View?>(R.id.toggle_library)?.visibility = View.GONE
            }
            // Null until the device is found. A found device that is not a LorvivikProtectDeviceVideo
            // makes the cast throw.
            return if (mfxDevice == null) null else CameraPlayerConfiguration(
                mfxDevice as LorvivikProtectDeviceVideo, cameraPlayerView
            )
        }

    override fun presentUnavailableCameraFAQ() {
    }

    override fun presentUpsell() {
        Log.e(TAG, "present Upsell")
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    companion object {

        /**
         * The same key is written by getIntent and read in onCreate.
         */
        val EXTRA_DEVICE_URL = "device_url"
        /**
         * Builds the intent that opens this screen for one camera, identified by its device URL.
         */
        fun getIntent(context: Context, device_url: String): Intent {
            val intent = Intent(context, MyFoxLiveVideoActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_URL, device_url)
            return intent
        }

        private val TAG = "MyFoxLiveVideoActivity"
    }
}
