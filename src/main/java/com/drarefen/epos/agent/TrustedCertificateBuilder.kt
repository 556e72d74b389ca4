package com.drarefen.epos.agent

/**
 * Specify trusted certificate and punctual user agent appending.
 */
class TrustedCertificateBuilder(
    var keystoreId: Int = 0,
    var keystorePassword: String = "",
    var userAgentAppending: String = ""
) {
    /**
     * Copies the current fields, so the unchanged defaults of 0 and empty strings pass through as
     * they are.
     */
    internal fun build(): TrustedCertificate {
        return TrustedCertificate(keystoreId = keystoreId, keystorePassword = keystorePassword, userAgentAppending = userAgentAppending)
    }
}
