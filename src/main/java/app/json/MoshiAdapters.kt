package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

object MoshiAdapters {
  /**
   * No qualifier annotations are passed, so Moshi returns the unqualified adapter for type.
   */
  @JvmStatic
  fun adapterFor(
    moshi: Moshi,
    type: Class<*>,
    fieldName: String,
    expression: String
  ): JsonAdapter<*> =
    moshi
      .adapter<Any>(type, emptySet(), fieldName)
}
