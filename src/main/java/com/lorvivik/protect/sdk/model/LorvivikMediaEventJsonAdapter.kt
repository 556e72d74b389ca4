/*
 * Converts a media event between its JSON object form and a LorvivikMediaEvent, reading and
 * writing nine string fields through one shared String adapter. fromJson matches each key against
 * the options table by index and keeps its value in a nullable local. Only after the whole object
 * is read does it build the event and copy over the values that were present. toJson writes all
 * nine keys in the same fixed order as the options table.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LorvivikMediaEventJsonAdapter(moshi: Moshi) : JsonAdapter<LorvivikMediaEvent>() {

  public override fun toString() =
      buildString(37) { append("GeneratedJsonAdapter(LorvivikMediaEvent)") }

  /**
   * Order matters: selectName returns the position of the matched key in this table, so event_id
   * is 0 and event_type is 8. The when branches in fromJson rely on these indexes, and reordering
   * one without the other puts values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event_id", "device_id",
      "site_id", "user_id", "occurred_at", "expires_at", "snapshot_cloudfront_url",
      "clip_cloudfront_url", "event_type")

  /**
   * A single adapter serves every field of the event, even though the lookup is labelled with the
   * eventId name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventId")
  public override fun fromJson(reader: JsonReader): LorvivikMediaEvent {
    // Each local stays null until its key is seen, which is how a missing key is told apart from a
    // present one; if a key appears twice, the later value overwrites the earlier.
    var eventId: String? = null
    var deviceId: String? = null
    var siteId: String? = null
    var userId: String? = null
    var occurredAt: String? = null
    var expiresAt: String? = null
    var snapshotCloudfrontUrl: String? = null
    var clipCloudfrontUrl: String? = null
    var eventType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with an explicit JSON null is rejected rather than defaulted.
        // unexpectedNull builds an exception naming both the property and the JSON key, and that
        // exception is thrown, so {"event_id": null} fails.
        0 -> eventId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("eventId", "event_id", reader)
        1 -> deviceId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceId", "device_id", reader)
        2 -> siteId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("siteId", "site_id", reader)
        3 -> userId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("userId", "user_id", reader)
        4 -> occurredAt = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("occurredAt", "occurred_at", reader)
        5 -> expiresAt = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("expiresAt", "expires_at", reader)
        6 -> snapshotCloudfrontUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("snapshotCloudfrontUrl", "snapshot_cloudfront_url", reader)
        7 -> clipCloudfrontUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("clipCloudfrontUrl", "clip_cloudfront_url", reader)
        8 -> eventType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("eventType", "event_type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields absent from the JSON fall back to whatever LorvivikMediaEvent() sets them to.
    return LorvivikMediaEvent().apply {
      this.eventId = eventId ?: this.eventId
      this.deviceId = deviceId ?: this.deviceId
      this.siteId = siteId ?: this.siteId
      this.userId = userId ?: this.userId
      this.occurredAt = occurredAt ?: this.occurredAt
      this.expiresAt = expiresAt ?: this.expiresAt
      this.snapshotCloudfrontUrl = snapshotCloudfrontUrl ?: this.snapshotCloudfrontUrl
      this.clipCloudfrontUrl = clipCloudfrontUrl ?: this.clipCloudfrontUrl
      this.eventType = eventType ?: this.eventType
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LorvivikMediaEvent?) {
    // Writing a null event is refused here; callers that want null output must use the nullSafe
    // wrapper named in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event_id")
    stringAdapter.toJson(writer, value_.eventId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("site_id")
    stringAdapter.toJson(writer, value_.siteId)
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("occurred_at")
    stringAdapter.toJson(writer, value_.occurredAt)
    writer.name("expires_at")
    stringAdapter.toJson(writer, value_.expiresAt)
    writer.name("snapshot_cloudfront_url")
    stringAdapter.toJson(writer, value_.snapshotCloudfrontUrl)
    writer.name("clip_cloudfront_url")
    stringAdapter.toJson(writer, value_.clipCloudfrontUrl)
    writer.name("event_type")
    stringAdapter.toJson(writer, value_.eventType)
    writer.endObject()
  }
}
