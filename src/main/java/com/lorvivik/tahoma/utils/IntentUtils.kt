/*
 * Builds Intents for settings screens, external links and the store listing, and checks whether a
 * package is installed. Each builder only returns the Intent and leaves starting it to the caller.
 */
package com.lorvivik.tahoma.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

object IntentUtils {

    @JvmStatic
    fun isAppInstalled(packageName: String, packageManager: PackageManager): Boolean {
        // Stays false unless one of the two lookups finds the package.
        var isInstalled = false

        try {
            packageManager.getPackageInfo(packageName, 0)
            isInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            /* Do nothing */
        }

        // Fallback used only when the direct lookup threw: it scans the installed applications for
        // an exact package-name match.
        if (!isInstalled) {
            try {
                isInstalled = packageManager.getInstalledApplications(PackageManager.GET_META_DATA).any { it.packageName == packageName }
            } catch (e: PackageManager.NameNotFoundException) {
                /* Do nothing */
            }
        }

        return isInstalled
    }

    fun getIntentToOpenLocationSettings(): Intent {
        return Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    }

    fun getIntentToOpenAppSettings(appPackageName: String): Intent {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // Lets the settings screen be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Produces a "package:" URI that names the app whose details screen should open.
        intent.data = Uri.fromParts("package", appPackageName, null)
        return intent
    }

    fun openLinkInExternalBrowser(link: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(link))
    }

    /**
     * Get the play store intent based on the current app language
     */
    fun getPlayStoreIntent(packageName: String, localeLanguage: String): Intent {
        return openLinkInExternalBrowser("https://play.google.com/store/apps/details?id=$packageName&hl=$localeLanguage")
    }
}
