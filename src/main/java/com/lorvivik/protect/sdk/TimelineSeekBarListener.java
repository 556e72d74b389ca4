/*
 * Zoom seek bar listener. Each progress change sets the timeline zoom to progress / 100 and stamps
 * zoomTimeMillis, which the hide task measures its 2 s delay from. Releasing the bar hides it at
 * once and restores the back-to-live and zoom controls.
 */
package com.lorvivik.protect.sdk;

import android.view.View;
import android.widget.SeekBar;

public final class TimelineSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TimelineFragment fragment;

    public TimelineSeekBarListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.timelineView.setZoom((float) fragment.seekBar.getProgress() / 100);
        fragment.zoomTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.seekbarContainer.setVisibility(View.INVISIBLE);
        fragment.backToLiveContainer.setVisibility(View.VISIBLE);
        fragment.zoomContainer.setVisibility(View.VISIBLE);
    }
}
