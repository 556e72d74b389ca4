/*
 * Rx Function factories that shape timeline event lists: drop events the timeline should not show,
 * merge fresh events into a known list, sort by date, and purge events older than a device's
 * timeline span. displayableFilter, sortEvents and purgeOldEvents change the list they receive in
 * place and return that same list. mergeEvents builds a new list instead. findEventById is a
 * linear search of the cached camera events of one device.
 */
package com.lorvivik.protect.sdk;

import android.text.TextUtils;

import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineGenericEvent;
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Timeline events filters to use in upstream and downstream of events
 *
 */
public abstract class TimelineEventFilters {

    public static final Function<List<MyfoxTimelineEvent>, List<MyfoxTimelineEvent>> displayableFilter =
        (Function<List<MyfoxTimelineEvent>, List<MyfoxTimelineEvent>>) list -> {

            int initialSize = list.size();

            Iterator<MyfoxTimelineEvent> iterator = list.iterator();
            while (iterator.hasNext()) {
                MyfoxTimelineEvent event = iterator.next();

                if (!event.shouldTimelineDisplayEvent()) {
                    // Removing through the iterator avoids ConcurrentModificationException. The
                    // input list must be mutable, or remove throws.
                    iterator.remove();
                }
            }

            MyfoxLog.d("TimelineEventsManager", "filter " + initialSize + " events to " + list.size());

            return list;
        };

    public static <T extends MyfoxTimelineGenericEvent> Function<List<T>, List<T>> mergeEvents(
            final List<T> events
    ) {
        // Each new event replaces at most one existing event with the same id. Example: existing A
        // ends at 200 and new A ends at 150, so new A is raised to 200 and old A is removed. The
        // result is the untouched old events followed by all new events in their incoming order.
        return (Function<List<T>, List<T>>) newEvents -> {

            int initialSize = events.size();

            // init - list of final events
            ArrayList<T> finalList = new ArrayList<>(events);

            int removeCount = 0;

            // find existing event with same id and remove from list
            for (MyfoxTimelineGenericEvent event : newEvents) {

                // Removing from finalList inside this for-each only works because of the break
                // right after it. Continuing the loop would throw ConcurrentModificationException.
                for (MyfoxTimelineGenericEvent existingEvent : finalList) {
                    if (existingEvent.getId().equals(event.getId())) {

                        if (event.getEndTime() < existingEvent.getEndTime()) {
                            // End time only grows, so a refreshed event never ends earlier than
                            // the copy already stored.
                            event.setEndTime((int) existingEvent.getEndTime());
                        }

                        finalList.remove(existingEvent);

                        removeCount++;

                        break;
                    }
                }
            }

            MyfoxLog.d(
                "TimelineEventsManager",
                "merge " + initialSize + " events (dup: " + removeCount + ") with new " + newEvents.size() + " events"
            );

            // add new or updated events
            finalList.addAll(newEvents);

            return finalList;
        };
    }

    public static <T extends MyfoxTimelineGenericEvent> Function<List<T>, List<T>> sortEvents() {
        return (Function<List<T>, List<T>>) list -> {
            MyfoxLog.d("TimelineEventsManager", "sort " + list.size() + " events");

            // sort list
            Collections.sort(list, MyfoxTimelineGenericEvent.DATE_ASC_COMPARATOR);

            return list;
        };
    }

    public static <T extends MyfoxTimelineGenericEvent> Function<List<T>, List<T>> purgeOldEvents(
            final LorvivikProtectDeviceVideo device
    ) {
        return (Function<List<T>, List<T>>) list -> {

            int initialSize = list.size();

            // keep only last days
            long timelineTimestamp = TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                    - TimeUnit.SECONDS.convert(device.getCvrTimelineSpan(), TimeUnit.DAYS);

            // Cutoff is now in epoch seconds minus the span converted from days, so end times are
            // compared as seconds. Example: 7 days at now = 1,000,000 s gives 1,000,000 − 604,800
            // = 395,200. An event ending at 395,199 is removed, and one ending at exactly 395,200
            // is kept.
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                MyfoxTimelineGenericEvent event = iterator.next();
                if (event.getEndTime() < timelineTimestamp) {
                    iterator.remove();
                }
            }

            MyfoxLog.d("TimelineEventsManager", "purge " + initialSize + " events to " + list.size());

            return list;
        };
    }

    /** Finds a camera event of the given device by its id, or null. */
    public static MyfoxTimelineEvent findEventById(LorvivikProtectDeviceVideo device, String eventId) {
        // Returns the first match. TextUtils.equals treats two nulls as equal, so a null eventId
        // matches an event whose id is null.
        List<MyfoxTimelineEvent> events = LorvivikProtect.getData().getCameraEvents(device.getDeviceId());

        for (MyfoxTimelineEvent event : events) {
            if (TextUtils.equals(event.getId(), eventId)) {
                return event;
            }
        }

        return null;
    }
}
