/*
 * Base class for stores that keep values in a shared preferences file. It prefers an encrypted
 * file protected by an AES-256-GCM master key. It falls back to a plain private file when creating
 * the encrypted one throws. Every subclass opens the same TOKEN_FILE, so different subclasses
 * share one file and must use distinct keys.
 */
package com.lorvivik.protect.sdk.persistence

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.lorvivik.protect.sdk.MyfoxLog
import com.lorvivik.protect.sdk.R
import com.lorvivik.protect.sdk.LorvivikProtect
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider

public abstract class EncryptedPreferencesStore(val context: Context) {
    /**
     * This must stay above preferences because property initializers run in order and
     * createPreferences reads masterKey. It is built outside the try, so a failure here propagates
     * out of the constructor.
     */
    private val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
    protected val preferences = createPreferences()

    @Synchronized
    private fun createPreferences(): SharedPreferences {
        return try {
            EncryptedSharedPreferences.create(
                context,
                TOKEN_FILE,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            MyfoxLog.e(
                ENCRYPTED_PREFERENCES_STORE,
                "Unable to use encrypted shared prefs, fallback to non encrypted shared prefs",
                e
            )
            // The fallback file name gets the current environment's tokenStorePrefix. Values
            // written to the encrypted file are not visible through it.
            AnalyticsProvider.error(R.string.Event_Shared_Prefs_Encryption_Failed, e)
            context.getSharedPreferences(
                LorvivikProtect.getCurrentEnvironment().tokenStorePrefix + TOKEN_FILE,
                Context.MODE_PRIVATE
            )
        }
    }

    /**
     * Missing keys read as 0, 0L and "" respectively, so a missing string looks the same as a
     * stored empty string.
     */
    protected fun getIntValue(key: String): Int {
        return preferences.getInt(key, 0)
    }

    protected fun getLongValue(key: String): Long {
        return preferences.getLong(key, 0)
    }

    protected fun getStringValue(key: String): String? {
        return preferences.getString(key, "")
    }

    protected fun saveIntValue(key: String, value: Int) {
        // apply() persists asynchronously, but reads through preferences see the new value at
        // once.
        preferences.edit().putInt(key, value).apply()
    }

    protected fun saveLongValue(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    protected fun saveStringValue(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        private const val ENCRYPTED_PREFERENCES_STORE = "ENCRYPTED_PREFERENCES_STORE"
        private const val TOKEN_FILE: String = "myfox.TOKEN_FILE"
    }
}
