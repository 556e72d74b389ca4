/*
 * Tests two devices offline. The box with an internal URL reads its power source from
 * internal:BatteryStatusState and sends its LED mode as a float parameter. The security camera
 * splits its device URL into site and camera ids without reading any state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.sentCommands
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.device.DeviceTestSupport.text
import com.drarefen.epos.device.EPOSDevicesStates.PowerSourceType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The box reads its power source and sends its LED mode; a security camera finds its site and
 * camera ids in its URL.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GatewayAndCameraDevicesTest {

    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    @Test
    fun podReadsItsPowerSourceAndSendsItsLedMode() {
        val pod = Pod(deviceJson("Pod", url = "internal://1234-5678-9012/pod/0", commands = listOf("setLightingLedPodMode"),
            states = mapOf("internal:BatteryStatusState" to "no")))

        // A battery status of no reads as the main supply.
        assertEquals(PowerSourceType.MAIN_SUPPLY, pod.powerSourceType)
        pod.applySetLightingLedPodMode(0.5f, "Led")
        assertEquals(listOf("setLightingLedPodMode 0.5"), sentCommands().map { it.text() })
    }

    @Test
    fun securityCameraFindsItsSiteAndCameraInItsUrl() {
        val camera = MyFoxSecurityCamera(deviceJson("MyFoxSecurityCamera", url = "myfox://LORVIVIK_PROTECT-site1/cam2#1"))

        // The site id site1 follows the hyphen in the URL's host part, and the camera id cam2 is
        // the path segment before #1.
        assertEquals("site1", camera.siteId)
        assertEquals("cam2", camera.cameraId)
    }
}
