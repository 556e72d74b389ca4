/*
 * Checks the app's local preference store as a fresh instance sees it. It covers what survives
 * clear and re-creation, that the password is kept neither readable nor beside a key that opens
 * it, and how the server, the two logins and the PIN alert time are kept. Each test starts from a
 * new instance bound to the test application.
 */
package com.lorvivik.tahoma.core.manager

import android.content.Context
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.encryption.CryptUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LocalPreferenceManagerTest {

    @Before
    fun setUp() {
        // The test's configuration names no application class, so Tahoma.CONTEXT is set by hand
        // before the new instance is made.
        Tahoma.CONTEXT = RuntimeEnvironment.getApplication()
        LocalPreferenceManager.createNewInstance()
    }

    @Test
    fun storedValuesSurviveANewInstanceAndClear() {
        LocalPreferenceManager.getInstance().savePassword("secret")
        LocalPreferenceManager.getInstance().setAutoConnectLogin(true)
        // clear() leaves the saved password and auto-connect flag in place; the new instance reads
        // both back from storage.
        LocalPreferenceManager.getInstance().clear()

        LocalPreferenceManager.createNewInstance()

        assertEquals("secret", LocalPreferenceManager.getInstance().password)
        assertTrue(LocalPreferenceManager.getInstance().autoConnectLogin())
    }

    @Test
    fun valuesAreNotStoredInPlainText() {
        LocalPreferenceManager.getInstance().savePassword("secret")

        // All entries of the pref_tahoma file, as written.
        val stored = Tahoma.CONTEXT.getSharedPreferences("pref_tahoma", Context.MODE_PRIVATE).all
        assertFalse(stored.keys.any { it.contains("password") })
        // Neither key names nor values show the password in clear; the next check tries every
        // stored value as key material for CryptUtils.createKey against every stored value as
        // cipher text.
        assertFalse(stored.values.any { it.toString().contains("secret") })
        // Nor is the key beside them: no value kept there decodes the stored password.
        assertFalse(stored.values.any { key ->
            stored.values.any { CryptUtils.decode(CryptUtils.createKey(key.toString()), it.toString()) == "secret" }
        })
    }

    @Test
    fun noSelectedServerUntilOneIsChosen() {
        assertNull(LocalPreferenceManager.getInstance().selectedServer)
        LocalPreferenceManager.getInstance().selectedServer = "https://ha101-1.overkiz.com"
        assertEquals("https://ha101-1.overkiz.com", LocalPreferenceManager.getInstance().selectedServer)
    }

    @Test
    fun loginsOnlineAndOfflineAreKeptApart() {
        // false and true are separate slots: writing one leaves the other as it was.
        LocalPreferenceManager.getInstance().saveLogin("cloud", false)
        LocalPreferenceManager.getInstance().saveLogin("local", true)

        assertEquals("cloud", LocalPreferenceManager.getInstance().getLogin(false))
        assertEquals("local", LocalPreferenceManager.getInstance().getLogin(true))
    }

    @Test
    fun googlePinAlertWaitsUntilTheStoredTime() {
        // A time one minute ahead blocks the alert; 0, long past, allows it again.
        LocalPreferenceManager.getInstance().setShowNextGooglePinAlert(System.currentTimeMillis() + 60_000)
        assertFalse(LocalPreferenceManager.getInstance().canShowGoogleSetPinAlert())
        LocalPreferenceManager.getInstance().setShowNextGooglePinAlert(0)
        assertTrue(LocalPreferenceManager.getInstance().canShowGoogleSetPinAlert())
    }
}
