/*
 * Keeps the SDK's access token, refresh token, lifetime and creation time in memory, backed by a
 * shared-preferences file for each environment that is encrypted on API 23 and above when the
 * security library works. The getters fill the in-memory fields from the file on first use.
 * setTokens writes memory and file together, notifies the registered token delegate and posts an
 * event that forces the websocket to disconnect. getPrefs opens the file on every call; the first
 * time an encrypted file is opened, it moves any tokens already held in the plain file into it.
 */
package com.lorvivik.protect.sdk

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider
import org.greenrobot.eventbus.EventBus

class TokenStore {
    /**
     * Null means "not loaded yet". Once loaded, a missing key comes back as "" and stays cached,
     * so prefs are not read again until clearMemoryCache.
     */
    private var token: String? = null
    private var refreshToken: String? = null
    /**
     * Zero is also the "not loaded" marker, so a stored value of 0 is looked up in prefs again on
     * every call.
     */
    private var expireIn = 0
    private var createdAt: Long = 0

    /**
     * Reads prefs only while the cache is null and a context is given. With no context and nothing
     * cached it returns null.
     */
    fun getToken(context: Context?): String? {
        if (token == null && context != null) {
            token = getPrefs(context).getString(KEY_CURRENT_TOKEN, "")
        }
        return token
    }

    fun getRefreshToken(context: Context?): String? {
        if (refreshToken == null && context != null) {
            refreshToken = getPrefs(context).getString(KEY_REFRESH_TOKEN, "")
        }
        return refreshToken
    }

    /**
     * Loads the same way as getToken, but a stored 0 cannot be told apart from "not loaded", so
     * the 0 case queries prefs each time.
     */
    private fun getExpireIn(context: Context?): Int {
        if (expireIn == 0 && context != null) {
            expireIn = getPrefs(context).getInt(KEY_EXPIRE_IN, 0)
        }
        return expireIn
    }

    private fun getCreatedAt(context: Context?): Long {
        if (createdAt == 0L && context != null) {
            createdAt = getPrefs(context).getLong(KEY_CREATED_AT, 0)
        }
        return createdAt
    }

    /**
     * The steps run in a fixed order: delegate, then memory, then prefs, then the disconnect
     * event. So when the websocket reacts, the new tokens can already be read from memory and, if
     * a context was given, from disk. Without a context the tokens are kept only in memory.
     */
    fun setTokens(
        token: String,
        refreshToken: String,
        expireIn: Int,
        context: Context?
    ) {
        // Notify delegate
        LorvivikProtect.getTokenDelegate()?.setNewTokens(
            token,
            refreshToken,
            expireIn
        )

        // Save to object memory
        this.token = token
        this.refreshToken = refreshToken
        this.expireIn = expireIn
        // The creation time is taken here, in milliseconds since the epoch, rather than passed in
        // by the caller.
        createdAt = System.currentTimeMillis()

        // Save to shared prefs
        if (context != null) {
            val editor = getPrefs(context).edit()
            editor.putString(KEY_CURRENT_TOKEN, this.token)
            editor.putString(KEY_REFRESH_TOKEN, this.refreshToken)
            editor.putInt(KEY_EXPIRE_IN, this.expireIn)
            editor.putLong(KEY_CREATED_AT, createdAt)
            // commit writes synchronously, so the values are on disk before the disconnect event
            // below is posted.
            editor.commit()
            MyfoxLog.i(TAG, "Tokens set in shared prefs successfully")
        }

        // Send event to force websocket disconnection
        EventBus.getDefault().post(WebSocketClientAbstract.WebSocketForceDisconnect())

        // Token values are masked, and only the lifetime is logged.
        MyfoxLog.d(
            TAG,
            "Set access_token=***, refresh_token=***, expires_in=" + expireIn
        )
    }

    /**
     * Clearing goes through setTokens, so it also notifies the delegate with empty values, stores
     * "" and 0, and forces a websocket disconnect.
     */
    fun clearTokens(context: Context) {
        setTokens("", "", 0, context)
    }

    // A token only counts as empty when it is present and has no characters
    fun isTokenEmpty(context: Context): Boolean =
        getToken(context)?.isEmpty() == true || getRefreshToken(context)?.isEmpty() == true

    /**
     * Drops only the in-memory copies and leaves prefs untouched, so the next getter call with a
     * context reloads the stored values.
     */
    fun clearMemoryCache() {
        token = null
        refreshToken = null
        expireIn = 0
        createdAt = 0
    }

