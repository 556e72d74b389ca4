/*
 * Mutable builder that combines an instance type and an optional certificate builder into
 * RequestSettings; a null certificate builder gives null settings.
 */
package com.drarefen.epos.agent

class RequestSettingsBuilder(
    var instanceType: InstanceType = InstanceType.Default,
    var requestSettings: TrustedCertificateBuilder? = null
) {
    internal fun build(): RequestSettings {
        val eposInstanceType = instanceType
        val eposTrustedCertificate = requestSettings?.build()
        return RequestSettings(instanceType = eposInstanceType, requestSettings = eposTrustedCertificate)
    }
}
