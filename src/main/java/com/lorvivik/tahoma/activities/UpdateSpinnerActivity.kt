/*
 * Shows an animation while a gateway update runs, then reports its outcome. The update extra set
 * through newIntent decides whether onCreate starts the update on the current gateway through
 * BoxUpdateManager or only registers this activity as listener for one already underway. Either
 * way the result comes back through onUpdated. On success the animation is hidden and a finish
 * message and button appear. On failure NavigationManager reopens UpdateInfoActivity. The system
 * back key is ignored, so the screen is left through the finish button or the failure path.
 */
package com.lorvivik.tahoma.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.airbnb.lottie.LottieAnimationView
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.GatewayManager
import com.lorvivik.drarefen.BoxUpdateManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.extension.invisible
import com.lorvivik.tahoma.extension.visible
import com.lorvivik.tahoma.manager.NavigationManager
import com.lorvivik.tahoma.ui.external.autofittextview.AutofitTextView
import java.util.Timer
import java.util.TimerTask

class UpdateSpinnerActivity : TahomaActivity(), BoxUpdateManager.BoxUpdateListener, View.OnClickListener {

    private val mAnimationView: LottieAnimationView by bind(R.id.animation_view)
    private val mFinish: AppCompatButton by bind(R.id.finish)
    private val mDescription: AutofitTextView by bind(R.id.description)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_spinner)
        mFinish.setOnClickListener(this)
        mAnimationView.playAnimation()
        // Defaults to false when the extra is missing, so an intent built without newIntent only
        // waits for an update.
        val update = intent.getBooleanExtra(INTENT_UPDATE, false)
        Log.d("UpdateSpinnerActivity", "onCreate update : $update")

        // start update
        val gateWay = GatewayManager.getInstance().currentGateWay
        // Without a current gateway neither branch runs, so no listener is registered and
        // onUpdated is never called for this screen.
        if (gateWay != null) {
            if (update) { // launch update
                // Passing this as listener routes the result of the update started here to
                // onUpdated.
                BoxUpdateManager.getInstance().startUpdateGateway(gateWay, "Update box Android", false, this)
            } else { // wait update
                // Starts nothing; it only subscribes under the gateway's id, and the result still
                // arrives through onUpdated.
                BoxUpdateManager.getInstance().registerListener(gateWay.gateWayId, this)
            }
        }
    }

    companion object {
        const val INTENT_UPDATE = "update"

        /**
         * update defaults to false, so callers that omit it open the screen in wait mode.
         */
        fun newIntent(context: Context, update: Boolean = false): Intent {
            val intent = Intent(context, UpdateSpinnerActivity::class.java)
            intent.putExtra(INTENT_UPDATE, update)
            return intent
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.finish -> {
                // The notification runs on the Timer's own thread 1000 ms later, after the
                // activity has been closed below.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        // reload configuration
                        GatewayManager.getInstance().notifyListeners()
                    }
                }, 1000)
                // Calls the superclass directly because this class's onBackPressed override does
                // nothing.
                super.onBackPressed()
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }

    override fun onUpdated(success: Boolean, error: String?) {
        Log.d("UpdateSpinnerActivity", "OnUpdated  success - $success : error - $error")
        // Reset first so the flag ends true only after a successful update and false after a
        // failed one.
        PortraitActivity.SHOW_MSG_FRAGMENT = false
        if (success) {
            PortraitActivity.SHOW_MSG_FRAGMENT = true
            BoxUpdateManager.getInstance().unregisterListener()
            mDescription.setText(R.string.tahoma_view_popupupdate_popupupdate_js_updatefinish)
            mFinish.visible()
            mDescription.visible()
            mAnimationView.invisible()
        } else {
            // Failure sends the user back to the update prompt; the meaning of the trailing true
            // is NavigationManager's.
            NavigationManager.getInstance().startActivity(this, UpdateInfoActivity::class.java, true)
        }
    }

    override fun onStepsCompleted(stepsComplete: Int) {
        Log.d("UpdateSpinnerActivity", "onStepsCompleted  $stepsComplete")
    }

    override fun onBackPressed() {
        // back navigation is not allowed while updating
    }
}
