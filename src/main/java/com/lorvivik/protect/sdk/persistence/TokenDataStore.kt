/*
 * Keeps the access and refresh tokens in the shared preferences file, with an in-memory cache in
 * front. Each getter reads the file only while its cache is null. setTokens updates the cache and
 * the file, notifies tokenDelegate, and posts WebSocketForceDisconnect on the default EventBus.
 */
package com.lorvivik.protect.sdk.persistence

import android.content.Context
import android.util.Log
import com.lorvivik.protect.sdk.LorvivikProtect
import com.lorvivik.protect.sdk.WebSocketClientAbstract
import org.greenrobot.eventbus.EventBus

public class TokenDataStore(context: Context) : EncryptedPreferencesStore(context) {
    private var cachedToken: String? = null
    private var cachedRefreshToken: String? = null
    private var cachedTokenTime: Long = 0

    /**
     * After this, the next getter call reads the file again.
     */
    public fun clearMemoryCache() {
        cachedToken = null
        cachedRefreshToken = null
        cachedTokenTime = 0
    }

    public fun clearTokens() {
        // Empty strings and 0 are stored rather than the keys being removed. The delegate call and
        // the disconnect event still fire.
        setTokens("", "", 0)
    }

    public val refreshToken: String?
        get() {
            if (cachedRefreshToken == null) {
                // getStringValue defaults to "", so the cache is normally non-null after the first
                // read. Writes made by another store instance stay unseen until clearMemoryCache.
                cachedRefreshToken = getStringValue(REFRESH_TOKEN)
            }
            return cachedRefreshToken
        }

    public val token: String?
        get() {
            if (cachedToken == null) {
                cachedToken = getStringValue(CURRENT_TOKEN)
            }
            return cachedToken
        }

    public fun isTokenEmpty(): Boolean {
        // True if either token is an empty string, as after clearTokens. A null token does not
        // count as empty.
        return token?.isEmpty() == true || refreshToken?.isEmpty() == true
    }

    public fun setTokens(token: String, refreshToken: String, expireIn: Int) {
        LorvivikProtect.tokenDelegate?.setNewTokens(token, refreshToken, expireIn)
        cachedToken = token
        cachedRefreshToken = refreshToken
        // The write time is saved under CREATED_AT, next to EXPIRE_IN.
        cachedTokenTime = System.currentTimeMillis()
        saveStringValue(CURRENT_TOKEN, token)
        saveStringValue(REFRESH_TOKEN, refreshToken)
        saveIntValue(EXPIRE_IN, expireIn)
        saveLongValue(CREATED_AT, cachedTokenTime)
        Log.i("TokenStore", "Tokens set in shared prefs successfully")
        EventBus.getDefault().post(WebSocketClientAbstract.WebSocketForceDisconnect())
        Log.d("TokenStore", "Set tokens, expires_in=$expireIn")
    }

    companion object {
        private const val CURRENT_TOKEN: String = "CURRENT_TOKEN"
        private const val REFRESH_TOKEN: String = "REFRESH_TOKEN"
        private const val EXPIRE_IN: String = "EXPIRE_IN"
        private const val CREATED_AT: String = "CREATED_AT"
    }
}
