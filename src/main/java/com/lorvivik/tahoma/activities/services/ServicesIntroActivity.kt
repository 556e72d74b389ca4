/*
 * Hosts the services onboarding as a stack of fragments in one frame, starting from
 * ServicesIntroFragment. goToFragment replaces the frame's content with a slide transition and
 * adds each step to the back stack. Both the system back key and the on-screen back button pop one
 * step at a time and finish the activity once only the first entry remains. It listens to
 * BoxStatusManager, and a logout from there clears the task and restarts at SplashActivity.
 */
package com.lorvivik.tahoma.activities.services

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.SplashActivity
import com.lorvivik.tahoma.activities.wifi.view.WifiBackButton
import com.lorvivik.tahoma.fragment.TahomaFragment
import com.lorvivik.tahoma.fragment.services.ServicesIntroFragment
import com.lorvivik.tahoma.manager.BoxStatusManager
import com.lorvivik.tahoma.manager.NavigationManager
import lab.modulotech.com.overkizdevices.util.ext.slideFragment

/**
 * Activity handling display of intro for various services onboarding.
 */
class ServicesIntroActivity : ServicesActivity() {

    private val mainFrame: FrameLayout by bind(R.id.frame_content)
    private val backButton: WifiBackButton by bind(R.id.back)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_intro)
        // NavigationManager is given this activity before any fragment is shown.
        NavigationManager.getInstance().initialize(this)
        BoxStatusManager.instance.registerListener(this)
        //Display intro
        goToFragment(ServicesIntroFragment())
        backButton.setOnClickListener { onBackPressed() }
    }

    fun goToFragment(fragment: TahomaFragment) {
        supportFragmentManager.beginTransaction().apply {
            slideFragment()
            replace(mainFrame.id, fragment).addToBackStack(null).commit()
        }
    }

    override fun onBackPressed() {
        //If it's the last fragment, finish the activity on backpressed
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onBoxStatusLogOutClicked() {
        super.onBoxStatusLogOutClicked()
        val intent = Intent(this, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so SplashActivity
        // starts alone and back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }
}
