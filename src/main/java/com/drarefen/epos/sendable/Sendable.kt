/*
 * Contract for objects that can produce themselves as a JSON string.
 */
package com.drarefen.epos.sendable

interface Sendable {
    fun toJSON(): String
}
