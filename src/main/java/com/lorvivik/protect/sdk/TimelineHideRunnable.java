/*
 * Polling task for the zoom seek bar. While the bar is visible, it runs every 250 ms, and once 2 s
 * have passed since zoomTimeMillis it hides the bar and shows the back-to-live and zoom controls.
 */
package com.lorvivik.protect.sdk;

import android.view.View;

public final class TimelineHideRunnable implements Runnable {
    public final TimelineFragment fragment;

    public TimelineHideRunnable(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        if (fragment.seekbarContainer.getVisibility() == View.VISIBLE) {
            if ((System.currentTimeMillis() - fragment.zoomTimeMillis) >= 2000) {

                fragment.seekbarContainer.setVisibility(View.INVISIBLE);
                fragment.backToLiveContainer.setVisibility(View.VISIBLE);
                fragment.zoomContainer.setVisibility(View.VISIBLE);
            }

            // Check again later while the seek bar is shown
            if (fragment.handler != null) {
                // Reposted even after hiding. The next run then finds the bar invisible and ends
                // the loop.
                fragment.handler.postDelayed(fragment.postZoomTask, 250);
            }
        }
    }
}
