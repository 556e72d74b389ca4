/*
 * Decides how a user signs in to a given server and login, using stored OAuth tokens where
 * possible and requesting new ones otherwise. The shared instance must get a preference store and
 * a listener through init before prepareForLogin runs. prepareForLogin checks the stored access
 * token, then the stored refresh token, then the password. Any token request goes through
 * createAccessToken, which stores the result in the preference store and re-enters prepareForLogin
 * on success. Outcomes reach the caller only through SSOTokenManagerListener: onTokenStartLogin
 * with both tokens, or onTokenInitError after the stored tokens for that server and login are
 * cleared.
 */
package com.lorvivik.tahoma.sso

import android.text.TextUtils
import android.util.Log
import com.drarefen.epos.listeners.SingleObjectOperationRunnable
import com.drarefen.epos.manager.AuthenticationManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPOAuthToken
import java.util.Calendar

class SSOTokenManager {

    companion object {
        const val TAG = "SSOTokenManager"

        const val DEFAULT_REFRESH_TOKEN_EXPIRY_IN_DAYS = 14
        /**
         * Fallback error when a failed token request does not match any of the recognised code and
         * message pairs.
         */
        val DEFAULT_TOKEN_CREATION_ERROR = InitManager.InitError.errorNotAuthenticated

        /**
         * prepareForLogin reads and refreshes tokens through this shared instance rather than
         * through the receiver, so the store passed to init on this instance is the one consulted.
         */
        val instance: SSOTokenManager by lazy { SSOTokenManager() }
    }

    private lateinit var preferenceManager: SSOTokenPreference
    /**
     * Set on each prepareForLogin call and read by createAccessToken, so a token request before
     * the first prepareForLogin finds it uninitialised.
     */
    lateinit var ssoEnvironment: SSOEnvironment
    private lateinit var ssoTokenListener: SSOTokenManagerListener

    fun init(
        preference: SSOTokenPreference,
        ssoTokenListener: SSOTokenManagerListener) {
        this.preferenceManager = preference
        this.ssoTokenListener = ssoTokenListener
    }

    /**
     * The listener is called at most once for the initial check, but a successful token request
     * calls this method again, which then notifies. Before init, the method only logs, and it
     * reports errorServer only if a listener was already set.
     */
    fun prepareForLogin(serverUrl: String, login: String, password: String, ssoEnvironment: SSOEnvironment) {
        if (!this::preferenceManager.isInitialized || !this::ssoTokenListener.isInitialized) {
            Log.d(TAG, "SSOTokenManager not initialize. Make sure you call the init() method before")

            if (this::ssoTokenListener.isInitialized) {
                this.ssoTokenListener.onTokenInitError(InitManager.InitError.errorServer)
            }

            return
        }

        this.ssoEnvironment = ssoEnvironment

        val ssoTokenCreateListener = object :
            SSOTokenCreateListener {
            override fun onTokenCreatedSuccess(
                serverUrl: String,
                login: String,
                accessToken: String,
                accessTokenExpiryTimeStamp: Long,
                refreshToken: String,
                refreshTokenExpiryTimeStamp: Long
            ) {
                // Tokens were just stored by createAccessToken, so this second pass normally finds
                // a valid access token and calls onTokenStartLogin. The empty password keeps
                // credentials from being sent a second time.
                prepareForLogin(serverUrl, login, password = "", ssoEnvironment)
            }

            override fun onTokenCreatedFailed(error: EPError?) {
                // Matching is on exact code and message text. A null error, or a 400 with any
                // other message, falls through to the default.
                val initError = if (error?.errorCode == "400" && error.errorString == "Invalid credentials")
                    InitManager.InitError.errorBadCredentials
                else if (error?.errorCode == "400" && error.errorString == "Too many failed attempts, Account is temporarily banned")
                    InitManager.InitError.errorAccountLock
                else if (error?.errorCode == "401")
                    InitManager.InitError.errorProductNotActivated
                else
                    DEFAULT_TOKEN_CREATION_ERROR

                notifyInitError(serverUrl, login, initError ?: DEFAULT_TOKEN_CREATION_ERROR)
            }
        }

        // One timestamp in milliseconds is used for both checks, so the access token and refresh
        // token are judged at the same instant.
        val checkTimeStamp: Long = Calendar.getInstance().timeInMillis

        if (instance.isAccessTokenValid(serverUrl, login, checkTimeStamp)) {
            notifyStartLogin(
                serverUrl,
                login,
                getAccessToken(serverUrl, login),
                getRefreshToken(serverUrl, login)
            )
        } else if (instance.isRefreshTokenValid(serverUrl, login, checkTimeStamp)) {
            instance.handleRefreshTokenExpiryWithExpiryCheck(
                serverUrl,
                login,
                password,
                instance.getRefreshToken(serverUrl, login),
                ssoTokenCreateListener)
        } else {
            // With no password, login is only possible from stored tokens, so an empty one ends in
            // errorNotAuthenticated with the tokens cleared.
            if (!TextUtils.isEmpty(password)) {
                instance.createAccessToken(
                    CreateTokenOperation.FROM_CREDENTIALS,
                    serverUrl,
                    login,
                    password,
                    refreshToken = "",
                    ssoTokenCreateListener)
            } else {
                notifyInitError(serverUrl, login, InitManager.InitError.errorNotAuthenticated)
            }
        }
    }

