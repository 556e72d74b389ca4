// Replacement for com.google.android.gms.vision.MultiProcessor of Play services vision (not
// served): gives each detected item (by tracking id) a tracker from the factory, tells it when the
// item is seen again or missed, and ends it after 3 frames without it.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class MultiProcessor<T> implements Detector.Processor<T> {
    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            if (factory == null) {
                throw new IllegalArgumentException("No factory supplied.");
            }
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }

    /**
     * Fixed here, whereas Play services lets the builder's setMaxGapFrames change it.
     */
    private static final int MAX_GAP_FRAMES = 3;

    private static class TrackedItem<T> {
        final Tracker<T> tracker;
        int missedFrames;

        TrackedItem(Tracker<T> tracker) {
            this.tracker = tracker;
        }
    }

    private final Factory<T> factory;
    private final SparseArray<TrackedItem<T>> trackers = new SparseArray<>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            TrackedItem<T> tracked = trackers.get(id);
            if (tracked == null) {
                Tracker<T> tracker = factory.create(item);
                if (tracker == null) {
                    continue;
                }
                tracked = new TrackedItem<>(tracker);
                trackers.put(id, tracked);
                tracker.onNewItem(id, item);
            }
            tracked.missedFrames = 0;
            tracked.tracker.onUpdate(detections, item);
        }
        List<Integer> done = new ArrayList<>();
        for (int i = 0; i < trackers.size(); i++) {
            int id = trackers.keyAt(i);
            if (items.get(id) != null) {
                continue;
            }
            TrackedItem<T> tracked = trackers.valueAt(i);
            tracked.missedFrames++;
            if (tracked.missedFrames >= MAX_GAP_FRAMES) {
                tracked.tracker.onDone();
                done.add(id);
            } else {
                tracked.tracker.onMissing(detections);
            }
        }
        for (int id : done) {
            trackers.remove(id);
        }
    }

    @Override
    public void release() {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.valueAt(i).tracker.onDone();
        }
        trackers.clear();
    }
}
