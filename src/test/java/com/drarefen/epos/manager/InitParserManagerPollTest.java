/*
 * Feeds raw poll answers straight to InitParserManager.processPollRequest and watches what
 * PollManager hands to its registered EventListener. The listener is registered in setUp and
 * removed in tearDown because PollManager is a shared singleton, so a leftover listener would keep
 * collecting events from other tests. One test passes a JSON array holding one execution event and
 * checks its execId and failed commands. The other passes text that is not JSON and expects false
 * with no listener call.
 */
package com.drarefen.epos.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A polled answer reaches the event listeners of the PollManager, with the failed commands of
 * an execution.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InitParserManagerPollTest {

    /**
     * EventPolls given to the listener, in arrival order; the tests check their count and content.
     */
    private final List<EventPoll> received = new ArrayList<>();

    private final EventListener listener = new EventListener() {
        @Override
        public void onEventReceived(EventPoll eventPoll) {
            received.add(eventPoll);
        }

        @Override
        public void onEventReceived(Event event) {
        }
    };

    @Before
    public void setUp() {
        PollManager.getInstance().registerEventListener(listener);
    }

    @After
    public void tearDown() {
        PollManager.getInstance().unregisterEventListener(listener);
    }

    @Test
    public void polledExecutionFailureReachesTheListeners() {
        // The event's own failureType is CMDCANCELLED while its failed command carries NO_ANSWER,
        // so the later NO_ANSWER assertion shows the command's field is read, not the event's.
        String body = "[{\"name\": \"ExecutionStateChangedEvent\", \"execId\": \"exec-1\"," +
                " \"failureType\": \"CMDCANCELLED\"," +
                " \"failedCommands\": [{\"deviceURL\": \"io://1234-5678/42\", \"command\": \"open\"," +
                " \"rank\": 0, \"failureType\": \"NO_ANSWER\"}]}]";

        // The body goes in as UTF-8 bytes with an empty header map, and the boolean result tells
        // whether it was processed.
        boolean processed = InitParserManager.getInstance().processPollRequest(
                body.getBytes(StandardCharsets.UTF_8), new HashMap<String, String>());

        assertEquals(true, processed);
        assertEquals(1, received.size());
        assertEquals("exec-1", received.get(0).getExecId());
        List<FailedCommand> failedCommands = received.get(0).getFailedCommands();
        assertEquals(1, failedCommands.size());
        assertEquals("io://1234-5678/42", failedCommands.get(0).getDeviceUrl());
        assertEquals("NO_ANSWER", failedCommands.get(0).getFailureType());
    }

    @Test
    public void unreadableAnswerNotifiesNobody() {
        // Unparseable input must return false and must not reach the listener.
        boolean processed = InitParserManager.getInstance().processPollRequest(
                "not json".getBytes(StandardCharsets.UTF_8), new HashMap<String, String>());

        assertFalse(processed);
        assertEquals(0, received.size());
    }
}
