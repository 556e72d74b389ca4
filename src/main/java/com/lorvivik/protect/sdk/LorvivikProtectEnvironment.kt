/*
 * Declares the endpoint URLs, SSO scope, redirect URL and token-store prefix that each deployment
 * environment must supply; the dev, pre-production and production subclasses fill them in.
 */
package com.lorvivik.protect.sdk

abstract class LorvivikProtectEnvironment {
    abstract val apiUrl: String

    abstract val videoServerURL: String

    abstract val infoUrl: String

    abstract val sSoScope: String

    abstract val ssoUrl: String

    abstract val tahomaURL: String

    abstract val tokenStorePrefix: String

    abstract val redirectUrlSso: String

    abstract val websocketUrl: String
}
