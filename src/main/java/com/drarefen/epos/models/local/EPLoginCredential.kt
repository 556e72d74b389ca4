package com.drarefen.epos.models.local

import com.drarefen.epos.EPOS
import com.drarefen.epos.extension.encodeUri
import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.InitManager.InitCache
import com.drarefen.epos.manager.InitManager.LoginType
import com.drarefen.epos.models.EPOvkApi

/**
 * Used during the login process.
 */
sealed class EPLoginCredential {

    /**
     * The type of login informs about the EPOS login parser that should be used to parse the server response.
     * @return [InitManager.LoginType]
     */
    abstract val loginType: LoginType

    /**
     * Clean the server url.
     * Delete all '/' from the end of the url
     * @param serverUrl Url of the server
     * @return String cleaned server url
     */
    private fun cleanBaseServerUrl(serverUrl: String): String {
        /* Removing all slash in the last url character */
        var finalUrl = serverUrl
        while (finalUrl.endsWith("/")) {
            finalUrl = finalUrl.substring(0, finalUrl.length - 1)
        }

        return finalUrl
    }

    /**
     * The URL of the epOS server.
     */
    var primaryServer: String = ""
        private set

    /**
     * Null means no backup server; serverUrl leaves it null when none is given.
     */
    var backupServer: String? = null
        private set

    /**
     * The API Keys used to access the epOVK server.
     */
    var apiKey: EPOvkApi? = null
        private set

    /**
     * The init mask informs about data required to retrieve before [EPOS.login] returns.
     */
    var initMask: Long = InitManager.DefaultInitMask()
        /**
         * validate logs an error when this is 0.
         */
        private set

    /**
     * The init mask of the data handled by the cache, set with [cache].
     */
    var cacheInitMask: Long = InitManager.DefaultInitMask()
        /**
         * Holds the default mask even while cacheType is NONE; both change only through cache().
         */
        private set

    var cacheType: InitCache = InitCache.NONE
        private set

    /**
     * Set the server url used for the authentication call.
     * @param primaryServer String the url to the epOS server.
     * @param backupServer String the url to the fallback epOS server in case the primary is not available
     * @return [EPLoginCredential] to continue chain fluent set of the login arguments.
     * @see [EPLoginCredential] to continue chain fluent set of the login arguments.
     */
    @JvmOverloads
    fun serverUrl(primaryServer: String, backupServer: String? = null): EPLoginCredential {
        this.primaryServer = cleanBaseServerUrl(primaryServer)
        // Only a given backup URL is cleaned; null stays null.
        this.backupServer = backupServer?.let { cleanBaseServerUrl(it) }
        return this
    }

    /**
     * Set the EPOVK Api keys used for the authentication all.
     * @param apiKey EPOvkApi the API keys to access the epOVK Services.
     * @return [EPLoginCredential] to continue chain fluent set of the login arguments.
     * @see [EPLoginCredential] to continue chain fluent set of the login arguments.
     */
    fun apiKeys(apiKey: EPOvkApi): EPLoginCredential {
        this.apiKey = apiKey
        return this
    }

    /**
     * Set the needed data required for a successful authentication.
     * @param initMask Long init mask is used to inform '[InitManager]' types. The default value is '[InitManager.DefaultInitMask]'
     * @return [EPLoginCredential] to continue chain fluent set of the login arguments.
     * @see [EPLoginCredential] to continue chain fluent set of the login arguments.
     */
    fun initMask(initMask: Long): EPLoginCredential {
        this.initMask = initMask
        return this
    }

    /**
     * Set the cache used for the authentication.
     * @param cacheInitMask Long init mask of the cached data, using '[InitManager]' types.
     * @param cacheType InitCache the type of cache. The default value is [InitCache.PREFERENCE]
     * @return [EPLoginCredential] to continue chain fluent set of the login arguments.
     * @see [EPLoginCredential] to continue chain fluent set of the login arguments.
     */
    @JvmOverloads
    fun cache(cacheInitMask: Long, cacheType: InitCache = InitCache.PREFERENCE): EPLoginCredential {
        this.cacheInitMask = cacheInitMask
        this.cacheType = cacheType
        return this
    }


    /**
     * Get the default query required by all [EPLoginCredential] types.
     *
     * @return String the api key part of the query, or an empty string when no [apiKey] is set.
     */
    fun getDefaultQuery(): String {
        var s = ""
        apiKey?.let {
            // The trailing '&' lets each subclass append its own fields directly. With no apiKey
            // the string is empty and the query starts with those fields.
            s += "apiKey=${it.apiKey}&applicationId=${it.appId}&"
        }
        return s
    }


    /**
     * Validate the credentials before trying to login on an epOS server.
     * Subclass can override this method to achieve their own specific validation by calling it's super first.
     * Existing verifier :
     *      1) epos url is not empty
     *      2) verify if the [initMask] is not empty
     */
    @Throws(IllegalArgumentException::class)
    open fun validate() {

        // EPOS Server to reach is mandatory and cannot be empty
        if (primaryServer.isEmpty()) EPOS.log.e("Login", "primaryServer cannot be empty")

        // Init Mask is required but not mandatory.
        if (initMask == 0L) EPOS.log.e(
            "Login",
            "initMask cannot be empty. Use [InitManager.DefaultInitMask] or create custom"
        )
    }


