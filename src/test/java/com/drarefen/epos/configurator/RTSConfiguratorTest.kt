/*
 * Checks that adding an RTS device in offline mode ends with the configurator reporting one
 * created device whose url and label come from the call's arguments. Robolectric runs the test on
 * SDK 35. The main looper is idled so the configurator's posted work runs. setUp creates the
 * request manager, switches the agent to offline mode and only then initializes the managers.
 * tearDown clears the configurator before the managers, so a pending addition does not carry into
 * the next test.
 */
package com.drarefen.epos.configurator

import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.RTSDeviceType
import com.drarefen.epos.listeners.RTConfiguratorListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.requests.EPRequestManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Offline, adding an RTS device with its code creates the device on the gateway and hands it to
 * the configurator's listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RTSConfiguratorTest {

    /**
     * Filled by the listener's created callback, in the order the devices arrive.
     */
    private val created = mutableListOf<Device>()
    /**
     * Error strings the configurator reported; the test expects none.
     */
    private val errors = mutableListOf<String>()

    /**
     * Records only created devices and errors. The ready and delete callbacks do nothing, so this
     * test never calls associate.
     */
    private val listener = object : RTConfiguratorListener<RTSConfigurator> {
        override fun onRTDeviceReadyToAssociate(configurator: RTSConfigurator) {}
        override fun onRTDeviceCreated(device: Device) {
            created.add(device)
        }
        override fun onRTDeviceReadyToDelete(device: Device) {}
        override fun onRTError(error: String) {
            errors.add(error)
        }
    }

    @Before
    fun setUp() {
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        // Offline mode is set before initializeManagers, so the managers come up in offline mode.
        EPOSAgent.setIsOffLine(true)
        EPOSAgent.initializeManagers()
    }

    @After
    fun tearDown() {
        // The same instance comes from getInstance in every test, so it is cleared here to drop
        // any addition still pending.
        RTSConfigurator.getInstance().clear()
        EPOSAgent.clearManagers()
        EPOSAgent.setIsOffLine(false)
    }

    @Test
    fun addedDeviceWithItsCodeReachesTheListener() {
        RTSConfigurator.getInstance().addRTSDevice("1234-5678-9012", RTSDeviceType.UpDownCurtain,
                "Kitchen curtain", "16711680", listener)

        // Runs main-looper tasks due within the next second. Without it, the listener callbacks
        // have not run when the assertions read the lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))

        assertTrue(errors.isEmpty())
        assertEquals(1, created.size)
        assertEquals("rts://1234-5678-9012/16711680", created[0].deviceUrl)
        assertEquals("Kitchen curtain", created[0].label)
        // assertSame proves that the device manager holds the very object passed to
        // onRTDeviceCreated.
        assertSame(created[0], DeviceManager.getInstance().getDeviceByUrl("rts://1234-5678-9012/16711680"))
    }
}
