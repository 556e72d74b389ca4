package com.lorvivik.protect.sdk;

/**
 * Listener to retrieve current selection date
 */

public interface DateChangeListener {

    /**
     * Called when the selected date on the timeline changes.
     * @param time the selected time
     */
    void onDateChanged(long time);
}