    /**
     * Return an [EPLoginCredential] with the given userId and password.
     *
     * @param userId String The user name of the user. It can be empty, but in such a case the {@link #userPassword}
     * must not be empty.
     * @param userPassword String The user password. It can be empty, but in that case the {@link #userId} must not be empty.
     * @see [EPLoginCredential] to continue chain fluent set of the login arguments.
     */
    data class UserIdPassword(
        val userId: String,
        val userPassword: String
    ) : EPLoginCredential() {

        /**
         * The login type selects the parser for the server response.
         */
        override val loginType: LoginType get() = LoginType.USER_ID_PASSWORD

        /**
         * The query string used to reach the epOS server.
         * @return String the current query.
         */
        override fun getQuery(): String {
            // userId goes through encodeUtf8 and userPassword through encodeUri, so the two may be
            // encoded differently.
            return "${getDefaultQuery()}userId=${userId.encodeUtf8()}&userPassword=${userPassword.encodeUri()}"
        }

        /**
         * Validate the credentials before trying to login on an epOS server.
         * Existing verifier :
         *      1) credentials : userId must be not empty or userPassword must not be empty
         */
        override fun validate() {
            // The base checks run first for every type. All checks only log through EPOS.log.e and
            // do not throw, so validate returns normally even for invalid credentials.
            super.validate()

            // userId or userPassword
            if (userId.isEmpty() && userPassword.isEmpty()) EPOS.log.e(
                "Login",
                "userId or password cannot be empty"
            )
        }
    }

    /**
     * Return an [EPLoginCredential] with the given userId and SsoToken.
     *
     * @param userId String The user name of the user. It can be empty, but in such a case the {@link #ssoToken}
     * must not be empty.
     * @param ssoToken String The user sso token. It can be empty, but in that case the {@link #userId} must not be empty.
     * @see [EPLoginCredential] to continue chain fluent set of the login arguments.
     */
    data class UserIdSsoToken(
        val userId: String,
        val ssoToken: String
    ) : EPLoginCredential() {

        override val loginType: LoginType get() = LoginType.USER_ID_SSO_TOKEN

        /**
         * The query string used to reach the epOS server.
         * @return String the current query.
         */
        override fun getQuery(): String {
            // Both userId and ssoToken go through encodeUtf8.
            return "${getDefaultQuery()}userId=${userId.encodeUtf8()}&ssoToken=${ssoToken.encodeUtf8()}"
        }

        /**
         * Validate the credentials before trying to login on an epOS server.
         * Existing verifier :
         *      1) credentials : userId must be not empty or ssoToken must not be empty
         */
        override fun validate() {
            // Logs only when both userId and ssoToken are empty; one of them alone is accepted.
            super.validate()

            // userId or ssoToken
            if (userId.isEmpty() && ssoToken.isEmpty()) EPOS.log.e(
                "Login",
                "userId or ssoToken cannot be empty"
            )
        }
    }

    /**
     * Return an [EPLoginCredential] with the given Jwt.
     *
     * @param jwt String The json web token.
     * @see [EPLoginCredential] to continue chain fluent set of the login arguments.
     */
    data class Jwt(
        val jwt: String
    ) : EPLoginCredential() {

        override val loginType: LoginType get() = LoginType.JWT

        /**
         * The query string used to reach the epOS server.
         * @return String the current query.
         */
        override fun getQuery(): String {
            return "${getDefaultQuery()}jwt=$jwt"
        }

        /**
         * Validate the credentials before trying to login on an epOS server.
         * Existing verifier :
         *      1) credentials : jwt must be not empty
         */
        override fun validate() {
            super.validate()

            // jwt must be not empty
            if (jwt.isEmpty()) EPOS.log.e("Login", "jwt cannot be empty")
        }
    }

    /**
     * Return an [EPLoginCredential] with the given access token.
     *
     * @param accessToken String The access token. It must not be empty.
     * @see [EPLoginCredential] to continue chain fluent set of the login arguments.
     */
    data class AccessToken(
        val accessToken: String
    ) : EPLoginCredential() {

        override val loginType: LoginType get() = LoginType.ACCESS_TOKEN

        /**
         * The query string used to reach the epOS server.
         * @return String the current query.
         */
        override fun getQuery(): String {
            return "${getDefaultQuery()}accessToken=$accessToken"
        }

        /**
         * Validate the credentials before trying to login on an epOS server.
         * Existing verifier :
         *      1) credentials : accessToken must be not empty
         */
        override fun validate() {
            super.validate()

            // accessToken must be not empty
            if (accessToken.isEmpty()) EPOS.log.e("Login", "accessToken cannot be empty")
        }
    }

    /**
     * Return an [EPLoginCredential] Demo.
     */
    data class DemoLogin(

        /**
         * A demo account can have user to login to
         */
        val login: String
    ) : EPLoginCredential() {
        override val loginType: LoginType
            get() = LoginType.DEMO

        /**
         * The demo query is empty: getDefaultQuery is not used, so no apiKey is sent, and login is
         * not part of the query.
         */
        override fun getQuery(): String {
            return ""
        }
    }

    /**
     * Return the query string used in the current [EPLoginCredential].
     */
    abstract fun getQuery(): String
}
