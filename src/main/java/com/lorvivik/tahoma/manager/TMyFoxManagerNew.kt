/*
 * Connects the app to the LorvivikProtect SDK. The caller must call init separately, because
 * initialize does nothing. init picks production or development credentials based on the server
 * URL and registers the application. authenticate requests a token through the configurator unless
 * the agent is offline, and isValidToken reports whether an access token is now present. clear
 * disconnects the SDK.
 */
package com.lorvivik.tahoma.manager

import android.app.Application
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.configurator.LorvivikProtectConfigurator
import com.lorvivik.protect.sdk.LorvivikProtect
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.LorvivikServer
import com.lorvivik.tahoma.core.manager.TahomaManager

class TMyFoxManagerNew : TahomaManager() {

    override fun initialize() {}

    override fun clear() {
        disconnect()
    }

    fun init(application: Application) {
        // Picks which credential pair is registered below.
        val isProd = LorvivikServer.isProdServer(Tahoma.serverUrl)
        LorvivikProtect.setLogLevel(2)

        if (isProd) {
            LorvivikProtect.register(
                application,
                "PROD_CLIENT_ID_PLACEHOLDER",
                "PROD_CLIENT_SECRET_PLACEHOLDER", "", null, null
            )
        } else {
            LorvivikProtect.register(
                application,
                "DEV_CLIENT_ID_PLACEHOLDER",
                "DEV_CLIENT_SECRET_PLACEHOLDER", "", null, null
            )
        }
    }

    fun authenticate() {
        if (EPOSAgent.isOffLine) {
            // Offline mode skips authentication entirely, so no token is requested.
            return
        }

        LorvivikProtectConfigurator.getInstance().authenticateForTokenWithCompletion(null)
    }

    fun disconnect() {
        try {
            // Disconnects only when the app is registered; any exception is printed and swallowed,
            // so clear never throws from here.
            if (LorvivikProtect.isAppRegistered()) {
                LorvivikProtect.disconnect()
            }
        } catch (ex: Exception) { ex.printStackTrace() }
    }

    fun isValidToken(): Boolean {
        // False for both a null and an empty token.
        return !LorvivikProtectConfigurator.getInstance().accessToken.isNullOrEmpty()
    }

    companion object {
        /**
         * Singleton instance of [TMyFoxManagerNew].
         */
        val instance: TMyFoxManagerNew by lazy { TMyFoxManagerNew() }
    }
}
