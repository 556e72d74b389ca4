/*
 * Shows a fixed screen with a back button, a three-step progress bar set to position 1, and two
 * choices. Position 0 simply closes the screen, while position 1 opens RailDinIntroActivity in
 * LOCAL_INTRO mode with a fade and closes this one.
 */
package com.lorvivik.tahoma.activities.wifi

import android.os.Bundle
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton
import com.lorvivik.tahoma.activities.wifi.view.WifiBottomProgressView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonColor
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView.WifiButtonType
import com.lorvivik.tahoma.activities.wifi.view.WifiButtonView.WifiButtonViewListener

class WifiModuleNotDetectedActivity : RailDinConfigActivity(), WifiButtonViewListener {

    private val back: WifiBackButton by bind(R.id.back)
    private val button: WifiButtonView by bind(R.id.wifi_btn)
    private val bottomNav: WifiBottomProgressView by bind(R.id.bottom_raildin_navigation)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_raildin_wifi_module_missing)

        back.setOnClickListener {
            onBackPressed()
        }

        bottomNav.initView(arrayListOf(R.string.tahoma_raildin_step_configuration,
                R.string.tahoma_raildin_step_qrcode,
                R.string.tahoma_raildin_step_wifi))
        bottomNav.selectPosition(1)

        button.setView(this, false, WifiButtonType(R.string.config_common_js_restart, WifiButtonColor.BLUE),
                WifiButtonType(R.string.tahoma_raildin_configure_in_ethernet, WifiButtonColor.GRAY))
    }

    /**
     * The position order matches the order of the two button types given in onCreate, and any
     * other position does nothing.
     */
    override fun onButtonClicked(position: Int) {
        when (position) {
            0 -> {
                finish()
            }
            1 -> {
                startActivity(RailDinIntroActivity.getIntent(this, RailDinIntroActivity.ViewType.LOCAL_INTRO))
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
                // Finishing right after startActivity takes this screen out of the back stack, so
                // back from the intro screen does not return here.
                finish()
            }
        }
    }
}
