/*
 * Checks that removing a calendar day offline hands its result to the SingleAsyncOperationRunnable
 * as success, the same day id and no error. setUp creates the request manager and goes offline;
 * tearDown goes back online so later tests are not affected.
 */
package com.drarefen.epos.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A calendar day removal runs as an asynchronous operation of the manager, whose runnable gets
 * the result; offline, the operation succeeds at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CalendarDayManagerAsyncTest {

    /**
     * Each callback is stored as success, id and error, so the assertions can check that the
     * runnable ran once and with what.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication());
        EPOSAgent.setIsOffLine(true);
    }

    @After
    public void tearDown() {
        EPOSAgent.setIsOffLine(false);
    }

    @Test
    public void offlineRemovalReportsSuccessWithTheDayId() {
        CalendarDayManager.getInstance().removeCalendarDay("day-1", new SingleAsyncOperationRunnable() {
            @Override
            public void run(boolean success, String id, EPError error) {
                results.add(new Object[]{success, id, error});
            }
        });

        // The result is checked straight after the call, with no looper advanced, so offline the
        // runnable runs before removeCalendarDay returns.
        assertEquals(1, results.size());
        assertEquals(true, results.get(0)[0]);
        assertEquals("day-1", results.get(0)[1]);
        assertNull(results.get(0)[2]);
    }
}
