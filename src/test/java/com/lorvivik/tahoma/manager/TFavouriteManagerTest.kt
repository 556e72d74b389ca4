/*
 * Checks TFavouriteManager across three instances. Shortcuts added for one user are read back by a
 * new instance for that same user. The list leaves out a device URL that DeviceManager doesn't
 * know, while isDeviceInShortcut still finds it. A new instance for another user starts empty.
 */
package com.lorvivik.tahoma.manager

import com.drarefen.epos.device.Device
import com.drarefen.epos.manager.DeviceManager
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory
import com.lorvivik.tahoma.models.TShortcut
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Favourites: a user pins devices; the pins are kept for that user across starts, and a pinned
 * device that is no longer in the setup drops out of the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class TFavouriteManagerTest {

    @Test
    fun pinsAreKeptPerUserAndGoneDevicesDropOut() {
        val light: Device = TaHomaDeviceFactory().getDevice(
            JSONObject().put("deviceURL", "io://1234-5678-9012/1").put("widget", "OnOffLight").put("label", "Kitchen"))
        // Only this device is registered; the second pinned URL has no device behind it.
        DeviceManager.getInstance().setDeviceByUrl(mutableMapOf(light.deviceUrl to light))

        TFavouriteManager.createNewInstance("anna@example.com")
        TFavouriteManager.getInstance().addShortcutAndUpdate(TShortcut(light.deviceUrl, TShortcut.TYPE_DEVICE))
        TFavouriteManager.getInstance().addShortcutAndUpdate(TShortcut("io://1234-5678-9012/2", TShortcut.TYPE_DEVICE))

        // A new instance for the same user stands for the next start and reads the pins back.
        TFavouriteManager.createNewInstance("anna@example.com")
        assertTrue(TFavouriteManager.getInstance().isDeviceInShortcut("io://1234-5678-9012/2"))
        // The URL without a device is left out of the list.
        assertEquals(listOf(light.deviceUrl), TFavouriteManager.getInstance().shortcutList.map { it.oid })

        // Another user's instance sees none of the first user's pins.
        TFavouriteManager.createNewInstance("bob@example.com")
        assertTrue(TFavouriteManager.getInstance().shortcutList.isEmpty())
    }
}
