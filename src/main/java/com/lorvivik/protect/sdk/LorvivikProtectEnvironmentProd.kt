/*
 * Supplies fixed production endpoints as constant getters. Besides its host names, it differs from
 * pre-production in its token-store prefix and its tahoma host.
 */
package com.lorvivik.protect.sdk

class LorvivikProtectEnvironmentProd : LorvivikProtectEnvironment() {
    override val apiUrl: String
        get() = "https://api.myfox.io"
    override val videoServerURL: String
        get() = "https://video.myfox.io"
    override val infoUrl: String
        get() = "https://status-api.myfox.io"
    override val sSoScope: String
        get() = "api.full"
    override val ssoUrl: String
        get() = "https://sso.myfox.io"
    override val tahomaURL: String
        get() = "https://ha101-1.overkiz.com"
    override val tokenStorePrefix: String
        get() = ""
    override val redirectUrlSso: String
        get() = "https://api.myfox.io"
    /**
     * Secure websocket on the default port, as in pre-production.
     */
    override val websocketUrl: String
        get() = "wss://websocket.myfox.io/events/websocket"

}
