/*
 * Switches for a site's services, each false unless the JSON sets it. Every property maps to its
 * snake-case key through @Json.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Services {
    @Json(name = "backup_sms")
    var backupSms: Boolean = false

    @Json(name = "lora_enabled")
    var loraEnabled: Boolean = false

    @Json(name = "mfa_service_enabled")
    var mfaServiceEnabled: Boolean = false

    @Json(name = "monitoring_enabled")
    var monitoringEnabled: Boolean = false

    @Json(name = "on_site_intervention_enabled")
    var onSiteInterventionEnabled: Boolean = false
}
