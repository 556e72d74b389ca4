package com.lorvivik.protect.sdk.model

/**
 * True when the site has either a LorvivikProtectLink or a LorvivikProtectLink2Plus device.
 */
fun LorvivikProtectSite.hasLinkOrLink2PlusInstalled(): Boolean {
    return hasDevice(LorvivikProtectLink::class.java) || hasDevice(LorvivikProtectLink2Plus::class.java)
}
