/*
 * Application entry point. onCreate stores the context and package name in the companion object,
 * then starts the token store, local preferences, EPOS and the migration configuration, in that
 * order. Other code reads and writes the companion's fields as shared app state. CONTEXT and
 * PACKAGE_NAME are lateinit, so reading either before onCreate throws.
 */
package com.lorvivik.tahoma

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.drarefen.epos.agent.EPOSAgent
import com.lorvivik.tahoma.core.LorvivikServer
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.manager.TInitManager
import com.lorvivik.tahoma.migration.TFirebaseRemoteConfig
import com.lorvivik.tahoma.migration.TaHomaMigrationManager
import com.lorvivik.tahoma.models.ConnectionInputContent
import com.lorvivik.tahoma.sso.SSOPreferenceManager

/**
 * Application class. Holds the application context and the app-wide state that screens and
 * managers share, and starts EPOS and the preference managers before any screen runs.
 */
class Tahoma : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first, because isTablet and every other reader of CONTEXT throw until it is
        // set.
        CONTEXT = applicationContext
        PACKAGE_NAME = packageName
        // The token store must know its context before any login reads or writes a token.
        SSOPreferenceManager.instance.init(applicationContext)
        // Created after the token store and before EPOS starts.
        LocalPreferenceManager.createNewInstance()
        initEPOS(this)
        // Migration data comes from the remote configuration, read before any login.
        TaHomaMigrationManager.initConfig(TFirebaseRemoteConfig)
    }

    companion object {
        /**
         * Application context, set in onCreate before any activity is created.
         */
        lateinit var CONTEXT: Context

        lateinit var PACKAGE_NAME: String

        /**
         * Server the next login goes to. The stored selection replaces it at start and at login.
         */
        @JvmField
        var serverUrl: String = LorvivikServer.getSelectedServer(LorvivikServer.SELECTED_SERVER)

        @JvmField
        var isSessionExpired = false

        @JvmField
        var isInWifiPairingProcess = false

        @JvmField
        var showStopButton = false

        @JvmField
        var isAnimating = false

        /**
         * Image resource of the root place, read once the session is initialised.
         */
        @JvmField
        var rootPlaceResId = 0

        /**
         * Wifi credentials read from the box QR code, kept while the rail DIN pairing runs.
         */
        @JvmField
        var connectionInputContent: ConnectionInputContent? = null

        @JvmStatic
        fun isTablet(): Boolean {
            // Keeps only the size bits of screenLayout. Large (3) and xlarge (4) sizes count as
            // tablets; small (1) and normal (2) do not.
            val screenLayout = CONTEXT.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        @JvmStatic
        fun initEPOS(application: Application) {
            Initialiser.initEpos(application)
        }

        /**
         * Clears the EPOS managers and the app's own session managers, so that a new login starts
         * from empty state.
         */
        @JvmStatic
        fun clearManagers() {
            // EPOS managers are cleared first, then the app's own init manager.
            EPOSAgent.clearManagers()
            TInitManager.getInstance().clear()
        }
    }
}
