package com.lorvivik.protect.sdk;

import android.text.TextUtils;

import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineGenericEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineSequence;
import com.lorvivik.protect.sdk.model.Nullable;
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

class TimelineEventsManager {
    private static final String TAG = "TimelineEventsManager";

    /**
     * Do not merge, do not sort.
     */
    static Function<List<MyfoxTimelineEvent>, List<MyfoxTimelineEvent>> filter = toFilter -> {
        int size = toFilter.size();

        Iterator<MyfoxTimelineEvent> iterator = toFilter.iterator();
        while (iterator.hasNext()) {
            MyfoxTimelineEvent event = iterator.next();
            if (!event.shouldTimelineDisplayEvent()) {
                iterator.remove();
            }
        }

        MyfoxLog.d(TAG, "filter " + size + " events to " + toFilter.size());

        return toFilter;
    };

    static long getLastEndTime(@Nullable List<? extends MyfoxTimelineGenericEvent> events) {
        // A null or empty list gives 0. Otherwise the end time of the last element is used, which
        // assumes the list is sorted ascending.
        if (events == null || events.size() < 1) {
            return 0;
        } else {
            return events.get(events.size() - 1).getEndTime();
        }
    }

    /**
     * Merge new events into the given list.
     * If a new event is already in the list, the old entry is dropped and the new one
     * keeps the later endTime of both.
     * <p>
     * This method is generic, so you can use it on list of events or list of sequences.
     */
    static <T extends MyfoxTimelineGenericEvent> Function<List<T>, List<T>> merge(final List<T> events) {

        // The stored list is copied, so the list passed to merge() is not modified. The result is
        // unsorted, with the new events appended at the end.
        return toMerge -> {
            int size = events.size();
            List<T> merged = new ArrayList<>(events);

            int duplicate = 0;

            for (T toMergeEvent : toMerge) {
                // The inner loop stops right after remove(), which avoids a
                // ConcurrentModificationException from removing inside a for-each loop.
                for (T eventInList : merged) {
                    if (eventInList.getId().equals(toMergeEvent.getId())) {
                        // make sure we don't accidentally override event we might have just updated
                        if (toMergeEvent.getEndTime() < eventInList.getEndTime()) {
                            // The end time is narrowed to int, so values beyond the int range
                            // would wrap around.
                            toMergeEvent.setEndTime((int) eventInList.getEndTime()); // cast down
                        }

                        merged.remove(eventInList);
                        duplicate++;
                        break;
                    }
                }
            }

            MyfoxLog.d(TAG, "merge " + size + " events (dup: " + duplicate + ") with new " + toMerge.size() + " events");

            merged.addAll(toMerge);

            return merged;
        };
    }

    /**
     * Sort events by ascending date. Old events come first (index 0).
     * <p>
     * This method is generic, so you can use it on list of events or list of sequences.
     */
    static <T extends MyfoxTimelineGenericEvent> Function<List<T>, List<T>> sort() {
        return toSort -> {
            MyfoxLog.d(TAG, "sort " + toSort.size() + " events");
            Collections.sort(toSort, MyfoxTimelineEvent.DATE_ASC_COMPARATOR);

            return toSort;
        };
    }

    /**
     * Remove all events older than {@link com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo#getCvrTimelineSpan()}.
     * <p>
     * This method is generic, so you can use it on list of events or list of sequences.
     */
    static <T extends MyfoxTimelineGenericEvent> Function<List<T>, List<T>> purge(final LorvivikProtectDeviceVideo camera) {
        return toPurge -> {
            int size = toPurge.size();

            // The cutoff is in seconds, like event times. For example, a span of 7 days removes
            // events that ended more than 604800 s before now.
            long nowInSeconds = TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            long oldestEventTime = nowInSeconds - TimeUnit.SECONDS.convert(camera.getCvrTimelineSpan(), TimeUnit.DAYS);

            Iterator<T> iterator = toPurge.iterator();
            while (iterator.hasNext()) {
                T event = iterator.next();
                if (event.getEndTime() < oldestEventTime) {
                    iterator.remove();
                }
            }

            MyfoxLog.d(TAG, "purge " + size + " events to " + toPurge.size());

            return toPurge;
        };
    }

    static boolean hasZeroEvents(LorvivikProtectDeviceVideo camera) {
        List<MyfoxTimelineEvent> cameraEvents = LorvivikProtect.getData().getCameraEvents(camera.getDeviceId());
        List<MyfoxTimelineSequence> cameraSequences = LorvivikProtect.getData().getCameraSequences(camera.getDeviceId());
        // Returns true only when the camera has neither events nor sequences.
        return !(cameraEvents.size() != 0 || cameraSequences.size() != 0);
    }