    /**
     * Does nothing before init, because clearAllTokens checks that the store is set.
     */
    fun clearTokensForLogin(serverUrl: String, login: String) {
        clearAllTokens(serverUrl, login)
    }

    /**
     * Tries the refresh token first. Any refresh failure is answered with a credentials request
     * using the same password, even an empty one, and only that second outcome reaches
     * tokenListener.
     */
    private fun handleRefreshTokenExpiryWithExpiryCheck(
        serverUrl: String,
        login: String,
        password: String,
        refreshToken: String,
        tokenListener: SSOTokenCreateListener?
    ) {
        createAccessToken(
            CreateTokenOperation.FROM_REFRESH_TOKEN,
            serverUrl,
            login,
            password,
            refreshToken,
            object : SSOTokenCreateListener {
                override fun onTokenCreatedSuccess(
                    serverUrl: String,
                    login: String,
                    accessToken: String,
                    accessTokenExpiryTimeStamp: Long,
                    refreshToken: String,
                    refreshTokenExpiryTimeStamp: Long
                ) {
                    tokenListener?.onTokenCreatedSuccess(
                        serverUrl,
                        login,
                        accessToken,
                        accessTokenExpiryTimeStamp,
                        refreshToken,
                        refreshTokenExpiryTimeStamp)
                }

                override fun onTokenCreatedFailed(error: EPError?) {
                    createAccessToken(
                        CreateTokenOperation.FROM_CREDENTIALS,
                        serverUrl,
                        login,
                        password,
                        refreshToken = "",
                        tokenListener)
                }
            })
    }

    /**
     * On success, the old tokens for this server and login are cleared and the new pair is stored
     * before tokenListener is told, so a listener that reads the store sees the new values. A
     * false flag or a null token counts as failure and passes on the error, which may itself be
     * null.
     */
    internal fun createAccessToken(
        operationType: CreateTokenOperation,
        serverUrl: String,
        login: String,
        password: String,
        refreshToken: String,
        tokenListener: SSOTokenCreateListener?
    ) {
        val runnable = object :
            SingleObjectOperationRunnable<EPOAuthToken> {
            override fun run(success: Boolean, successObject: EPOAuthToken?, error: EPError?) {
                Log.d(TAG, "Token creation success = $success")

                if (success && successObject != null) {
                    clearAllTokens(serverUrl, login)
                    setSSOTokenForLogin(
                        serverUrl,
                        login,
                        successObject.accessToken,
                        getAccessTokenExpiryTimeStamp(successObject),
                        successObject.refreshToken,
                        getRefreshTokenExpiryTimeStamp(successObject)
                    )

                    // Expiry timestamps are computed again here from the current time, so they can
                    // be a few milliseconds later than the values just stored.
                    tokenListener?.onTokenCreatedSuccess(
                        serverUrl,
                        login,
                        successObject.accessToken,
                        getAccessTokenExpiryTimeStamp(successObject),
                        successObject.refreshToken,
                        getRefreshTokenExpiryTimeStamp(successObject)
                    )
                } else {
                    tokenListener?.onTokenCreatedFailed(error)
                }
            }
        }

        // The credentials request sends login and password, and the refresh request sends only the
        // refresh token. Both use the client id, secret id and OAuth URL from ssoEnvironment.
        when (operationType) {
            CreateTokenOperation.FROM_CREDENTIALS ->
                AuthenticationManager.getInstance().startRequestOAuthV2Token(ssoEnvironment.oauthServerUrl, login, password, ssoEnvironment.clientId, ssoEnvironment.secretId, runnable)

            CreateTokenOperation.FROM_REFRESH_TOKEN ->
                AuthenticationManager.getInstance().startRequestOAuthV2Token(ssoEnvironment.oauthServerUrl, refreshToken, ssoEnvironment.clientId, ssoEnvironment.secretId, runnable)
        }
    }

    /**
     * Adds the server's lifetime in seconds to the current time. For example, expiresIn = 3600
     * gives now plus 3,600,000 ms.
     */
    internal fun getAccessTokenExpiryTimeStamp(token: EPOAuthToken): Long {
        val expiryTimeCal: Calendar = Calendar.getInstance()
        expiryTimeCal.add(Calendar.SECOND, token.expiresIn)

        return expiryTimeCal.timeInMillis
    }

