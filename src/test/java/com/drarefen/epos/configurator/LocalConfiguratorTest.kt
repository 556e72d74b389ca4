/*
 * Tests local-network discovery of a box with Robolectric's main looper clock. The discovery
 * browses the box's service type and then HTTPS, and each pass times out on the looper. The
 * listener gets ERROR_GATEWAY_NOT_DISCOVERED only after both passes have failed.
 */
package com.drarefen.epos.configurator

import android.os.Looper
import com.drarefen.epos.models.LocalGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Looking for a box on the local network browses the box's own service type, then HTTPS; when
 * neither pass finds the box, the listener gets the not-discovered error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LocalConfiguratorTest {

    @After
    fun tearDown() {
        // The singleton keeps its listener and service type between tests, so both are reset here.
        LocalConfigurator.getInstance().unregisterListener()
        LocalConfigurator.getInstance().setServiceType(LocalConfigurator.ServiceType.KIZBOX)
    }

    @Test
    fun boxNotFoundOnEitherServiceTypeIsReported() {
        val errors = mutableListOf<Int>()
        LocalConfigurator.getInstance().startLocalDiscover(RuntimeEnvironment.getApplication(), "1234-5678-9012",
            object : LocalConfigurator.LocalConfiguratorListener {
                override fun onLocalGatewayDiscovered(gateway: LocalGateway) {}
                override fun onLocalGatewayDiscoverError(errorCode: Int) { errors.add(errorCode) }
            })

        // After the first 10 s of virtual time the first pass has ended, but no error is reported
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(emptyList<Int>(), errors)
        // The next 10 s end the second pass, which reports the error exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        assertEquals(listOf(LocalConfigurator.ERROR_GATEWAY_NOT_DISCOVERED), errors)
    }
}
