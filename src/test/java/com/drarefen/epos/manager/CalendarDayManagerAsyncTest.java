/*
 * Checks two ways an asynchronous operation reports back. In offline mode,
 * CalendarDayManager.removeCalendarDay is expected to call its runnable exactly once, before the
 * call returns, with success, the day id and no error. An EPAsyncMassiveOperation is driven
 * directly through onRequestComplete, using its create request id and an error body. It is
 * expected to call onOperationFail with the parsed error. Each callback records its arguments into
 * results.
 */
package com.drarefen.epos.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncMassiveOperationListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.asyncOperation.EPAsyncMassiveOperation;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.Collections;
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
 * the result; offline, the operation succeeds at once. A batch operation whose create request is
 * refused tells its listener of the failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CalendarDayManagerAsyncTest {

    /**
     * Each entry holds one callback's success flag, id or id list, and error, in that order.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication());
        // Only offline mode is switched on here; the removal test depends on it, and tearDown
        // switches it off again.
        EPOSAgent.setIsOffLine(true);
    }

    @After
    public void tearDown() {
        EPOSAgent.setIsOffLine(false);
    }

    @Test
    public void offlineRemovalReportsSuccessWithTheDayId() {
        // No looper is run, so the assertions that follow require the runnable to be called before
        // removeCalendarDay returns.
        CalendarDayManager.getInstance().removeCalendarDay("day-1", new SingleAsyncOperationRunnable() {
            @Override
            public void run(boolean success, String id, EPError error) {
                results.add(new Object[]{success, id, error});
            }
        });

        assertEquals(1, results.size());
        assertEquals(true, results.get(0)[0]);
        assertEquals("day-1", results.get(0)[1]);
        assertNull(results.get(0)[2]);
    }

    @Test
    public void batchCreationAnsweredWithAnErrorReportsTheFailure() {
        EPAsyncMassiveOperation operation = new EPAsyncMassiveOperation("op-1", Collections.<Object>singletonList("day-1"),
                new EPAsyncMassiveOperationListener() {
                    @Override
                    public void onOperationSuccess(EPAsyncMassiveOperation operation, List<String> objectIds) {
                        results.add(new Object[]{true, objectIds, null});
                    }

                    @Override
                    public void onOperationFail(EPAsyncMassiveOperation operation, EPError error) {
                        results.add(new Object[]{false, null, error});
                    }
                }) {{
            // An instance initializer of the anonymous subclass sets createObjectReqId to 7, so a
            // response tagged 7 is taken as the answer to the create request.
            createObjectReqId = 7;
        }};

        // The response id 7 matches createObjectReqId, and its body carries an errorCode and an
        // error message.
        operation.onRequestComplete(7, "{\"errorCode\": \"INVALID\", \"error\": \"Bad request\"}".getBytes(), "", Collections.<String, String>emptyMap());

        assertEquals(1, results.size());
        assertEquals(false, results.get(0)[0]);
        // getErrorString is expected to return the error message field rather than the code.
        assertEquals("Bad request", ((EPError) results.get(0)[2]).getErrorString());
    }
}