    /**
     * For example, refreshExpiresIn = 0 gives 14 × 24 × 60 × 60 = 1,209,600 seconds, so the token
     * expires 14 days from now.
     */
    internal fun getRefreshTokenExpiryTimeStamp(token: EPOAuthToken): Long {
        val expiryTimeCal: Calendar = Calendar.getInstance()
        // Without a server value, the refresh token lasts the default number of days, expressed in seconds
        val refreshTokenTimeInSeconds: Int = if (token.refreshExpiresIn != 0) token.refreshExpiresIn else DEFAULT_REFRESH_TOKEN_EXPIRY_IN_DAYS * 24 * 60 * 60
        expiryTimeCal.add(Calendar.SECOND, refreshTokenTimeInSeconds)

        return expiryTimeCal.timeInMillis
    }

    internal fun setSSOTokenForLogin(serverUrl: String,
                                     login: String,
                                     accessToken: String,
                                     accessTokenExpiryTimeStamp: Long,
                                     refreshToken: String,
                                     refreshTokenExpiryTimeStamp: Long) {
        preferenceManager.setSSOAccessToken(serverUrl, login, accessToken, accessTokenExpiryTimeStamp, refreshToken, refreshTokenExpiryTimeStamp)
    }

    internal fun clearAllTokens(serverUrl: String, login: String) {
        if (this::preferenceManager.isInitialized) {
            preferenceManager.clearSSOToken(serverUrl, login)
        }
    }

    /**
     * Like the other store getters, this throws if init has not set the store.
     */
    internal fun getAccessToken(serverUrl: String, login: String): String {
        return preferenceManager.getSSOAccessToken(serverUrl, login)
    }

    private fun getRefreshToken(serverUrl: String, login: String ): String {
        return preferenceManager.getSSORefreshToken(serverUrl, login)
    }

    private fun getAccessTokenExpirationTime(serverUrl: String, login: String): Long {
        return preferenceManager.getSSOAccessTokenExpiry(serverUrl, login)
    }

    private fun getRefreshTokenExpirationTime(serverUrl: String, login: String): Long {
        return preferenceManager.getSSORefreshTokenExpiry(serverUrl, login)
    }

    /**
     * The comparison is strict, so a token whose expiry equals the check time counts as expired.
     * An empty token is invalid even with a future expiry.
     */
    private fun isAccessTokenValid(serverUrl: String, login: String, timeStampToCompare: Long): Boolean {
        return timeStampToCompare < getAccessTokenExpirationTime(serverUrl, login) && getAccessToken(serverUrl, login).isNotEmpty()
    }

    private fun isRefreshTokenValid(serverUrl: String, login: String, timeStampToCompare: Long): Boolean {
        return timeStampToCompare < getRefreshTokenExpirationTime(serverUrl, login) && getRefreshToken(serverUrl, login).isNotEmpty()
    }

    private fun notifyStartLogin(serverUrl: String, login: String, accessToken: String, refreshToken: String) {
        ssoTokenListener.onTokenStartLogin(serverUrl, login, accessToken, refreshToken)
    }

    /**
     * Stored tokens are cleared before the listener runs, so a retry from the listener starts
     * without stale tokens.
     */
    private fun notifyInitError(serverUrl: String, login: String, initError: InitManager.InitError) {
        clearAllTokens(serverUrl, login)

        ssoTokenListener.onTokenInitError(initError)
    }

    /**
     * Getters default to an empty string and 0. An implementation that does not override them
     * never yields a valid token, so every login needs a password.
     */
    interface SSOTokenPreference {
        fun getSSOAccessToken(serverUrl: String, login: String): String = ""

        fun getSSORefreshToken(serverUrl: String, login: String): String = ""

        fun getSSOAccessTokenExpiry(serverUrl: String, login: String): Long = 0

        fun getSSORefreshTokenExpiry(serverUrl: String, login: String): Long = 0

        fun setSSOAccessToken(
            serverUrl: String,
            login: String,
            accessToken: String,
            accessTokenExpiryTimeStamp: Long,
            refreshToken: String,
            refreshTokenExpiryTimeStamp: Long)

        fun clearSSOToken(serverUrl: String, login: String)
    }

    interface SSOTokenManagerListener {
        fun onTokenStartLogin(serverUrl: String, login: String, accessToken: String, refreshToken: String)

        fun onTokenInitError(error: InitManager.InitError)
    }

    /**
     * Internal callback between a token request and its caller. It carries the stored values on
     * success, or the raw error on failure.
     */
    internal interface SSOTokenCreateListener {
        fun onTokenCreatedSuccess(
            serverUrl: String,
            login: String,
            accessToken: String,
            accessTokenExpiryTimeStamp: Long,
            refreshToken: String,
            refreshTokenExpiryTimeStamp: Long)

        fun onTokenCreatedFailed(error: EPError?)
    }

    /**
     * Chooses which of the two request forms createAccessToken sends.
     */
    internal enum class CreateTokenOperation {
        FROM_CREDENTIALS,
        FROM_REFRESH_TOKEN
    }
}
