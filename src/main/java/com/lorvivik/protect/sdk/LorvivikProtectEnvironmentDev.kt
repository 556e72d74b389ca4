/*
 * Supplies development endpoints whose host names embed an environment number, so each numbered
 * dev stack gets its own API, status, SSO, video and websocket hosts. The scope, token prefix and
 * tahoma URL are fixed getters, while the host-based values are set once in the constructor.
 */
package com.lorvivik.protect.sdk

class LorvivikProtectEnvironmentDev : LorvivikProtectEnvironment {
    override val apiUrl: String
    override val infoUrl: String
    override val ssoUrl: String
    override val sSoScope: String
        get() = "api.full"
    override val tokenStorePrefix: String
        get() = "dev"
    override val redirectUrlSso: String
    override val tahomaURL: String
        get() = "https://std5-1.overkiz.com"
    override val videoServerURL: String
    override val websocketUrl: String
    val envNumber: Int

    /**
     * Uses devEnv as given, with no fallback. useMockoon only redirects apiUrl to localhost; SSO,
     * status, video and websocket still use the numbered dev hosts, so devEnv 3 gives dev3-sso and
     * dev3-video.
     */
    constructor(devEnv: Int, useMockoon: Boolean) {
        apiUrl = if (useMockoon) "http://localhost:8080" else "https://dev$devEnv-api.myfox.io"
        infoUrl = "https://dev$devEnv-status-api.myfox.io"
        ssoUrl = "https://dev$devEnv-sso.myfox.io"
        redirectUrlSso = "https://dev$devEnv-api.myfox.io"
        // Plain ws on port 8001, unlike the wss endpoints on the default port in the other
        // environments.
        websocketUrl = "ws://dev$devEnv-api.myfox.io:8001/events/websocket"
        videoServerURL = "https://dev$devEnv-video.myfox.io"
        envNumber = devEnv
    }

    // Non-positive environment numbers fall back to environment 5
    constructor(devEnv: Int) : this(if (devEnv <= 0) 5 else devEnv, false)

    constructor() : this(5, false)
}
