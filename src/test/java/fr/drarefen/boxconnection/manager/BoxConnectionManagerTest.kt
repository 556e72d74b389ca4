/*
 * Tests that a connection attempt made while EPOSAgent.epos is null fails with a BoxError carrying
 * EPOS_NOT_INITIALIZED rather than trying to reach the gateway.
 */
package fr.drarefen.boxconnection.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.LocalGateway
import fr.drarefen.boxconnection.BoxConnection
import fr.drarefen.boxconnection.BoxError
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BoxConnectionManagerTest {

    @Test
    fun connectingBeforeTheLibraryStartsFailsWithEposNotInitialized() {
        val started = EPOSAgent.epos
        EPOSAgent.epos = null
        try {
            val observer = BoxConnectionManager.INSTANCE
                .connectToGateway(RuntimeEnvironment.getApplication(), LocalGateway("gateway-1234-5678-9012", "box.local", 443), 0L, "token")
                .test()

            observer.assertError { it is BoxError && it.error == BoxConnection.Error.EPOS_NOT_INITIALIZED }
        } finally {
            // The finally block puts the earlier value back even when the assertion fails, so
            // later tests still find epos set.
            EPOSAgent.epos = started
        }
    }
}
