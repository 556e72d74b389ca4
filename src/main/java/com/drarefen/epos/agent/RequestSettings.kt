/*
 * Pairs an instance type, by default Default, with an optional trusted certificate.
 */
package com.drarefen.epos.agent

data class RequestSettings(
    val instanceType: InstanceType = InstanceType.Default,
    val requestSettings: TrustedCertificate? = null
) {
}
