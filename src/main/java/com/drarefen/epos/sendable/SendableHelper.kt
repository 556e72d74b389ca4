/*
 * Serialises sendables into one JSON array text by joining each element's toJSON output.
 */
package com.drarefen.epos.sendable

/**
 * Formats lists of [Sendable] objects.
 */
object SendableHelper {

    /**
     * @return the JSON array of the objects, "[]" for a null or empty list.
     */
    @JvmStatic
    fun formatSendables(sendables: List<Sendable?>?): String {
        if (sendables.isNullOrEmpty()) {
            return "[]"
        }
        // Nulls are dropped only here, so a list holding nothing but nulls gives "[  ]" instead of
        // "[]".
        return sendables.filterNotNull().joinToString(separator = ", ", prefix = "[ ", postfix = " ]") { it.toJSON() }
    }
}