    @Nullable
    static MyfoxTimelineEvent getEventById(LorvivikProtectDeviceVideo camera, String videoEventId) {
        List<MyfoxTimelineEvent> events = LorvivikProtect.getData().getCameraEvents(camera.getDeviceId());
        for (MyfoxTimelineEvent e : events) {
            if (TextUtils.equals(e.getId(), videoEventId)) {
                return e;
            }
        }
        return null;
    }

    /**
     * lookup event that is ongoing at givent time (start and end available by example)
     */
    @Nullable
    static MyfoxTimelineEvent getEventByTime(LorvivikProtectDeviceVideo camera, long timeMs) {
        long timeSec = TimeUnit.SECONDS.convert(timeMs, TimeUnit.MILLISECONDS);
        List<MyfoxTimelineEvent> events = LorvivikProtect.getData().getCameraEvents(camera.getDeviceId());
        for (MyfoxTimelineEvent e : events) {
            // The bounds are inclusive here, while getSequenceByTime uses strict bounds. An event
            // matches a time exactly equal to its start or end; a sequence does not.
            if (e.getStartTime() <= timeSec && e.getEndTime() >= timeSec) {
                return e;
            }
        }
        return null;
    }

    @Nullable
    static MyfoxTimelineEvent getEventAfter(LorvivikProtectDeviceVideo camera, MyfoxTimelineEvent event) {
        boolean found = false;

        // Returns the element that follows the matching id in stored order. The result is null
        // when the event is last or is not found.
        for (MyfoxTimelineEvent e : LorvivikProtect.getData().getCameraEvents(camera.getDeviceId())) {
            if (found) {
                return e;
            }
            if (e.getId().equals(event.getId())) {
                found = true;
            }
        }

        return null;
    }

    @Nullable
    static MyfoxTimelineEvent getEventBefore(LorvivikProtectDeviceVideo camera, MyfoxTimelineEvent event) {
        MyfoxTimelineEvent lastEvent = null;

        for (MyfoxTimelineEvent e : LorvivikProtect.getData().getCameraEvents(camera.getDeviceId())) {
            if (e.getId().equals(event.getId())) {
                // When the matching event is first, or is not found, the result is null.
                return lastEvent;
            }
            lastEvent = e;
        }

        return null;
    }

    @Nullable
    static MyfoxTimelineSequence getSequenceById(LorvivikProtectDeviceVideo camera, String videoSequenceId) {
        List<MyfoxTimelineSequence> sequences = LorvivikProtect.getData().getCameraSequences(camera.getDeviceId());
        for (MyfoxTimelineSequence s : sequences) {
            if (TextUtils.equals(s.getId(), videoSequenceId)) {
                return s;
            }
        }
        return null;
    }

    /**
     * lookup sequence that is ongoing at givent time (start and end available by example)
     */
    @Nullable
    static MyfoxTimelineSequence getSequenceByTime(LorvivikProtectDeviceVideo camera, long timeMs) {
        long timeSec = TimeUnit.SECONDS.convert(timeMs, TimeUnit.MILLISECONDS);
        List<MyfoxTimelineSequence> sequences = LorvivikProtect.getData().getCameraSequences(camera.getDeviceId());
        for (MyfoxTimelineSequence s : sequences) {
            if (s.getStartTime() < timeSec && s.getEndTime() > timeSec) {
                return s;
            }
        }
        return null;
    }

    @Nullable
    static MyfoxTimelineSequence getSequenceAfter(LorvivikProtectDeviceVideo camera, MyfoxTimelineSequence sequence) {
        boolean found = false;

        for (MyfoxTimelineSequence e : LorvivikProtect.getData().getCameraSequences(camera.getDeviceId())) {
            if (found) {
                return e;
            }
            if (e.getId().equals(sequence.getId())) {
                found = true;
            }
        }

        return null;
    }

    /*
     * Lookup for all events with media between two times (which could be sequences start end time in ms),
     * newest first
     */
    static List<MyfoxTimelineEvent> getEventsBetween(@Nullable LorvivikProtectDeviceVideo camera, long startTimeMs, long endTimeMs) {
        List<MyfoxTimelineEvent> eventBetween = new ArrayList<>();
        if (camera != null) {
            for (MyfoxTimelineEvent e : LorvivikProtect.getData().getCameraEvents(camera.getDeviceId())) {
                // Both bounds are exclusive and compare seconds, with the millisecond inputs
                // truncated. The list is reversed so the newest events come first, which assumes
                // the stored events are in ascending order.
                if (e.getStartTime() > (startTimeMs / 1000) && e.getStartTime() < (endTimeMs / 1000)) {
                    if (e.hasMedia()) {
                        eventBetween.add(e);
                    }
                }
            }
            Collections.reverse(eventBetween);
        }
        return eventBetween;
    }
}
