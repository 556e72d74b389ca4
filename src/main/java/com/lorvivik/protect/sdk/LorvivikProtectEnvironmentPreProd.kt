/*
 * Supplies fixed pre-production endpoints: every value is a getter returning a constant, with the
 * token prefix preprod, its own tahoma host and a secure websocket on the default port.
 */
package com.lorvivik.protect.sdk

class LorvivikProtectEnvironmentPreProd : LorvivikProtectEnvironment() {
    override val apiUrl: String
        get() = "https://api-preprod.myfox.io"

    override val videoServerURL: String
        get() = "https://video-preprod.myfox.io"

    override val infoUrl: String
        get() = "https://status-api-preprod.myfox.io"
    override val sSoScope: String
        get() = "api.full"
    override val ssoUrl: String
        get() = "https://sso-preprod.myfox.io"
    override val tahomaURL: String
        get() = "https://ha202-1.overkiz.com"
    override val tokenStorePrefix: String
        get() = "preprod"
    override val redirectUrlSso: String
        get() = "https://api-preprod.myfox.io"

    override val websocketUrl: String
        get() = "wss://websocket-preprod.myfox.io/events/websocket"
}
