/*
 * Reads and writes Services as a JSON object of five boolean flags, mapping snake_case keys such
 * as backup_sms and lora_enabled to the matching properties. fromJson keeps each flag in a
 * nullable local so it can tell absent keys from present ones. It then starts from a default
 * Services() and overwrites only the flags it read. toJson writes all five flags in the same fixed
 * order.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ServicesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Services>() {
  /**
   * Each key's position is the index selectName returns, so the cases 0 to 4 below must keep this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("backup_sms",
      "lora_enabled", "mfa_service_enabled", "monitoring_enabled",
      "on_site_intervention_enabled")

  /**
   * A single Boolean adapter is reused for all five flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "backupSms")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Services").append(')') }

  public override fun fromJson(reader: JsonReader): Services {
    // The locals are nullable even though the flags are Boolean, because null here means the key
    // never appeared.
    var backupSms: Boolean? = null
    var loraEnabled: Boolean? = null
    var mfaServiceEnabled: Boolean? = null
    var monitoringEnabled: Boolean? = null
    var onSiteInterventionEnabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected, and the error names both the Kotlin property and
          // the JSON key.
          backupSms = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backupSms",
              "backup_sms", reader)
        }
        1 -> {
          loraEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loraEnabled",
              "lora_enabled", reader)
        }
        2 -> {
          mfaServiceEnabled = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("mfaServiceEnabled", "mfa_service_enabled", reader)
        }
        3 -> {
          monitoringEnabled = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("monitoringEnabled", "monitoring_enabled", reader)
        }
        4 -> {
          onSiteInterventionEnabled = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("onSiteInterventionEnabled", "on_site_intervention_enabled",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Services()
    // For example, {"lora_enabled": true} sets loraEnabled to true and leaves the other four flags
    // at whatever Services() sets.
    result.backupSms = backupSms ?: result.backupSms
    result.loraEnabled = loraEnabled ?: result.loraEnabled
    result.mfaServiceEnabled = mfaServiceEnabled ?: result.mfaServiceEnabled
    result.monitoringEnabled = monitoringEnabled ?: result.monitoringEnabled
    result.onSiteInterventionEnabled = onSiteInterventionEnabled ?:
        result.onSiteInterventionEnabled
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Services?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output has all five keys every time, even when they equal the defaults.
    writer.beginObject()
    writer.name("backup_sms")
    booleanAdapter.toJson(writer, value_.backupSms)
    writer.name("lora_enabled")
    booleanAdapter.toJson(writer, value_.loraEnabled)
    writer.name("mfa_service_enabled")
    booleanAdapter.toJson(writer, value_.mfaServiceEnabled)
    writer.name("monitoring_enabled")
    booleanAdapter.toJson(writer, value_.monitoringEnabled)
    writer.name("on_site_intervention_enabled")
    booleanAdapter.toJson(writer, value_.onSiteInterventionEnabled)
    writer.endObject()
  }
}
