/*
 * Formats the app version for display, reading versionName and versionCode from the PackageManager
 * on every access with no caching. The build strings combine the two; for example, name "1.2" and
 * code 34 give "1.2(34)" from getBuildAppRating.
 */
package com.lorvivik.tahoma.utils

import android.content.pm.PackageManager
import android.util.Log
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

object AppUtils {

    fun getVersionNameAndBuild(): String {
        // versionName appears twice in the result: once on its own and once inside build.
        return "$versionName ($build)"
    }

    fun getBuildAppRating(): String {
        return "$versionName($versionCode)"
    }

    val build: String
        get() {
            return Tahoma.CONTEXT.getString(R.string.tahoma_view_dashboard_dashboard_js_source_mobile) + " : " + versionName + "(" + versionCode + ")"

        }

    val versionName: String
        get() {
            try {
                return Tahoma.CONTEXT.packageManager.getPackageInfo(Tahoma.CONTEXT.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                Log.d("Build", "Name not found")
            }

            // A failed lookup yields an empty name, and versionCode falls back to 0 in the same
            // way.
            return ""
        }

    val versionCode: Int
        get() {
            try {
                return Tahoma.CONTEXT.packageManager.getPackageInfo(Tahoma.CONTEXT.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                Log.d("Build", "Name not found")
            }

            return 0
        }
}
