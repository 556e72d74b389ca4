/*
 * Converts MyfoxCheckoutV2 to and from a JSON object with the keys "checkout" and "plan", handing
 * each value to the Moshi adapter for its type. fromJson reads the keys in any order into locals
 * and skips unknown keys. It then builds a new instance and copies over only what was read. toJson
 * always writes both keys, and a null value for it throws. An explicit null "checkout" in the
 * input fails, while a null "plan" is kept.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [MyfoxCheckoutV2].
 */
class MyfoxCheckoutV2JsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyfoxCheckoutV2>() {

  /**
   * The positions here are the branch numbers in fromJson: 0 is "checkout" and 1 is "plan".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("checkout", "plan")

  private val myfoxCheckoutResponseV2Adapter: JsonAdapter<MyfoxCheckoutResponseV2> =
      moshi.adapter(MyfoxCheckoutResponseV2::class.java, emptySet(), "checkout")
  private val nullableMyfoxPlanAdapter: JsonAdapter<MyfoxPlan?> =
      moshi.adapter(MyfoxPlan::class.java, emptySet(), "plan")

  override fun fromJson(reader: JsonReader): MyfoxCheckoutV2 {
    var checkout: MyfoxCheckoutResponseV2? = null
    var plan: MyfoxPlan? = null
    // Tells an absent "plan" key apart from an explicit JSON null, since both leave plan null.
    var plan_set = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here instead of falling back to the default.
        0 -> checkout = myfoxCheckoutResponseV2Adapter.fromJson(reader) ?: throw Util.unexpectedNull("checkout",
              "checkout", reader)
        1 -> {
          plan = nullableMyfoxPlanAdapter.fromJson(reader)
          plan_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MyfoxCheckoutV2().apply {
      // When the key was absent, the instance keeps its own starting checkout.
      this.checkout = checkout ?: this.checkout
      // {"plan": null} sets plan to null, while a missing key leaves the instance's starting plan
      // untouched.
      if (plan_set) {
        this.plan = plan
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: MyfoxCheckoutV2?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("checkout")
    myfoxCheckoutResponseV2Adapter.toJson(writer, value_.checkout)
    writer.name("plan")
    nullableMyfoxPlanAdapter.toJson(writer, value_.plan)
    writer.endObject()
  }

  /**
   * The capacity of 37 equals the length of the appended label, so the builder never grows.
   */
  override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(MyfoxCheckoutV2)") }
}
