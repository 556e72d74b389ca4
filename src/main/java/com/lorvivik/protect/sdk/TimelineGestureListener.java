/*
 * Turns horizontal drags on a TimelineView into time changes. onDown stops the view's scroller.
 * onScroll converts the finger movement into milliseconds, moves the view to the new centre time
 * and reports that centre to the view's position listener, if one is set.
 */
package com.lorvivik.protect.sdk;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags the timeline: a horizontal scroll moves the time under the centre by the same share of the
 * visible span as the finger moved across the view width.
 */
public final class TimelineGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TimelineView timelineView;

    public TimelineGestureListener(final TimelineView timelineView) {
        this.timelineView = timelineView;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // A touch stops any movement still running and claims the gesture.
        timelineView.scroller.forceFinished(true);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
        // A view that is not yet laid out has zero width, which would break the division below, so
        // scrolling is ignored until then.
        if (timelineView.width == 0) {
            return false;
        }
        // Dragging to the left (positive distance) moves forward in time.
        long time = timelineView.centerTime + (long) (distanceX * timelineView.visibleSpan / timelineView.width);
        timelineView.scrollToTime(time);
        // The listener gets centerTime as scrollToTime left it, not the time computed above.
        TimelinePositionListener listener = timelineView.listener;
        if (listener != null) {
            listener.onScrolling(timelineView.centerTime);
        }
        return true;
    }
}
