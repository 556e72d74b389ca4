/*
 * Shows, refreshes and hides one box status dialog when the session manager reports internet
 * connection changes, and exists as a lazily created singleton. initialize registers it with
 * SessionManager, and clear unregisters it and drops the dialog, so the two calls belong together.
 * A BoxStatusListener must be registered before showBoxStatus can open anything, because the
 * dialog is built from that listener and the current activity.
 */
package com.lorvivik.tahoma.manager

import android.util.Log
import com.drarefen.epos.listeners.SessionManagerListener
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.manager.SessionManager
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.TahomaManager
import com.lorvivik.tahoma.dialogs.BoxStatusDialog
import com.lorvivik.tahoma.interfaces.BoxStatusListener
import kotlin.jvm.JvmStatic

class BoxStatusManager : TahomaManager(), SessionManagerListener {

    /**
     * Holds the last dialog created; dismiss only hides it and keeps the reference, and only clear
     * sets it back to null.
     */
    private var mBoxStatusDialog: BoxStatusDialog? = null
    private var mListener: BoxStatusListener? = null

    override fun initialize() {
        SessionManager.getInstance().registerLogoutListener(this)
        Log.d("BOX_STATUS", " init")
    }

    override fun clear() {
        SessionManager.getInstance().unregisterLogoutListener(this)
        mBoxStatusDialog?.dismiss()
        mBoxStatusDialog = null
        Log.d("BOX_STATUS", " clear")
    }

    fun registerListener(listener: BoxStatusListener) {
        mListener = listener
    }

    fun showBoxStatus() {
        // Any visible dialog is closed first so that no more than one box status dialog is on
        // screen; with no listener registered, nothing new is shown after that.
        dismiss()
        mListener?.let {
            mBoxStatusDialog = BoxStatusDialog(NavigationManager.getInstance().currentActivity, it)
            mBoxStatusDialog?.show()
        }
    }

    /**
     * Dismiss box status dialog if is shown.
     */
    fun dismiss() {
        if (mBoxStatusDialog?.isShowing == true) {
            mBoxStatusDialog?.dismiss()
        }
    }

    override fun onConnectionStateChanged(newState: SessionManager.InternetConnectionState) {
        // Connection changes are ignored while Wi-Fi pairing is in progress, so the dialog neither
        // opens nor closes then.
        if (Tahoma.isInWifiPairingProcess) {
            return
        }
        when (newState) {
            SessionManager.InternetConnectionState.CONNECTION_AVAILABLE -> {
                if (mBoxStatusDialog?.isShowing == true) {
                    mBoxStatusDialog?.dismiss()
                }
            }

            SessionManager.InternetConnectionState.CONNECTION_NOT_AVAILABLE -> {
                // On lost internet the dialog appears only when the local gateway token is null or
                // empty; a dialog already on screen is refreshed instead of being rebuilt.
                if (LocalGatewayManager.getInstance().token.isNullOrEmpty()) {
                    if (mBoxStatusDialog?.isShowing == true) {
                        mBoxStatusDialog?.refreshDialog()
                    } else {
                        showBoxStatus()
                    }
                }
            }
        }
    }

    override fun onServerStateChanged(newState: SessionManager.ServerConnectionState) {}
    override fun sessionExpired() {}
    override fun userIsLoggedOut(isLoggedOut: Boolean) {}
    override fun userReloged() {}

    companion object {
        @JvmStatic
        val instance: BoxStatusManager by lazy {
            BoxStatusManager()
        }
    }
}
