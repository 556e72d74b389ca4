/*
 * Turns a stored base key into an AES key and encrypts or decrypts strings with it. Every byte
 * array is carried as single-line Base64, so it fits in a preferences string. The calls go in this
 * order: generateBaseKey once, createKey on each start, then encode and decode with that derived
 * key.
 */
package com.lorvivik.tahoma.core.encryption

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encryption of values kept in shared preferences. The same key and text always give the same
 * result, so an encoded entry name can be looked up again.
 */
object CryptUtils {
    private const val ALGORITHM = "AES"
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /**
     * A new random base key, stored once per preference file.
     */
    @JvmStatic
    fun generateBaseKey(): String {
        // 32 random bytes become 44 Base64 characters.
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * The AES key derived from a base key.
     */
    @JvmStatic
    fun createKey(baseKey: String): String {
        // SHA-256 always gives 32 bytes, so whatever the base key's length, secretKey decodes this
        // string back to a 256-bit AES key.
        val digest = MessageDigest.getInstance("SHA-256").digest(baseKey.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    @JvmStatic
    fun encode(key: String, text: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key))
        // PKCS5 padding rounds the text up to whole 16-byte blocks. For example, "true" is 4
        // bytes, so it becomes one 16-byte block, which is 24 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * Returns "" for an empty value, or for one that this key can't decrypt (not Base64, or its
     * padding doesn't check out). A value encoded with another key mostly fails that way, though
     * now and then it decrypts to garbage instead.
     */
    @JvmStatic
    fun decode(key: String, encoded: String): String {
        if (encoded.isEmpty()) {
            return ""
        }
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key))
            String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    private fun secretKey(key: String): SecretKeySpec {
        return SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), ALGORITHM)
    }
}
