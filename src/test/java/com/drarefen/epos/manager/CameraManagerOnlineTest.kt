package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.CameraManagerListener
import com.drarefen.epos.requests.EPRequestManager
import com.lorvivik.tahoma.activities.runUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StandIn

/**
 * A refused picture request still reaches the camera's listeners, as a failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CameraManagerOnlineTest {

    private val standIn = StandIn("{\"setup\": {}}")
    private val results = mutableListOf<String>()
    private val listener = object : CameraManagerListener {
        override fun onPicturesReceived(deviceUrl: String?, wentOK: Boolean) { results.add("$deviceUrl $wentOK") }
    }

    @Before
    fun setUp() {
        standIn.start(0)
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(standIn.url())
        EPOSAgent.initializeManagers()
        CameraManager.getInstance().registerListeners(listener)
    }

    @After
    fun tearDown() {
        CameraManager.getInstance().removeListeners(listener)
        standIn.stop()
        EPOSAgent.clearManagers()
    }

    @Test
    fun refusedPictureRequestIsReportedAsAFailure() {
        // The stand-in knows no such camera and answers 404 with an error body.
        CameraManager.getInstance().requestPicturesRange("io://1234-5678-9012/9", 0L, 1000L, 0, 10)
        runUntil { results.isNotEmpty() }

        assertEquals(listOf("io://1234-5678-9012/9 false"), results)
    }
}
