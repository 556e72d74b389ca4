/*
 * Checks how LorvivikServer sorts server URLs into production, pre-production and test groups. It
 * also checks that the last entry of SERVER_NAMES resolves to the custom server kept in
 * LocalPreferenceManager.
 */
package com.lorvivik.tahoma.core

import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LorvivikServerTest {

    @Test
    fun serversAreClassifiedByUrl() {
        // Position 0 must be a production server.
        assertTrue(LorvivikServer.isProdServer(LorvivikServer.getSelectedServer(0)))
        assertTrue(LorvivikServer.isPreProdServer("https://ha202-1.overkiz.com"))
        assertTrue(LorvivikServer.isRecette("https://std5-1.overkiz.com"))
        // Written with a trailing slash, this URL must not count as production.
        assertFalse(LorvivikServer.isProdServer("https://ha101-1.overkiz.com/"))
    }

    @Test
    fun lastPositionIsTheCustomServer() {
        // The preference manager stores through Tahoma.CONTEXT, so the context is set before a
        // fresh instance is made.
        Tahoma.CONTEXT = RuntimeEnvironment.getApplication()
        LocalPreferenceManager.createNewInstance()
        LocalPreferenceManager.getInstance().customServer = "https://custom.example"

        assertEquals("https://custom.example", LorvivikServer.getSelectedServer(LorvivikServer.SERVER_NAMES.size - 1))
    }
}
