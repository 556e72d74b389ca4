/*
 * Asks Moshi for the adapter of a non-null reflected type with no qualifiers, naming fieldName in
 * errors.
 */
package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

object MoshiAdapters {
  @JvmStatic
  fun <T> adapterFor(
    moshi: Moshi,
    type: java.lang.reflect.Type?,
    fieldName: String,
    expression: String
  ): JsonAdapter<T> =
    moshi
      .adapter(requireNotNull(type), emptySet(), fieldName)
}
