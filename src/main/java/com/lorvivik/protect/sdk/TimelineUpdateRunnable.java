/*
 * Polls the TimelineView every 500 ms and commits a scroll once the user has stopped: while
 * userScrolling is set and centerTime differs from lastSetTime, more than 750 ms since
 * lastScrollTime ends the scroll and reports the position.
 */
package com.lorvivik.protect.sdk;

/**
 * To follow time position when scrolling
 */
public final class TimelineUpdateRunnable implements Runnable {
    public final TimelineView timelineView;

    public TimelineUpdateRunnable(final TimelineView timelineView) {
        this.timelineView = timelineView;
    }

    @Override
    public void run() {
        if (timelineView.userScrolling && timelineView.lastSetTime != timelineView.centerTime) {
            long time = System.currentTimeMillis();
            if (time - timelineView.lastScrollTime > 750L) {
                // Copying centerTime into lastSetTime makes the check fail on later ticks, so each
                // settled position is reported once; for example a last scroll at 1000 and a
                // current time of 1800 gives 800 > 750 and commits.
                long position = timelineView.lastSetTime = timelineView.centerTime;
                timelineView.userScrolling = false;
                TimelinePositionListener timelinePositionListener = timelineView.listener;
                if (timelinePositionListener != null) {
                    timelinePositionListener.onNewUserPosition(position);
                }
            }
        }
        timelineView.postDelayed(timelineView.ticker, 500L);
    }
}
