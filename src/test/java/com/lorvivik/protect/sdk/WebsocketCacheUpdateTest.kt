/*
 * Feeds parsed site.privacy messages to MemoryCacheUpdateFromWebsocket.process while the cached
 * user holds one site with id "s1". Only a message naming that site may set its privacy flag; one
 * for another site must leave it unset. tearDown resets the SDK data so the user set here does not
 * reach other tests.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.LorvivikProtectSite
import com.lorvivik.protect.sdk.model.LorvivikProtectUser
import com.lorvivik.protect.sdk.model.websocket.WsMsgSitePrivacy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WebsocketCacheUpdateTest {

    /**
     * JUnit builds a new instance per test, so each test starts from a fresh site with privacy
     * off.
     */
    private val site = LorvivikProtectSite().also {
        LorvivikProtectSite::class.java.getDeclaredField("site_id").apply { isAccessible = true }.set(it, "s1")
    }

    @After
    fun tearDown() {
        LorvivikProtect.resetData()
    }

    @Test
    fun privacyMessageUpdatesTheCachedSiteItNames() {
        LorvivikProtect.getData().setUser(LorvivikProtectUser().also { it.sites.add(site) })
        val json = """{"key":"site.privacy","site_id":"s1","state":"active"}"""
        val message = SdkConfig.MOSHI.adapter(WsMsgSitePrivacy::class.java).fromJson(json)!!
        assertEquals("s1", message.siteId)

        // Both the parsed message and its raw JSON are passed; process reports true when a cached
        // site was updated.
        assertTrue(MemoryCacheUpdateFromWebsocket.process(message, json))
        assertTrue(site.isPrivacyActive)
    }

    @Test
    fun privacyMessageForAnotherSiteLeavesTheCacheAlone() {
        LorvivikProtect.getData().setUser(LorvivikProtectUser().also { it.sites.add(site) })
        val json = """{"key":"site.privacy","site_id":"other","state":"active"}"""
        val message = SdkConfig.MOSHI.adapter(WsMsgSitePrivacy::class.java).fromJson(json)!!

        // The return value is not checked here, only that the "s1" site is unchanged.
        MemoryCacheUpdateFromWebsocket.process(message, json)
        assertFalse(site.isPrivacyActive)
    }
}
