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
        val key = CryptUtils.createKey(CryptUtils.generateBaseKey())
        val otherKey = CryptUtils.createKey(CryptUtils.generateBaseKey())

        val encoded = CryptUtils.encode(key, "login")

        // The same text gives the same code, so an encoded entry name can be looked up.
        assertEquals(encoded, CryptUtils.encode(key, "login"))
        assertNotEquals("login", encoded)
        assertEquals("login", CryptUtils.decode(key, encoded))
        assertEquals("", CryptUtils.decode(otherKey, encoded))
    }
}
