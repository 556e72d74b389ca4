/*
 * Holds one Moshi-serialised cart-service payload with two CVR entries and seven nested
 * cart-service entries, each null until set. Its Moshi adapter also reads and writes an isSelected
 * flag, which this class inherits through ApiParamCartService.
 */
package com.lorvivik.protect.sdk.model

import com.lorvivik.protect.sdk.model.api.parameter.ApiParamCartService
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamCvrCartService
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdaterApiParamCartService : ApiParamCartService() {
  var cvr_7: ApiParamCvrCartService? = null
  var cvr_30: ApiParamCvrCartService? = null
  @Json(name="internet_backup_sms")
  var internetBackupSms: ApiParamCartService? = null
  @Json(name="internet_backup_lora")
  var internetBackupLora: ApiParamCartService? = null
  @Json(name="link_over_gsm")
  var linkOverGsm: ApiParamCartService? = null
  var monitoring: ApiParamCartService? = null
  @Json(name="monitoring_axa_fr")
  var monitoringAxaFr: ApiParamCartService? = null
  @Json(name="on_site_intervention")
  var onSiteIntervention: ApiParamCartService? = null
  @Json(name="on_site_intervention_and_monitoring")
  var onSiteInterventionAndMonitoring: ApiParamCartService? = null
}
