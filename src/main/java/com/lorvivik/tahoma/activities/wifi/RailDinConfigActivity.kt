/*
 * Shared base for the configuration screens. Every subclass gets the default orientation in
 * onCreate, and slideFragment sets the enter and exit animations on a transaction that the caller
 * then builds and commits.
 */
package com.lorvivik.tahoma.activities.wifi

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.TahomaActivity
import com.lorvivik.tahoma.utils.ActivityUtils

/**
 * Base of the rail DIN box configuration screens; they keep the app's default orientation and
 * slide their steps in and out.
 */
abstract class RailDinConfigActivity : TahomaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied after super.onCreate; subclasses call super first, so the orientation is set
        // before they set their content view.
        ActivityUtils.setDefaultOrientation(this)
    }

    /**
     * A step reached going forward (forward = true) slides in from the right; going back, the
     * previous step slides in from the left. The screens keep their own step history, so nothing
     * is put on the fragment back stack.
     */
    protected fun slideFragment(transaction: FragmentTransaction, forward: Boolean) {
        if (forward) {
            // Only the animations are set here; the caller still adds the replace or add and
            // commits.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
        }
    }
}
