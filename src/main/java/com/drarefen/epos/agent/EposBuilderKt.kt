/*
 * Provides DSL extensions that store request and certificate settings on the builder. It also
 * provides loadRequestSettings, which startEpos runs before build to push those settings into the
 * request managers.
 */
@file:JvmName("EposBuilderKt")

package com.drarefen.epos.agent

import com.drarefen.epos.requests.EPRequestManager

fun EposConfigBuilder.loadRequestSettings() {
    requestDefaults.instanceType.createRequestManagerInstance(context)
    val requestSettings = requestDefaults.requestSettings
    // Without a trustedCertificate block, only the instance is created and the keystore and
    // user-agent settings are left untouched.
    if (requestSettings != null) {
        requestManagerFactory.getRequestManager()
            .setSettingsHandler(context, requestSettings.keystoreId, requestSettings.keystorePassword, requestSettings.userAgentAppending)
        EPRequestManager.getInstance().setUserAgentAppending(requestSettings.userAgentAppending)
    }
}


fun EposConfigBuilder.requestSettings(block: RequestSettingsBuilder.() -> Unit) {
    // A second requestSettings call replaces the earlier settings instead of merging with them.
    requestDefaults = RequestSettingsBuilder().apply(block)
}

fun RequestSettingsBuilder.trustedCertificate(block: TrustedCertificateBuilder.() -> Unit) {
    requestSettings = TrustedCertificateBuilder()
        .apply(block)
}
