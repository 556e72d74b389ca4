/*
 * Drives ExecutionManager in offline mode under Robolectric and reads the results from
 * DashboardManager and from a listener that records completed uuids. setUp creates the request
 * manager, switches EPOSAgent offline and initializes the managers, in that order. It then empties
 * the history, so each test can expect exactly one entry. tearDown clears the fake event poll and
 * the managers and turns offline mode back off, so later tests start online. Time moves only when
 * the main looper is idled for 1500 ms, and both tests depend on that delay.
 */
package com.drarefen.epos.manager

import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.FailedCommand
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
 * Offline, an applied action runs as a simulated execution: it is current at once, completes
 * 1.5 s later into the history and reaches the caller's listener; a cancelled one ends failed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ExecutionManagerOfflineTest {

    /**
     * Uuids passed to onExecutionCompleted, in call order; the tests expect it to hold exactly the
     * applied uuid, or to stay empty after a cancel.
     */
    private val completed = mutableListOf<String>()

    /**
     * Only completion is recorded; state changes and failures are ignored, so the cancel test
     * reads the failure from the history entry instead.
     */
    private val listener = object : ExecutionManagerListener {
        override fun onExecutionChangeState(uuid: String, executionId: String, state: EPExecutionState) {}

        override fun onExecutionFailed(uuid: String, executionId: String, failure: String?,
                                       failedCommands: List<FailedCommand>?, error: EPError?) {}

        override fun onExecutionCompleted(uuid: String, executionId: String) {
            completed.add(uuid)
        }
    }

    @Before
    fun setUp() {
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.setIsOffLine(true)
        EPOSAgent.initializeManagers()
        // Starts each test with an empty history, so single() on allHistoryExecutions finds only
        // the execution applied in that test.
        DashboardManager.getInstance().setHistoryNoProcess(ArrayList())
    }

    @After
    fun tearDown() {
        // Resets the fake event poll on the shared request manager before the managers are cleared
        // and online mode is restored.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setFakeEventPoll(null)
        EPOSAgent.clearManagers()
        EPOSAgent.setIsOffLine(false)
    }

    /**
     * One device action with a single open command; the cancel test expects that command name back
     * in the history entry.
     */
    private fun openAction() = Action("io://1234-5678-9012/1").apply { addCommand(Command("open")) }

    @Test
    fun appliedActionCompletesIntoTheHistory() {
        // The listener is registered after apply returns the uuid, and the execution is already
        // counted as current before any looper time passes.
        val uuid = ExecutionManager.getInstance().apply(openAction(), "Open all", false, true)
        ExecutionManager.getInstance().registerListener(listener, uuid)
        assertEquals(1, DashboardManager.getInstance().currentExecutions.size)

        // Advancing the main looper's clock by 1500 ms lets the simulated completion run, which
        // empties the current executions and writes one COMPLETED entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        assertEquals(listOf(uuid), completed)
        assertTrue(DashboardManager.getInstance().currentExecutions.isEmpty())
        val entry = DashboardManager.getInstance().allHistoryExecutions.single()
        assertEquals("Open all", entry.label)
        assertEquals("COMPLETED", entry.state)
    }

    @Test
    fun cancelledExecutionEndsFailedAndNeverCompletes() {
        val uuid = ExecutionManager.getInstance().apply(openAction(), "Open all", false, true)
        ExecutionManager.getInstance().registerListener(listener, uuid)

        // Cancelling before the clock advances makes the execution end as FAILED, with its open
        // command marked CMDCANCELLED, and onExecutionCompleted never fires.
        ExecutionManager.getInstance().startCancelExecutions()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        assertTrue(completed.isEmpty())
        assertTrue(DashboardManager.getInstance().currentExecutions.isEmpty())
        val entry = DashboardManager.getInstance().allHistoryExecutions.single()
        assertEquals("FAILED", entry.state)
        assertEquals("open", entry.historyCommand!![0].command)
        assertEquals("CMDCANCELLED", entry.historyCommand!![0].failureType)
    }
}
