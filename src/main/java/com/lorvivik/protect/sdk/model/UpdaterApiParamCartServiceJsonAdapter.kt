/*
 * Converts UpdaterApiParamCartService to and from a JSON object by hand-matching key names, so no
 * reflection is needed at runtime. fromJson collects each known key into a local plus a "was seen"
 * flag, then builds a fresh instance and copies over only the keys that were seen. toJson writes
 * all ten keys in a fixed order. The delegate adapters are resolved once from the Moshi instance
 * at construction and reused on every call, so the adapter can be shared.
 */
package com.lorvivik.protect.sdk.model

import com.lorvivik.protect.sdk.model.api.parameter.ApiParamCartService
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamCvrCartService
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UpdaterApiParamCartServiceJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdaterApiParamCartService>() {
  /**
   * selectName returns the position in this list, so this order must match the when branches in
   * fromJson; for example "monitoring" is index 5 and "selected" is index 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cvr_7", "cvr_30",
      "internet_backup_sms", "internet_backup_lora", "link_over_gsm", "monitoring",
      "monitoring_axa_fr", "on_site_intervention", "on_site_intervention_and_monitoring",
      "selected")

  /**
   * One nullable delegate serves both CVR keys; the final argument names the property for Moshi's
   * error reporting.
   */
  private val nullableApiParamCvrCartServiceAdapter: JsonAdapter<ApiParamCvrCartService?> =
      moshi.adapter<ApiParamCvrCartService?>(ApiParamCvrCartService::class.java, emptySet(), "cvr_7")

  private val nullableApiParamCartServiceAdapter: JsonAdapter<ApiParamCartService?> =
      moshi.adapter<ApiParamCartService?>(ApiParamCartService::class.java, emptySet(), "internetBackupSms")

  /**
   * Non-null Boolean adapter, so a JSON null for "selected" is rejected in fromJson rather than
   * stored.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isSelected")

  /**
   * The capacity 48 equals 21 characters of "GeneratedJsonAdapter(", plus 26 of the class name,
   * plus 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("UpdaterApiParamCartService").append(')') }

  public override fun fromJson(reader: JsonReader): UpdaterApiParamCartService {
    var cvr_7: ApiParamCvrCartService? = null
    var cvr_30: ApiParamCvrCartService? = null
    var internetBackupSms: ApiParamCartService? = null
    var internetBackupLora: ApiParamCartService? = null
    var linkOverGsm: ApiParamCartService? = null
    var monitoring: ApiParamCartService? = null
    var monitoringAxaFr: ApiParamCartService? = null
    var onSiteIntervention: ApiParamCartService? = null
    var onSiteInterventionAndMonitoring: ApiParamCartService? = null
    var isSelected: Boolean? = null
    // These flags tell an absent key apart from an explicit JSON null, since both leave the local
    // value null.
    var cvr_7_set: Boolean = false
    var cvr_30_set: Boolean = false
    var internetBackupSms_set: Boolean = false
    var internetBackupLora_set: Boolean = false
    var linkOverGsm_set: Boolean = false
    var monitoring_set: Boolean = false
    var monitoringAxaFr_set: Boolean = false
    var onSiteIntervention_set: Boolean = false
    var onSiteInterventionAndMonitoring_set: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit null for any nested key is accepted and recorded as seen.
      when (reader.selectName(options)) {
        0 -> {
          cvr_7 = nullableApiParamCvrCartServiceAdapter.fromJson(reader)
          cvr_7_set = true
        }
        1 -> {
          cvr_30 = nullableApiParamCvrCartServiceAdapter.fromJson(reader)
          cvr_30_set = true
        }
        2 -> {
          internetBackupSms = nullableApiParamCartServiceAdapter.fromJson(reader)
          internetBackupSms_set = true
        }
        3 -> {
          internetBackupLora = nullableApiParamCartServiceAdapter.fromJson(reader)
          internetBackupLora_set = true
        }
        4 -> {
          linkOverGsm = nullableApiParamCartServiceAdapter.fromJson(reader)
          linkOverGsm_set = true
        }
        5 -> {
          monitoring = nullableApiParamCartServiceAdapter.fromJson(reader)
          monitoring_set = true
        }
        6 -> {
          monitoringAxaFr = nullableApiParamCartServiceAdapter.fromJson(reader)
          monitoringAxaFr_set = true
        }
        7 -> {
          onSiteIntervention = nullableApiParamCartServiceAdapter.fromJson(reader)
          onSiteIntervention_set = true
        }
        8 -> {
          onSiteInterventionAndMonitoring = nullableApiParamCartServiceAdapter.fromJson(reader)
          onSiteInterventionAndMonitoring_set = true
        }
        // A JSON null here throws, naming both the property and the JSON key; if the key is
        // absent, the value stays null.
        9 -> isSelected = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isSelected", "selected", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value are consumed so the reader stays positioned at the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The instance is built only after the whole object is read, so a throw part-way through never
    // yields a half-filled result.
    val result = UpdaterApiParamCartService()
    // Only keys that were seen are assigned, so absent keys keep the constructor defaults while an
    // explicit null still writes null.
    if (cvr_7_set) {
      result.cvr_7 = cvr_7
    }
    if (cvr_30_set) {
      result.cvr_30 = cvr_30
    }
    if (internetBackupSms_set) {
      result.internetBackupSms = internetBackupSms
    }
    if (internetBackupLora_set) {
      result.internetBackupLora = internetBackupLora
    }
    if (linkOverGsm_set) {
      result.linkOverGsm = linkOverGsm
    }
    if (monitoring_set) {
      result.monitoring = monitoring
    }
    if (monitoringAxaFr_set) {
      result.monitoringAxaFr = monitoringAxaFr
    }
    if (onSiteIntervention_set) {
      result.onSiteIntervention = onSiteIntervention
    }
    if (onSiteInterventionAndMonitoring_set) {
      result.onSiteInterventionAndMonitoring = onSiteInterventionAndMonitoring
    }
    // An absent "selected" keeps whatever isSelected the new instance already holds from its base
    // class.
    result.isSelected = isSelected ?: result.isSelected
    return result
  }

  /**
   * Null nested fields go through the writer's own null handling, so whether those keys appear
   * depends on its serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: UpdaterApiParamCartService?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cvr_7")
    nullableApiParamCvrCartServiceAdapter.toJson(writer, value_.cvr_7)
    writer.name("cvr_30")
    nullableApiParamCvrCartServiceAdapter.toJson(writer, value_.cvr_30)
    writer.name("internet_backup_sms")
    nullableApiParamCartServiceAdapter.toJson(writer, value_.internetBackupSms)
    writer.name("internet_backup_lora")
    nullableApiParamCartServiceAdapter.toJson(writer, value_.internetBackupLora)
    writer.name("link_over_gsm")
    nullableApiParamCartServiceAdapter.toJson(writer, value_.linkOverGsm)
    writer.name("monitoring")
    nullableApiParamCartServiceAdapter.toJson(writer, value_.monitoring)
    writer.name("monitoring_axa_fr")
    nullableApiParamCartServiceAdapter.toJson(writer, value_.monitoringAxaFr)
    writer.name("on_site_intervention")
    nullableApiParamCartServiceAdapter.toJson(writer, value_.onSiteIntervention)
    writer.name("on_site_intervention_and_monitoring")
    nullableApiParamCartServiceAdapter.toJson(writer, value_.onSiteInterventionAndMonitoring)
    writer.name("selected")
    // "selected" is always written with a non-null Boolean.
    booleanAdapter.toJson(writer, value_.isSelected)
    writer.endObject()
  }
}
