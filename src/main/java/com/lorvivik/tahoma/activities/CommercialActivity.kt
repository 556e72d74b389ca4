/*
 * Shows the presentation screen, records in local preferences that it was shown, and sends the
 * user to login from its button. The flag is written on every creation, including re-creations,
 * and setting it again has no further effect.
 */
package com.lorvivik.tahoma.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.manager.NavigationManager
import com.lorvivik.tahoma.utils.ActivityUtils

/**
 * Presentation of the app shown on the first start, before the login screen.
 */
class CommercialActivity : TahomaActivity() {
    private val mRootLayout: View by bind(R.id.root_layout)
    private val mLoginButton: Button by bind(R.id.commercial_login)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.setDefaultOrientation(this)
        setContentView(R.layout.activity_commercial)
        // NavigationManager is pointed at this activity before any navigation, including the login
        // button's.
        NavigationManager.getInstance().initialize(this)
        // The reveal runs only on a fresh start, not when the activity is re-created, for example
        // after a rotation.
        if (savedInstanceState == null) {
            handleRevealIntent(intent, mRootLayout)
        }
        // Shown once: the next starts go straight to login.
        LocalPreferenceManager.getInstance().setCommercialShown(true)
        mLoginButton.setOnClickListener {
            NavigationManager.getInstance().startLoginActivity(this, true)
        }
    }
}
