/*
 * Runs the scenario path in offline mode. setUp gives InitParserManager a setup with one lamp that
 * is on and a scenario ag-1 that sends off to that lamp, then registers a listener with
 * PollManager. Launching or planning the scenario through ActionGroupManager should then leave one
 * completed ACTION_GROUP entry in DashboardManager's history. It should also deliver one
 * DeviceStateChangedEvent that turns the lamp off, once the main looper has run. The last test
 * stops two planned runs and checks that both DashboardManager's scheduled list and
 * EPScheduledActionGroupRequest's list end up empty.
 */
package com.drarefen.epos.manager

import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest
import com.drarefen.epos.requests.EPRequestManager
import org.junit.After
import org.junit.Assert.assertEquals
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
 * Offline, a stored scenario launched or planned by the ActionGroupManager runs on the known
 * devices: it ends in the history and each device's new state reaches the poll listeners.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ActionGroupManagerOfflineTest {

    /**
     * Collects every poll event the listener receives so the assertions can pick the state change
     * out of them.
     */
    private val events = mutableListOf<EventPoll>()

    private val listener = object : EventListener {
        override fun onEventReceived(eventPoll: EventPoll) {
            events.add(eventPoll)
        }

        // Only EventPoll deliveries are recorded; plain Event deliveries are ignored.
        override fun onEventReceived(event: Event) {}
    }

    @Before
    fun setUp() {
        // setUp creates the request manager, switches to offline mode and initializes the managers
        // before loading any data into them.
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.setIsOffLine(true)
        EPOSAgent.initializeManagers()
        // Starts from an empty history so the single() check in assertRanOnTheLamp sees only this
        // test's run.
        DashboardManager.getInstance().setHistoryNoProcess(ArrayList())
        // The lamp starts on, so a later off state can only come from the scenario.
        InitParserManager.getInstance().processSetup(("{\"devices\": [{\"deviceURL\": \"io://1234-5678-9012/1\"," +
                " \"label\": \"Lamp\", \"widget\": \"StatefulOnOff\", \"controllableName\": \"io:OnOffIOComponent\"," +
                " \"states\": [{\"name\": \"core:OnOffState\", \"type\": 3, \"value\": \"on\"}]}]}").toByteArray(), HashMap())
        InitParserManager.getInstance().processActionGroup(("[{\"oid\": \"ag-1\", \"label\": \"Leave home\", \"actions\":" +
                " [{\"deviceURL\": \"io://1234-5678-9012/1\", \"commands\": [{\"name\": \"off\"}]}]}]").toByteArray(), HashMap())
        PollManager.getInstance().registerEventListener(listener)
    }

    @After
    fun tearDown() {
        PollManager.getInstance().unregisterEventListener(listener)
        // Queued requests are cleared before the managers are cleared and offline mode is switched
        // off.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().clear()
        EPOSAgent.clearManagers()
        EPOSAgent.setIsOffLine(false)
    }

    private fun assertRanOnTheLamp() {
        // single() fails on zero or on more than one history entry, so a run that is missing or
        // repeated fails the test.
        val entry = DashboardManager.getInstance().allHistoryExecutions.single()
        assertEquals("Leave home", entry.label)
        assertEquals("COMPLETED", entry.state)
        assertEquals("ACTION_GROUP", entry.subType)
        // The one state change must name the lamp and carry off for its OnOffState.
        val stateEvent = events.single { it.eventName == "DeviceStateChangedEvent" }
        assertEquals("io://1234-5678-9012/1", stateEvent.deviceUrl)
        assertEquals("off", stateEvent.states!!.single { it.name == "core:OnOffState" }.value)
    }

    @Test
    fun launchedScenarioRunsOnItsDevices() {
        ActionGroupManager.getInstance().startActionGroup("ag-1")
        // Advances Robolectric's main looper by 1.5 seconds so that work posted to it runs before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        assertRanOnTheLamp()
    }

    @Test
    fun plannedScenarioWhoseTimeHasPassedRunsAtOnce() {
        // A trigger time of 0 is already past: the run is first stored as one planned entry, then
        // is expected to run and leave the list once the looper advances.
        ActionGroupManager.getInstance().startScheduleActionGroup("ag-1", 0L)
        assertEquals(1, DashboardManager.getInstance().scheduled.size)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        assertTrue(DashboardManager.getInstance().scheduled.isEmpty())
        assertRanOnTheLamp()
    }

    @Test
    fun deletedPlannedScenariosLeaveTheSharedList() {
        // 3600000 ms is one hour from now, so neither planned run is due while the test runs.
        val inAnHour = System.currentTimeMillis() + 3600000
        ActionGroupManager.getInstance().startScheduleActionGroup("ag-1", inAnHour)
        ActionGroupManager.getInstance().startScheduleActionGroup("ag-1", inAnHour + 1000)
        // Iterating over a toList copy keeps the loop valid while each stop removes its entry from
        // scheduled.
        DashboardManager.getInstance().scheduled.toList().forEach { DashboardManager.getInstance().stopScheduledExecution(it.triggerId) }

        assertTrue(DashboardManager.getInstance().scheduled.isEmpty())
        // The request side's list must be emptied as well, so the two lists stay in step.
        assertTrue(EPScheduledActionGroupRequest.getInstance().scheduledActionGroups.isEmpty())
    }
}
