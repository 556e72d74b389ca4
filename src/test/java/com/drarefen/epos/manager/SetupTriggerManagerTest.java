/*
 * Checks, under Robolectric, the offline path for if-then triggers:
 * SetupTriggersRequestOffline.INSTANCE creates or deletes a trigger, the SetupTriggerManager
 * singleton holds the resulting list, and the registered listener records the name of each
 * callback in events. The manager is one shared instance, so setUp registers the listener before
 * each test, and tearDown unregisters it and empties the trigger list. Without that reset,
 * triggers from one test would stay in the next. The last test drives TTriggerManager's repeating
 * refresh on Robolectric's paused main looper and counts the refreshes it makes.
 */
package com.drarefen.epos.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.provider.setupTriggers.SetupTriggersRequestOffline;
import com.lorvivik.tahoma.interfaces.OnTriggerListener;
import com.lorvivik.tahoma.manager.TTriggerManager;
import com.lorvivik.tahoma.models.TSmartElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Offline, a created or deleted if-then trigger is kept by the SetupTriggerManager, which tells
 * its listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SetupTriggerManagerTest {

    /**
     * Callback names in arrival order. JUnit builds a new test instance for each test, so each
     * test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Maps each of the four callbacks to its own word, so tests can check both which notification
     * came and how many came.
     */
    private final SetupTriggerListener listener = new SetupTriggerListener() {
        @Override
        public void onSetupTriggerEvent() {
            events.add("event");
        }

        @Override
        public void onSetupTriggerCreatedEvent() {
            events.add("created");
        }

        @Override
        public void onSetupTriggerUpdatedEvent() {
            events.add("updated");
        }

        @Override
        public void onSetupTriggerDeletedEvent() {
            events.add("deleted");
        }
    };

    @Before
    public void setUp() {
        SetupTriggerManager.getInstance().registerListener(listener);
    }

    @After
    public void tearDown() {
        SetupTriggerManager.getInstance().unregisterListener(listener);
        // Empties the shared singleton's if-then list so that getAllIfThenTriggers counts only the
        // triggers of the current test.
        SetupTriggerManager.getInstance().setIfThenTriggers(new ArrayList<SetupTrigger>());
    }

    @Test
    public void offlineCreationStoresTheTriggerAndTellsTheListeners() throws Exception {
        // The JSON has no oid, so any oid checked below must have been assigned by the offline
        // creation.
        SetupTrigger trigger = new SetupTrigger(new JSONObject("{\"label\": \"Night\", \"mode\": 1}"));

        SetupTriggersRequestOffline.INSTANCE.createSetupTrigger(trigger);

        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        assertEquals(1, triggers.size());
        // The assigned oid is 15 characters long. The lookup by trigger.getOid() returns this same
        // object, which shows the id was written into the caller's trigger itself.
        assertEquals(15, triggers.get(0).getOid().length());
        assertEquals(trigger, SetupTriggerManager.getInstance().getIfThenTriggerByOid(trigger.getOid()));
        // Exactly one notification arrives for a creation: the created callback, with no extra
        // generic event.
        assertEquals(1, events.size());
        assertEquals("created", events.get(0));
    }

    @Test
    public void offlineDeletionRemovesOnlyThatTrigger() throws Exception {
        SetupTrigger kept = new SetupTrigger(new JSONObject("{\"oid\": \"kept\", \"mode\": 1}"));
        SetupTrigger removed = new SetupTrigger(new JSONObject("{\"oid\": \"removed\", \"mode\": 2}"));
        SetupTriggerManager.getInstance().addIfThenTriggerToManager(kept);
        SetupTriggerManager.getInstance().addIfThenTriggerToManager(removed);

        // Only the trigger whose oid matches the second argument goes away. The check below asks
        // only that "deleted" is among the events, not that it is the only one.
        SetupTriggersRequestOffline.INSTANCE.deleteSetupTrigger("ifThenSetupTrigger", "removed");

        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        assertEquals(1, triggers.size());
        assertEquals("kept", triggers.get(0).getOid());
        assertTrue(events.contains("deleted"));
    }

    @Test
    public void triggerReadsTheDayTypeOfItsInterval() throws Exception {
        SetupTrigger trigger = new SetupTrigger(new JSONObject(
                "{\"mode\": 1, \"schedulingIntervals\": [{\"dayType\": {\"dayType\": \"HOLIDAY\"}}]}"));

        // The interval's dayType is an object that holds its own dayType key. getValue yields the
        // inner string, here HOLIDAY.
        assertEquals("HOLIDAY", trigger.getIntervals().get(0).getDayType().getValue());
    }

    @Test
    public void triggerEventsKeepTheProgrammingRefreshAtOncePerTenSeconds() {
        // A one-element array, so the anonymous listener can increment a count held by the
        // enclosing method.
        final int[] refreshes = {0};
        OnTriggerListener programming = new OnTriggerListener() {
            @Override
            public void onTriggerRefresh(List<TSmartElement> newList) {
                refreshes[0]++;
            }

            @Override
            public void onTriggerSetupUpdatedEvent() {
            }

            @Override
            public void onDeviceEvent() {
            }
        };
        TTriggerManager triggers = TTriggerManager.getInstance();
        // initialize runs before the listener is registered and before the repeating task starts.
        triggers.initialize();
        triggers.registerListener(programming);
        try {
            // Starting the task refreshes once at once. The two events below add one refresh each,
            // so 1 + 1 + 1 = 3. idle runs only tasks that are due now, so no delayed refresh runs
            // yet.
            triggers.startRepeatingTask();
            // Each trigger event refreshes at once and starts the ten seconds afresh.
            triggers.onSetupTriggerEvent();
            shadowOf(Looper.getMainLooper()).idle();
            triggers.onSetupTriggerEvent();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, refreshes[0]);

            // Ten seconds later exactly one more refresh comes, giving 4. So only one delayed
            // refresh was pending, timed from the second event.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(4, refreshes[0]);
        } finally {
            // Runs in finally so that TTriggerManager is cleared for later tests even when an
            // assertion fails.
            triggers.clear();
        }
    }
}
