/*
 * Lets a finger drag on the watched view drive the zoom seek bar while the bar is shown. Down
 * starts a drag, move maps x to a progress of 0 to 100, and up ends the drag and swaps the bar for
 * the back-to-live and zoom controls. Events are consumed while the bar is visible and passed on
 * otherwise.
 */
package com.lorvivik.protect.sdk;

import android.view.MotionEvent;
import android.view.View;

public final class TimelineTouchListener implements View.OnTouchListener {
    public final TimelineFragment fragment;

    public boolean dragging;

    public TimelineTouchListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (fragment.seekbarContainer.getVisibility() == View.VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragging = true;
            } else if (dragging && event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: left 100, width 400 and x 300 give (300 − 100) / 400 = 0.5, so progress
                // is 50.
                fragment.seekBar.setProgress((int) (100 * clamp(
                    fragment.seekbarContainer.getLeft(),
                    fragment.seekbarContainer.getWidth(),
                    event.getX()
                )));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                dragging = false;
                fragment.seekbarContainer.setVisibility(View.INVISIBLE);
                fragment.backToLiveContainer.setVisibility(View.VISIBLE);
                fragment.zoomContainer.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    private float clamp(final int left, final int width, final float x) {
        // An x at or left of the container's left edge maps to 0, and anything past its right edge
        // is capped at 1.
        if (x <= left) {
            return 0;
        }
        return Math.min((x - left) / width, 1f);
    }
}