    companion object {
        private val TAG = "TokenStore"

        // Shared prefs file name
        private val SHARED_PREFS = "myfox.TOKEN_FILE"
        private val KEY_CURRENT_TOKEN = "CURRENT_TOKEN"
        private val KEY_REFRESH_TOKEN = "REFRESH_TOKEN"
        private val KEY_EXPIRE_IN = "EXPIRE_IN"
        private val KEY_CREATED_AT = "CREATED_AT"
        /**
         * Marker written into the encrypted file by the migration. When it is absent, getPrefs
         * runs the migration.
         */
        private val KEY_INITIALIZED = "INITIALIZED"

        /**
         * Synchronized on the companion, so two threads cannot open and migrate the encrypted file
         * at the same time. The file name is the current environment's tokenStorePrefix followed
         * by SHARED_PREFS, so each environment keeps its own tokens. Any exception while building
         * the encrypted prefs or migrating falls back to the plain file of the same name and
         * reports an analytics error.
         */
        @Synchronized
        private fun getPrefs(context: Context): SharedPreferences {

            var prefs: SharedPreferences
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API 23 is required to have Security library available
                try {
                    val spec = MasterKeys.AES256_GCM_SPEC

                    val aliasKey = MasterKeys.getOrCreate(spec)
                    // Key names use AES256_SIV, which is deterministic, so a given key name always
                    // maps to the same stored entry. Values use AES256_GCM.
                    prefs = EncryptedSharedPreferences.create(
                        LorvivikProtect.getCurrentEnvironment().tokenStorePrefix + SHARED_PREFS,
                        aliasKey,
                        context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )

                    // Migrate if needed
                    if (!prefs.contains(KEY_INITIALIZED)) {
                        migrateToEncryptedPrefs(context, prefs)
                    }
                    MyfoxLog.i(TAG, "Security library is available, use encrypted shared prefs")
                } catch (e: java.lang.Exception) {
                    MyfoxLog.e(
                        TAG,
                        "Unable to use encrypted shared prefs, fallback to non encrypted shared prefs",
                        e
                    )

                    // Send error to analytics in case of encryption failure
                    AnalyticsProvider.error(R.string.Event_Shared_Prefs_Encryption_Failed)

                    prefs = context.getSharedPreferences(
                        LorvivikProtect.getCurrentEnvironment().tokenStorePrefix + SHARED_PREFS,
                        Context.MODE_PRIVATE
                    )
                }
            } else {
                MyfoxLog.i(TAG, "Security library is not available, use clear shared prefs")
                prefs = context.getSharedPreferences(
                    LorvivikProtect.getCurrentEnvironment().tokenStorePrefix + SHARED_PREFS,
                    Context.MODE_PRIVATE
                )
            }

            return prefs
        }

        /**
         * Migrate tokens from clear prefs to encrypted prefs.
         * Copy tokens to encrypted prefs then delete tokens from clear prefs.
         *
         * @param context from which to read clear shared prefs.
         * @param encryptedSharedPrefs to which to save tokens.
         */
        private fun migrateToEncryptedPrefs(
            context: Context,
            encryptedSharedPrefs: SharedPreferences
        ) {
            MyfoxLog.i(
                TAG,
                "Migrate to encrypted prefs " + LorvivikProtect.getCurrentEnvironment()
                    .tokenStorePrefix + SHARED_PREFS
            )
            val clearPrefs = context.getSharedPreferences(
                LorvivikProtect.getCurrentEnvironment().tokenStorePrefix + SHARED_PREFS,
                Context.MODE_PRIVATE
            )

            // Fetch values from clear sh prefs
            val tmpToken = clearPrefs.getString(KEY_CURRENT_TOKEN, "")
            val tmpRefreshToken = clearPrefs.getString(KEY_REFRESH_TOKEN, "")
            val tmpExpireIn = clearPrefs.getInt(KEY_EXPIRE_IN, 0)
            val tmpCreatedAt = clearPrefs.getLong(KEY_CREATED_AT, 0)


            //Save values to encrypted shared prefs and set migration mode to true
            val encryptedEdit = encryptedSharedPrefs.edit()
            // Missing entries are copied as "" or 0, so even a store with no prior tokens gets all
            // four keys plus the marker.
            encryptedEdit.putString(KEY_CURRENT_TOKEN, tmpToken)
            encryptedEdit.putString(KEY_REFRESH_TOKEN, tmpRefreshToken)
            encryptedEdit.putInt(KEY_EXPIRE_IN, tmpExpireIn)
            encryptedEdit.putLong(KEY_CREATED_AT, tmpCreatedAt)
            encryptedEdit.putBoolean(KEY_INITIALIZED, true) // Migration mode = ON
            // This commit runs before the plain keys are removed below, so the tokens are written
            // to the encrypted file before they leave the plain one.
            encryptedEdit.commit()

            // Reset values in clear prefs
            val clearEdit = clearPrefs.edit()
            clearEdit.remove(KEY_CURRENT_TOKEN)
            clearEdit.remove(KEY_REFRESH_TOKEN)
            clearEdit.remove(KEY_EXPIRE_IN)
            clearEdit.remove(KEY_CREATED_AT)
            clearEdit.commit()
        }
    }
}
