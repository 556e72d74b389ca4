/*
 * Points every endpoint of the environment at one base URL, with a fixed SSO scope and a "test"
 * token store prefix, so the SDK can run against a single local server.
 */
package com.lorvivik.protect.sdk

/** Every address of the protect API on one local test server. */
class LocalEnvironment(url: String) : LorvivikProtectEnvironment() {
    override val apiUrl = url
    override val videoServerURL = url
    override val infoUrl = url
    override val sSoScope = "api.full"
    override val ssoUrl = url
    override val tahomaURL = url
    override val tokenStorePrefix = "test"
    override val redirectUrlSso = url
    override val websocketUrl = url
}
