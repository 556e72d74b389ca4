/*
 * Shows a gateway update prompt and hands off to UpdateSpinnerActivity when the user accepts.
 * onCreate binds the views, then, only when GatewayManager has a current gateway, sets the text
 * from that gateway's criticity level and the cancel option from TFeaturesManager's level.
 * isCancellable links the cancel layout and onBackPressed, so a BLOCKING level both hides cancel
 * and ignores the back key. Cancelling sets TaHomaMigrationManager.checkMigrationForce before
 * finishing, and updating opens the spinner with update set to true.
 */
package com.lorvivik.tahoma.activities

import android.os.Bundle
import android.view.View
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.models.Gateway
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.manager.TFeaturesManager
import com.lorvivik.tahoma.migration.TaHomaMigrationManager
import com.lorvivik.tahoma.ui.external.autofittextview.AutofitTextView

class UpdateInfoActivity : TahomaActivity(), View.OnClickListener {
    private lateinit var cancelLayout: View
    private lateinit var description: AutofitTextView
    /**
     * Starts true and is cleared only by a BLOCKING level in handleCancelButton.
     */
    private var isCancellable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_info)

        cancelLayout = findViewById(R.id.cancelLayout)
        description = findViewById(R.id.description)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.update).setOnClickListener(this)

        // With no current gateway the method returns here, so the description keeps its layout
        // text and handleCancelButton never runs, leaving isCancellable true.
        val gateway = GatewayManager.getInstance().currentGateWay ?: return
        handleDescription(gateway)
        handleCancelButton()
    }

    override fun onResume() {
        super.onResume()
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }

    override fun onBackPressed() {
        // A false value makes back presses do nothing, so the user can leave only through the
        // update button.
        if (isCancellable) {
            super.onBackPressed()
        }
    }

    private fun getUpdateDescription(gateway: Gateway): String {
        // Any other level, such as UNKNOWN, yields an empty description.
        return when (gateway.updateCriticityLevel) {
            Gateway.UpdateCriticityLevel.BLOCKING -> Tahoma.CONTEXT.getString(R.string.tahoma_view_popupupdate_popupupdate_js_updateblockinginfo)
            Gateway.UpdateCriticityLevel.BUG_FIX -> Tahoma.CONTEXT.getString(R.string.tahoma_view_popupupdate_popupupdate_js_updatebugfixinfo)
            Gateway.UpdateCriticityLevel.DEVICES_CONTROL_ONLY -> Tahoma.CONTEXT.getString(R.string.tahoma_view_popupupdate_popupupdate_js_updatedevicecontrolonlyinfo)
            else -> ""
        }
    }

    /**
     * The default reads the level from TFeaturesManager, not from the gateway passed to
     * handleDescription, so the text and the cancel option can follow different levels.
     */
    private fun handleCancelButton(criticityLevel: Gateway.UpdateCriticityLevel = TFeaturesManager.getInstance().gatewayCriticityLevel) {
        when (criticityLevel) {
            Gateway.UpdateCriticityLevel.BLOCKING -> isCancellable = false
            Gateway.UpdateCriticityLevel.BUG_FIX -> Unit
            Gateway.UpdateCriticityLevel.DEVICES_CONTROL_ONLY -> Unit
            Gateway.UpdateCriticityLevel.UNKNOWN -> Unit
            // handled case - just display button
        }
        // GONE, unlike INVISIBLE, also frees the cancel layout's space.
        cancelLayout.visibility = if (isCancellable) View.VISIBLE else View.GONE
    }

    private fun handleDescription(gateway: Gateway) {
        description.text = getUpdateDescription(gateway)
    }

    private fun nextActivity() {
        // Passing true makes UpdateSpinnerActivity start the update itself, and finishing removes
        // this prompt from the back stack.
        startActivity(UpdateSpinnerActivity.newIntent(this@UpdateInfoActivity, true))
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancel -> {
                // The flag is set before finish so it is in place when this screen closes.
                TaHomaMigrationManager.checkMigrationForce = true
                finish()
            }
            R.id.update -> nextActivity()
            else -> {}
        }
    }
}
