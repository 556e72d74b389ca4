package com.drarefen.epos.agent

/**
 * Specify trusted certificate and punctual user agent appending.
 */
data class TrustedCertificate(val keystoreId: Int = 0, val keystorePassword: String = "", val userAgentAppending: String = "")
