/*
 * Shows, in a full-screen dialog, whether the gateway box is reachable, and reacts to changes
 * while the dialog is shown. setBoxAlive picks the image and text. With no internet it hides OK
 * and schedules a logout prompt for 5 seconds later; otherwise it cancels that prompt and shows
 * connected or lost according to the alive flag. The status is refreshed at construction, on show,
 * on refreshDialog and on gateway events, which arrive only between onStart and onStop. When a
 * gateway event reports that the box is alive again, the dialog closes itself 2 seconds later.
 */
package com.lorvivik.tahoma.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.drarefen.epos.listeners.GatewayManagerListener
import com.drarefen.epos.manager.GatewayManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.interfaces.BoxStatusListener
import com.lorvivik.tahoma.manager.TFeaturesManager
import com.lorvivik.tahoma.utils.ConnectivityUtils

class BoxStatusDialog(context: Context, val listener: BoxStatusListener) : Dialog(context), GatewayManagerListener {
    private var previousHasNoInternet = false
    fun refreshDialog() {
        setBoxAlive(TFeaturesManager.getInstance().isCurrentGatewayAlive)
    }

    private fun init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_box_status)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        setCancelable(false)
        mHandler = Handler()
        mImage = findViewById(R.id.img_box_status)
        mStatus = findViewById(R.id.txt_status)
        mDone = findViewById(R.id.btn_ok)
        mDone!!.setOnClickListener { dismiss() }

        // initialize current box status
        setBoxAlive(TFeaturesManager.getInstance().isCurrentGatewayAlive)
    }

    /**
     * Alive state last applied while online. onGatewayEvent compares against it so that it acts
     * only on changes, and offline calls leave it unchanged.
     */
    private var isPresentAlive = false

    private fun setBoxAlive(alive: Boolean) {
        val hasInternet = ConnectivityUtils.isOnline(context)
        if (!hasInternet) {
            previousHasNoInternet = true
            mImage!!.setImageResource(R.drawable.img_connection_status_failed_phone)
            mStatus!!.setText(R.string.tahoma_box_connection_connection_lost)
            mDone!!.visibility = View.INVISIBLE
            // Removing the callback first keeps at most one logout prompt pending, so repeated
            // offline updates restart the 5-second wait instead of stacking up.
            mHandler!!.removeCallbacks(runnableLogOut)
            mHandler!!.postDelayed(runnableLogOut, 5000)
        } else {
            mHandler!!.removeCallbacks(runnableLogOut)
            previousHasNoInternet = false
            mDone!!.visibility = View.VISIBLE
            isPresentAlive = alive
            if (alive) {
                mImage!!.setImageResource(R.drawable.img_connection_status_ok)
                mStatus!!.setText(R.string.tahoma_box_connection_connected)
            } else {
                mImage!!.setImageResource(R.drawable.img_connection_status_failed_lorvivik)
                mStatus!!.setText(R.string.tahoma_box_connection_connection_lost)
            }
        }
    }

    private fun showLogOutDialog() {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(R.string.tahoma_view_dashboard_dashboard_js_source_mobile)
        alertDialogBuilder.setMessage(Tahoma.CONTEXT.getString(R.string.core_errors_js_sessionunauthorized))
                .setPositiveButton(Tahoma.CONTEXT.getString(R.string.tahoma_common_js_ok))
                { _, _ ->
                    LocalPreferenceManager.getInstance().setAutoConnectLogin(false)
                    // Auto-connect login is switched off before the listener is told to log out.
                    listener.onBoxStatusLogOutClicked()
                }
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.create().show()
    }


    // lifecycle
    override fun onStart() {
        super.onStart()
        GatewayManager.getInstance().registerListener(this)
    }

    override fun onStop() {
        GatewayManager.getInstance().unregisterListener(this)
        // Drops the pending logout prompt and any pending auto-dismiss, so neither fires after the
        // dialog stops.
        mHandler!!.removeCallbacksAndMessages(null)
        super.onStop()
    }

    override fun show() {
        // Refreshes before showing so that the dialog opens with the current status.
        setBoxAlive(TFeaturesManager.getInstance().isCurrentGatewayAlive)
        super.show()
    }

    //
    // GatewayManagerListener
    //
    override fun onGatewayEvent() {
        val currentGatewayAlive = TFeaturesManager.getInstance().isCurrentGatewayAlive
        if (isPresentAlive != currentGatewayAlive) {
            val wasAlive = isPresentAlive
            setBoxAlive(currentGatewayAlive)
            // Only a false-to-true change schedules the dismiss. For example, with isPresentAlive
            // false and the gateway now alive, the dialog shows connected and then closes 2
            // seconds later. A true-to-false change only updates the view.
            if (!wasAlive && currentGatewayAlive) {
                mHandler!!.postDelayed({ dismiss() }, 2000)
            }
        }
    }

    override fun onGatewaySyncFailedEvent() {}

    private lateinit var mImage: ImageView
    private lateinit var mStatus: TextView
    private lateinit var mDone: Button


    private lateinit var mHandler: Handler

    init {
        init()
    }

    /**
     * Shows the logout prompt when the offline delay posted by setBoxAlive runs out.
     */
    private val runnableLogOut = Runnable { showLogOutDialog() }
}
