/*
 * Stores init cache strings and a last-login time in private SharedPreferences files, reached
 * through EPOSAgent's context. Entries are written to the file named by fileName, but the
 * last-login checks read the file named by the gateway id. For those checks to find the time,
 * fileName must be set to that id before setLastLogin runs. When there is no context, writes are
 * skipped and reads give an empty string.
 */
package com.drarefen.epos.requests.init

import android.content.Context
import android.content.SharedPreferences
import com.drarefen.epos.EPOS
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.EPOSManager
import java.util.Calendar

class EPInitCacheManager : EPOSManager {
    companion object {
        const val DEFAULT_FILE_NAME = "cache"
        const val TAG_LAST_LOGIN = "lastLogin"

        @JvmStatic
        val instance: EPInitCacheManager by lazy { EPInitCacheManager() }
    }

    /**
     * Target file for setCache, setLastLogin and getCache; clear sets it back to the default name.
     */
    var fileName = DEFAULT_FILE_NAME

    override fun initialize() {
    }

    override fun clear() {
        fileName = DEFAULT_FILE_NAME
    }

    fun setCache(key: String, value: String) {
        getSharedPreferences(fileName)?.edit()?.putString(key, value)?.apply()
    }

    fun setLastLogin(timeInMilliSeconds: Long) {
        getSharedPreferences(fileName)?.edit()?.putString(TAG_LAST_LOGIN, timeInMilliSeconds.toString())?.apply()
    }

    /**
     * True only when the stored time is strictly later than now minus maxCacheTimeInDays. With 7
     * days, a login 3 days ago gives true, and one 7 or more days ago gives false. A missing entry
     * gives false.
     */
    fun isLastLoginValid(gatewayId: String, maxCacheTimeInDays: Int): Boolean {
        val lastLogin = getLastLogin(gatewayId)
        if (lastLogin.isNotEmpty()) {
            val lastLoginCalendar = Calendar.getInstance()
            lastLoginCalendar.timeInMillis =
                lastLogin.toLong()
            val compareCalendar = Calendar.getInstance()
            compareCalendar.add(Calendar.DAY_OF_YEAR, -maxCacheTimeInDays)
            return !(compareCalendar.timeInMillis >= lastLoginCalendar.timeInMillis)
        }
        return false
    }

    fun isCacheAvailable(gatewayId: String): Boolean {
        val lastLogin = getLastLogin(gatewayId)
        return lastLogin.isNotEmpty()
    }

    fun getCache(key: String): String {
        // cache file name is compulsory
        if (fileName == DEFAULT_FILE_NAME) {
            EPOS.log.e("Cache", "Give specific cache file name")
        }
        return getSharedPreferences(fileName)?.getString(key, "") ?: ""
    }

    private fun getSharedPreferences(fileName: String): SharedPreferences? {
        val context: Context? = EPOSAgent.getContext()
        return if (context != null) context.getSharedPreferences(
            fileName,
            Context.MODE_PRIVATE
        ) else null
    }

    private fun getLastLogin(gatewayId: String): String {
        return getSharedPreferences(gatewayId)?.getString(TAG_LAST_LOGIN, "") ?: ""
    }

}
