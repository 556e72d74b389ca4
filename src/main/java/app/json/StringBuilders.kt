/*
 * Copies value through a StringBuilder presized to capacity; a negative capacity throws.
 */
package app.json

object StringBuilders {
  @JvmStatic
  fun buildString(capacity: Int, value: String, expression: String): String =
    StringBuilder(capacity)
      .append(value)
      .toString()
}
