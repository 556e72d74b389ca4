/*
 * Starts the InitManager login, either directly with a user id and password or through SSO. In the
 * SSO flow, SSOTokenManager first obtains tokens, then InitManager logs in with the access token.
 * During that flow, initManageListener relays each InitManager event to the caller's listener. It
 * also clears stored tokens on error, syncs TaHomaMiddleware when the app is ready to launch, and
 * unregisters itself after success or error. The SSO startLogin must set serverUrl, login and
 * loginManagerListener before any InitManager event arrives, because the relay reads all three.
 */
package com.lorvivik.tahoma.sso

import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPOvkApi
import com.drarefen.epos.models.local.EPLoginCredential
import com.lorvivik.tahoma.manager.TLoginManager
import com.lorvivik.tahoma.migration.TaHomaMiddleware

class SSOLoginManager {
    companion object {
        /**
         * A single shared instance is created on first access. Kotlin's default lazy is
         * synchronized, so concurrent first reads still get the same object.
         */
        val instance: SSOLoginManager by lazy { SSOLoginManager() }
    }

    /**
     * Only the SSO startLogin assigns this. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginManagerListener: InitListener

    val initManageListener: InitListener = object : InitListener {
        // Tokens are cleared for the serverUrl and login fields, not for the method's parameters.
        // The caller then receives the error with a null EPError.
        override fun onInitError(error: InitManager.InitError, epError: EPError?) {
            SSOTokenManager.instance.clearTokensForLogin(serverUrl, login)
            InitManager.getInstance().unregisterListener(this)
            loginManagerListener.onInitError(error, null)
        }

        override fun onInitSuccess() {
            InitManager.getInstance().unregisterListener(this)
            loginManagerListener.onInitSuccess()
        }

        // This event does not unregister the relay, so onInitSuccess or onInitError is still
        // expected afterwards.
        override fun onReadyToLaunch() {
            TaHomaMiddleware.syncInfo()
            loginManagerListener.onReadyToLaunch()
        }

        override fun onProgress(initMask: InitManager.AppInitMask) {
            loginManagerListener.onProgress(initMask)
        }
    }

    /**
     * Both fields stay empty until the SSO startLogin fills them. The password overload never
     * touches them.
     */
    var serverUrl: String = ""
    var login: String = ""

    /**
     * The caller's listener is registered with InitManager directly, so this path bypasses the
     * relay: no token clearing, no middleware sync and no unregistering.
     */
    fun startLogin(serverUrl: String, login: String, password: String, loginManagerListener: InitListener) {
        InitManager.getInstance().registerListener(loginManagerListener)

        val loginCredential = EPLoginCredential
                .UserIdPassword(login, password)
                .serverUrl(serverUrl)
                .initMask(TLoginManager.initMask)
                .cache(TLoginManager.cacheInitMask, InitManager.InitCache.PREFERENCE)
        // An API key pair is attached only for the three listed server URLs. Any other URL starts
        // login with no apiKeys call at all.
        when (serverUrl) {
            "https://ha102-1.overkiz.com" -> {
                loginCredential.apiKeys(
                    EPOvkApi("tahoma-android", "YOUR_API_KEY_HA102")
                )
            }
            "https://std5-1.overkiz.com" -> {
                loginCredential.apiKeys(
                    EPOvkApi("tahoma-ios", "YOUR_API_KEY_STD5")
                )
            }
            "https://ha101-1.overkiz.com" -> {
                loginCredential.apiKeys(
                    EPOvkApi("tahoma-android", "YOUR_API_KEY_HA101")
                )
            }
        }
        InitManager.getInstance().startLogin(loginCredential)
    }

    /**
     * Stores the login context, registers the token callbacks and then asks SSOTokenManager to
     * prepare tokens. Everything else happens inside those callbacks.
     */
    fun startLogin(
        serverUrl: String,
        login: String,
        password: String,
        ssoEnvironment: SSOEnvironment,
        loginListener: TLoginManager.LoginListener,
        initListener: InitListener
    ) {
        this.serverUrl = serverUrl
        this.login = login
        this.loginManagerListener = initListener
        // init must run before prepareForLogin below so that the token results have a listener to
        // reach.
        SSOTokenManager.instance.init(
            SSOPreferenceManager.instance,
            object : SSOTokenManager.SSOTokenManagerListener {
                override fun onTokenInitError(error: InitManager.InitError) {
                    // These serverUrl and login values are the method's parameters, captured by
                    // the anonymous object.
                    SSOTokenManager.instance.clearTokensForLogin(serverUrl, login)
                    loginManagerListener.onInitError(
                        error,
                        null
                    )
                    InitManager.getInstance().registerListener(initManageListener)
                }

                override fun onTokenStartLogin(
                    serverUrl: String,
                    login: String,
                    accessToken: String,
                    refreshToken: String
                ) {
                    // The relay is registered before login starts so that no InitManager event is
                    // missed.
                    InitManager.getInstance().registerListener(initManageListener)
                    // Here serverUrl is the value the token manager reports, which may differ from
                    // the one passed to startLogin.
                    TaHomaMiddleware.initTahomaMiddleware(serverUrl, accessToken, refreshToken)

                    val loginCredential = EPLoginCredential
                            .AccessToken(accessToken)
                            .serverUrl(serverUrl)
                            .initMask(TLoginManager.initMask)
                            .cache(TLoginManager.cacheInitMask, InitManager.InitCache.PREFERENCE)
                    when (serverUrl) {
                        "https://ha102-1.overkiz.com" -> {
                            loginCredential.apiKeys(
                                EPOvkApi("tahoma-android", "YOUR_API_KEY_HA102")
                            )
                        }
                        "https://std5-1.overkiz.com" -> {
                            loginCredential.apiKeys(
                                EPOvkApi("tahoma-ios", "YOUR_API_KEY_STD5")
                            )
                        }
                        "https://ha101-1.overkiz.com" -> {
                            loginCredential.apiKeys(
                                EPOvkApi("tahoma-android", "YOUR_API_KEY_HA101")
                            )
                        }
                    }
                    // The caller may decline. In that case the relay stays registered but no
                    // InitManager login begins.
                    if (loginListener.proceedWithLogin()) {
                        InitManager.getInstance().startLogin(loginCredential)
                    }
                }
            })
        // This starts token acquisition, and its outcome comes back through onTokenStartLogin or
        // onTokenInitError above.
        SSOTokenManager.instance.prepareForLogin(serverUrl, login, password, ssoEnvironment)
    }

    fun clearTokensForLogin(serverUrl: String, login: String) {
        SSOTokenManager.instance.clearTokensForLogin(serverUrl, login)
    }
}
