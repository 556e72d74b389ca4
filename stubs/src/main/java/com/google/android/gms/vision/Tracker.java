// Replacement for com.google.android.gms.vision.Tracker of Play services vision (not served):
// follows one detected item from frame to frame.
package com.google.android.gms.vision;

public class Tracker<T> {
    /** The item was first seen, with its tracking id. */
    public void onNewItem(int id, T item) {
    }

    /** The item was seen again. */
    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    /** The item was not seen in the last frame. */
    public void onMissing(Detector.Detections<T> detections) {
    }

    /** The item is gone. */
    public void onDone() {
    }
}
