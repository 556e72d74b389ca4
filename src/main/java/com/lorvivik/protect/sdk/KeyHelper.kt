/*
 * Decodes Base64 text, swaps each adjacent byte pair and XORs every byte with the low byte of its
 * new index, then returns the bytes as UTF-8. A trailing odd byte keeps its place.
 */
package com.lorvivik.protect.sdk

import java.util.Base64

object KeyHelper {
    @JvmStatic
    fun deObfuscate(stringToDecrypt: String): String {
        val array =
            Base64.getDecoder().decode(stringToDecrypt)
        val newArray = ByteArray(array.size)
        for ((i, caracter) in array.withIndex()) {
            when {
                // For decoded bytes a, b, c the result is b xor 0, a xor 1, c xor 2.
                i % 2 == 0 -> newArray[if (i != array.lastIndex) (i + 1) else i] =
                    (caracter.toInt() xor (if (i != array.lastIndex) i + 1 else i).toByte().toInt()).toByte()
                else ->
                    // si position impaire
                    newArray[i - 1] = (caracter.toInt() xor (i - 1).toByte().toInt()).toByte()// on le met sur la position d'avant
            }
        }
        return newArray.decodeToString()
    }
}
