/*
 * Base for the cloud-service screens. It reports foreground and background state to EPOSAgent from
 * onResume and onPause. The Services enum maps each supported service to its companion app's
 * package name. serviceType is a static shared by all subclasses, reachable from Java through
 * @JvmStatic, and starts as UNKNOWN.
 */
package com.lorvivik.tahoma.activities.services

import android.content.Context
import android.content.pm.PackageManager
import com.drarefen.epos.agent.EPOSAgent
import com.lorvivik.tahoma.activities.TahomaActivity
import com.lorvivik.tahoma.manager.NavigationManager

/**
 * The activity that shows the screen for cloud service
 */
abstract class ServicesActivity : TahomaActivity() {

    enum class Services(private val packageNameForApp: String) {
        GOOGLE_ASSISTANT("com.google.android.apps.googleassistant"),
        AMAZON_ALEXA("com.amazon.dee.app"),
        IFTTT("com.ifttt.ifttt"),
        /**
         * The empty package name marks the absence of a service.
         */
        UNKNOWN("");

        private fun isAppInstalled(context: Context): Boolean {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which is mapped to false.
            return try {
                context.packageManager.getApplicationInfo(packageNameForApp, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /**
         * Does nothing when activity is null; the activity itself is not passed on, only
         * packageNameForApp.
         */
        fun openOrGoToStore(activity: TahomaActivity?) {
            activity?.run {
                NavigationManager.getInstance().openExternalAppOrGoToStore(packageNameForApp)
            }
        }
    }

    companion object {
        @JvmStatic
        var serviceType = Services.UNKNOWN
    }

    override fun onResume() {
        super.onResume()
        EPOSAgent.appIsInForeground()
    }

    override fun onPause() {
        super.onPause()
        EPOSAgent.appIsInBackground()
    }
}
