/*
 * Creates, deletes and clears zones through ZoneManager while EPOSAgent is offline, and observes
 * the results through a listener and the manager's lookups. The listener and offline mode are set
 * in setUp and undone in tearDown; the zones themselves are not reset there. Each test therefore
 * looks its zone up by the OID that the created callback delivered. Results are asserted right
 * after each call returns, so the offline paths are expected to call the listener synchronously.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.ZoneManagerListener
import com.drarefen.epos.models.Zone
import com.drarefen.epos.requests.EPRequestManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Offline, a zone created through the ZoneManager is stored under a new OID and announced to the
 * listeners; deleting it by that OID removes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ZoneManagerOfflineTest {

    /**
     * Zones passed to onZoneCreatedEvent; single() requires exactly one per test.
     */
    private val created = mutableListOf<Zone?>()
    /**
     * Counts onZoneDeleted calls; one delete must give exactly 1.
     */
    private var deleted = 0

    private val listener = object : ZoneManagerListener {
        override fun onZoneCreatedEvent(zone: Zone?) {
            created.add(zone)
        }
        override fun onZoneUpdatedEvent(newLabel: String?) {}
        override fun onZoneFetched() {}
        override fun onZoneDeleted() {
            deleted++
        }
        override fun onZoneRequestFailed() {}
        override fun onZoneUpdatedDevicesEvent() {}
    }

    @Before
    fun setUp() {
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.setIsOffLine(true)
        ZoneManager.getInstance().registerListener(listener)
    }

    @After
    fun tearDown() {
        ZoneManager.getInstance().unregisterListener(listener)
        EPOSAgent.setIsOffLine(false)
    }

    @Test
    fun createdZoneIsStoredThenDeleted() {
        ZoneManager.getInstance().createZone("Ground floor", emptyList())

        val zone = created.single()!!
        assertEquals("Ground floor", zone.label)
        // assertSame: the lookup returns the very object handed to the listener.
        assertSame(zone, ZoneManager.getInstance().getZoneByOID(zone.oid))

        ZoneManager.getInstance().deleteZone(zone.oid)

        assertNull(ZoneManager.getInstance().getZoneByOID(zone.oid))
        assertEquals(1, deleted)
    }

    @Test
    fun clearedManagerNoLongerFindsItsZones() {
        ZoneManager.getInstance().createZone("Ground floor", emptyList())
        val zone = created.single()!!

        // clear must empty both the OID lookup and fetchedZonesList.
        ZoneManager.getInstance().clear()

        assertNull(ZoneManager.getInstance().getZoneByOID(zone.oid))
        assertEquals(0, ZoneManager.getInstance().fetchedZonesList.size)
    }
}
