/*
 * Asks for coarse location permission before the Wi-Fi setup step, then opens one of two next
 * screens depending on the user's answer. getIntent stores the connection content under
 * "connectionContent", and onCreate reads it back so it can be passed on. onCreate also sets up
 * the single Next button, the step bar and the intro animations. Tapping the button requests the
 * permission with request code 500. onRequestPermissionsResult checks that code, starts the
 * connect screen or the rejected screen, and finishes this one.
 */
package com.lorvivik.tahoma.activities.wifi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.daimajia.androidanimations.library.Techniques
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton
import com.lorvivik.tahoma.activities.wifi.view.WifiBottomProgressView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonColor
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView
import com.lorvivik.tahoma.extension.displayTechnique
import com.lorvivik.tahoma.manager.LocalWifiManager
import com.lorvivik.tahoma.manager.NavigationManager
import com.lorvivik.tahoma.models.ConnectionInputContent
import java.util.Locale

class WifiPermissionActivity : RailDinConfigActivity(), WifiButtonView.WifiButtonViewListener {

    companion object {
        /**
         * Returns null when the intent or its extras are missing; the key must match the one
         * written by getIntent.
         */
        fun getConnectionInputContent(intent: Intent?): ConnectionInputContent? {
            return intent?.extras?.getParcelable("connectionContent")
        }

        /**
         * A null connectionContent is still put as an extra, so the next screen reads back null.
         */
        fun getIntent(activity: Activity, connectionContent: ConnectionInputContent?): Intent {
            val intent = Intent(activity, WifiPermissionActivity::class.java)
            intent.putExtra("connectionContent", connectionContent)
            return intent
        }
    }

    private var connectionContent: ConnectionInputContent? = null
    private val button: WifiButtonView by bind(R.id.wifi_btn)
    private val back: WifiBackButton by bind(R.id.back)
    private val bottomNav: WifiBottomProgressView by bind(R.id.bottom_raildin_navigation)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_raildin_wifi_permission)
        // Held only so it can be forwarded with the current SSID once the permission result
        // arrives.
        connectionContent = getConnectionInputContent(intent)
        back.setOnClickListener { onBackPressed() }
        val wifiButtonType = WifiButtonView.WifiButtonType(R.string.tahoma_raildin_next, WifiButtonColor.BLUE)
        // Passing this as listener routes the button's taps to onButtonClicked.
        button.setView(this, false, wifiButtonType)
        val steps = arrayListOf(R.string.tahoma_raildin_wifi_parameters, R.string.tahoma_raildin_step_tahoma_connection, R.string.tahoma_raildin_step_wifi)
        bottomNav.initView(steps)
        // Marks index 2 of the three step labels as the current step.
        bottomNav.selectPosition(2)

        val txtInfo: TextView = findViewById(R.id.txt_raildin_wifi_intro_info)
        txtInfo.displayTechnique(Techniques.FadeInLeft, 300)

        val txtInfoMore: TextView = findViewById(R.id.txt_raildin_wifi_intro_info_more)
        txtInfoMore.displayTechnique(Techniques.FadeInLeft, 300)
        txtInfoMore.paintFlags = txtInfoMore.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        txtInfoMore.setOnClickListener {
            // The help page is asked for in the device locale's language code, for example "fr" on
            // a French locale.
            val url = "https://support.google.com/accounts/answer/6179507?hl=" + Locale.getDefault().language
            NavigationManager.getInstance().openViewLink(url, this@WifiPermissionActivity)
        }

        val imgConfig: ImageView = findViewById(R.id.img_raildin_wifi_intro)
        imgConfig.displayTechnique(Techniques.FadeInRight, 500)
    }

    override fun onButtonClicked(position: Int) {
        // Position is ignored because there is only one button; request code 500 must match the
        // check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this@WifiPermissionActivity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 500)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code cause no navigation.
        if (requestCode == 500) {
            startActivity(
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    WifiConnectLocalActivity.getIntent(this@WifiPermissionActivity, connectionContent, LocalWifiManager.instance.getCurrentSsid())
                } else {
                    WifiPermissionRejectedActivity.getIntent(this@WifiPermissionActivity, connectionContent, LocalWifiManager.instance.getCurrentSsid())
                }
            )
            // Removes this screen from the back stack, so going back from the next screen skips
            // the permission prompt.
            finish()
        }
    }
}
