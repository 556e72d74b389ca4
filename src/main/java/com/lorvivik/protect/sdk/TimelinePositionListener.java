package com.lorvivik.protect.sdk;

/**
 * Receives timeline times: onScrolling while dragging, onNewUserPosition once scrolling has
 * settled.
 */
public interface TimelinePositionListener {
    /**
     * Time sets when scrolling on timeline
     *
     * @param time Time set by user
     */
    void onScrolling(long time);

    /**
     * User position changed in the timeline.
     *
     * @param requestedTime requested time
     */
    void onNewUserPosition(long requestedTime);
}
