/*
 * Formats each byte as a two-digit pair, and parses such pairs back into bytes.
 */
package com.drarefen.epos.utils

/**
 * Hexadecimal text of bytes, two lower-case digits a byte.
 */
object Hex {

    @JvmStatic
    fun encode(bytes: ByteArray?): String? {
        if (bytes == null) {
            return null
        }
        val builder = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // Masking makes each byte unsigned, so -1 prints as ff.
            builder.append(String.format("%02x", b.toInt() and 0xFF))
        }
        return builder.toString()
    }

    /**
     * @param hex an even number of hexadecimal digits
     */
    @JvmStatic
    fun decode(hex: String): ByteArray {
        // The length is halved rounding down, so the last digit of an odd-length string is
        // ignored.
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            // A non-hex pair makes toInt throw NumberFormatException.
            bytes[i] = hex.substring(2 * i, 2 * i + 2).toInt(16).toByte()
        }
        return bytes
    }
}
