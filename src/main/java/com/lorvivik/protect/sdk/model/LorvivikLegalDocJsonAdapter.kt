/*
 * Converts LorvivikLegalDoc to and from JSON and maps signatureRequired to the key
 * signature_required. fromJson collects each known key into a local and skips unknown keys. It
 * rejects explicit nulls for type, signed, signature_required and translation, then applies what
 * it read to a new default LorvivikLegalDoc. toJson writes all six keys every time and hands
 * translation to the LorvivikLegalDocContent adapter that Moshi provides.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LorvivikLegalDocJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LorvivikLegalDoc>() {
  /**
   * Each name's position in this list is its branch number in fromJson's when, so the list order
   * and the branches must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "version",
      "signed", "signature_required", "translation")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "signed")

  private val lorvivikLegalDocContentAdapter: JsonAdapter<LorvivikLegalDocContent> =
      moshi.adapter(LorvivikLegalDocContent::class.java, emptySet(), "translation")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LorvivikLegalDoc").append(')') }

  override fun fromJson(reader: JsonReader): LorvivikLegalDoc {
    var id: String? = null
    // Non-null properties are held in nullable locals so an absent key can be detected. Absent
    // keys keep the defaults of LorvivikLegalDoc.
    var type: String? = null
    var version: String? = null
    var signed: Boolean? = null
    var signatureRequired: Boolean? = null
    var translation: LorvivikLegalDocContent? = null
    // Only id and version need set flags because they are nullable. For them a JSON null must
    // override the default, while for the other properties a null local already means the key was
    // absent.
    var idSet: Boolean = false
    var versionSet: Boolean = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          idSet = true
        }
        1 -> {
          // An explicit null for type throws, and the error names both the Kotlin property and the
          // JSON key.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        2 -> {
          version = nullableStringAdapter.fromJson(reader)
          versionSet = true
        }
        3 -> signed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signed",
            "signed", reader)
        4 -> signatureRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "signatureRequired", "signature_required", reader)
        // A null translation throws, while an absent one keeps an empty LorvivikLegalDocContent.
        5 -> translation = lorvivikLegalDocContentAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("translation", "translation", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LorvivikLegalDoc().apply {
      if (idSet) {
        this.id = id
      }
      // Example: {"signed":true} leaves type as "" and translation as an empty
      // LorvivikLegalDocContent, while signed becomes true.
      this.type = type ?: this.type
      if (versionSet) {
        this.version = version
      }
      this.signed = signed ?: this.signed
      this.signatureRequired = signatureRequired ?: this.signatureRequired
      this.translation = translation ?: this.translation
    }
  }

  override fun toJson(writer: JsonWriter, value_: LorvivikLegalDoc?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)

    writer.name("type")
    stringAdapter.toJson(writer, value_.type)

    writer.name("version")
    nullableStringAdapter.toJson(writer, value_.version)

    writer.name("signed")
    booleanAdapter.toJson(writer, value_.signed)

    writer.name("signature_required")
    booleanAdapter.toJson(writer, value_.signatureRequired)

    writer.name("translation")
    // translation is non-null on the model, so the content adapter's null check cannot trigger
    // here.
    lorvivikLegalDocContentAdapter.toJson(writer, value_.translation)

    writer.endObject()
  }
}
