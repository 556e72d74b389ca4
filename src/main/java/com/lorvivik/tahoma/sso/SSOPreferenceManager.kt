/*
 * Stores SSO access and refresh tokens and their expiry timestamps in a private SharedPreferences
 * file, keyed by server URL and login. Each entry's name and value are passed through
 * CryptUtils.encode with a key derived in init() from a base key kept in the same file, and values
 * are read back with CryptUtils.decode. init() must run once with a Context before any token call,
 * because both the context and the derived key are set there. Each token operation builds a
 * preference name from constants plus serverUrl and login, then goes through getCrypt, saveCrypt
 * or removeKey.
 */
package com.lorvivik.tahoma.sso

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.lorvivik.tahoma.core.encryption.CryptUtils

class SSOPreferenceManager private constructor() : SSOTokenManager.SSOTokenPreference {

    /**
     * Derived key used for every encode and decode; it stays empty until init() sets it.
     */
    private var cryptKey = ""
    /**
     * Set only through init(); getPreferences() throws if it was never assigned.
     */
    lateinit var context: Context

    companion object {
        private const val KEY_ACCESS_TOKEN = "acc3ssT0k3n"
        private const val KEY_REFRESH_TOKEN = "r3fr3s4T0k3n"
        private const val KEY_EXPIRY = "3xp1r7"
        private const val KEY_APPLICATION_NAME = "t4h0m4"

        /**
         * Single shared instance, created on first access, since the constructor is private.
         */
        val instance: SSOPreferenceManager by lazy { SSOPreferenceManager() }
    }

    private fun getPreferences(): SharedPreferences? {
        if (!this::context.isInitialized) {
            throw NullPointerException("Make sure you called the init() method to initialise the manager")
        }
        return context.getSharedPreferences("pref_auth", Context.MODE_PRIVATE)
    }

    fun init(context: Context) {
        this.context = context
        val preferences = getPreferences()
        if (preferences == null) {
            throw NullPointerException("Set context to SSOPreferenceManager. Set on Application OnCreate")
        }

        val pre4_04ut4_k37 = "pre4_04ut4_k37"
        // The base key is stored under a plain, unencoded name so it can be read before any key
        // exists.
        var baseKey = preferences.getString(pre4_04ut4_k37, "") ?: ""

        // With no stored base key, the whole file is cleared before a new one is generated, so no
        // entries from before the new key remain.
        if (TextUtils.isEmpty(baseKey)) {
            preferences.edit().clear().apply()
            baseKey = CryptUtils.generateBaseKey()
            preferences.edit().putString(pre4_04ut4_k37, baseKey).apply()
        }

        // The same stored base key is fed to CryptUtils.createKey on every launch.
        cryptKey = CryptUtils.createKey(baseKey)
    }

    private fun getCrypt(key: String): String {
        // A blank name returns "" without touching preferences.
        if (key.isEmpty()) {
            return ""
        }
        return getPreferences()?.getString(CryptUtils.encode(cryptKey, key), "")?.let { CryptUtils.decode(cryptKey, it) } ?: ""
    }

    private fun removeKey(key: String) =
        getPreferences()?.edit()?.remove(CryptUtils.encode(cryptKey, key))?.apply()

    /**
     * A null value removes the entry instead of writing one.
     */
    private fun saveCrypt(key: String, toSave: String?) =
        toSave?.let {
            getPreferences()?.edit()
                ?.putString(CryptUtils.encode(cryptKey, key), CryptUtils.encode(cryptKey, toSave))
                ?.apply()
        } ?: kotlin.run {
            removeKey(key)
        }

    override fun setSSOAccessToken(
        serverUrl: String,
        login: String,
        accessToken: String,
        accessTokenExpiryTimeStamp: Long,
        refreshToken: String,
        refreshTokenExpiryTimeStamp: Long
    ) {
        // Four entries are written per serverUrl and login pair, with timestamps stored as decimal
        // strings.
        saveCrypt(getSSOTokenKey(true, serverUrl, login), accessToken)
        saveCrypt(getSSOTokenKey(false, serverUrl, login), refreshToken)
        saveCrypt(getSSOTokenExpiryKey(true, serverUrl, login), accessTokenExpiryTimeStamp.toString())
        saveCrypt(getSSOTokenExpiryKey(false, serverUrl, login), refreshTokenExpiryTimeStamp.toString())
    }

    override fun clearSSOToken(serverUrl: String, login: String) {
        removeKey(getSSOTokenKey(true, serverUrl, login))
        removeKey(getSSOTokenKey(false, serverUrl, login))
        removeKey(getSSOTokenExpiryKey(true, serverUrl, login))
        removeKey(getSSOTokenExpiryKey(false, serverUrl, login))
    }

    override fun getSSOAccessToken(serverUrl: String, login: String): String {
        val key = getSSOTokenKey(true, serverUrl, login)
        return getCrypt(key)
    }

    override fun getSSORefreshToken(serverUrl: String, login: String): String {
        val key = getSSOTokenKey(false, serverUrl, login)
        return getCrypt(key)
    }

    override fun getSSOAccessTokenExpiry(serverUrl: String, login: String): Long {
        val key = getSSOTokenExpiryKey(true, serverUrl, login)
        return getSSOTokenExpiry(getCrypt(key))
    }

    override fun getSSORefreshTokenExpiry(serverUrl: String, login: String): Long {
        val key = getSSOTokenExpiryKey(false, serverUrl, login)
        return getSSOTokenExpiry(getCrypt(key))
    }

    /**
     * Converts a stored timestamp to Long; null or text that is not a number, such as "abc", gives
     * 0.
     */
    private fun getSSOTokenExpiry(timestampFromPreference: String?): Long {
        var result = 0L
        try {
            result = timestampFromPreference?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return result
    }

    private fun getSSOTokenKey(getAccessToken: Boolean, serverUrl: String, login: String): String {
        // Name is application constant, token-type constant, serverUrl, then login; for serverUrl
        // "s" and login "u" it ends with "su".
        val acessTokenKey = "$KEY_APPLICATION_NAME${if (getAccessToken) KEY_ACCESS_TOKEN else KEY_REFRESH_TOKEN }$serverUrl$login"
        return acessTokenKey
    }

    private fun getSSOTokenExpiryKey(getAccessToken: Boolean, serverUrl: String, login: String): String {
        // Same as the token name but with KEY_EXPIRY inserted before serverUrl, so expiry entries
        // never share a name with the token entries.
        val accessTokenExpiryKey = "$KEY_APPLICATION_NAME${if (getAccessToken) KEY_ACCESS_TOKEN else KEY_REFRESH_TOKEN }$KEY_EXPIRY$serverUrl$login"
        return accessTokenExpiryKey
    }
}
