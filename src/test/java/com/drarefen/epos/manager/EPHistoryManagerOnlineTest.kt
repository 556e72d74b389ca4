package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.models.EventPoll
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
 * A finished execution announced by the polled events is fetched from the stand-in server's
 * history and stored once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EPHistoryManagerOnlineTest {

    private val standIn = StandIn("{\"history\": [{\"id\": \"exec-1\", \"eventTime\": 1000, \"state\": \"COMPLETED\", \"label\": \"Leave home\"}]}")

    @Before
    fun setUp() {
        standIn.start(0)
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(standIn.url())
        EPOSAgent.initializeManagers()
    }

    @After
    fun tearDown() {
        standIn.stop()
        EPOSAgent.clearManagers()
    }

    @Test
    fun completedExecutionIsStoredOnce() {
        EPHistoryManager.getInstance().onEventReceived(EventPoll().apply {
            eventName = "ExecutionStateChangedEvent"
            execId = "exec-1"
            eventNewState = EPExecutionState.COMPLETED
        })
        runUntil { EPHistoryManager.getInstance().histories.isNotEmpty() }

        assertEquals(listOf("exec-1"), EPHistoryManager.getInstance().histories.map { it.id })
    }
}
