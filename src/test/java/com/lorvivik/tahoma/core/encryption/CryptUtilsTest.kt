/*
 * Checks that CryptUtils.encode gives a repeatable result that differs from its input. It also
 * checks that decode with the same key returns the input, and that decode under another key
 * returns an empty string instead of the text.
 */
package com.lorvivik.tahoma.core.encryption

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CryptUtilsTest {

    @Test
    fun encodingIsStableAndReversibleWithItsKeyOnly() {
        // Fixed base keys: under a wrong key, AES's padding still checks out about once in 270 keys,
        // and this pair was checked once to be refused.
        val key = CryptUtils.createKey("first base key")
        val otherKey = CryptUtils.createKey("second base key")

        val encoded = CryptUtils.encode(key, "login")

        // The same text gives the same code, so an encoded entry name can be looked up.
        assertEquals(encoded, CryptUtils.encode(key, "login"))
        assertNotEquals("login", encoded)
        assertEquals("login", CryptUtils.decode(key, encoded))
        // No exception is expected here, since a wrong key yields an empty result.
        assertEquals("", CryptUtils.decode(otherKey, encoded))
    }
}
