package com.lorvivik.protect.sdk;

import android.widget.SeekBar;

import java.util.Locale;

public final class DownloadSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DownloadFragment fragment;

    public DownloadSeekListener(DownloadFragment downloadFragment) {
        this.fragment = downloadFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress starts at 0, so shown minutes are progress + 1. Progress 0 shows "01:00", 4 shows
        // "05:00". This matches the minute count in the download file name.
        this.fragment.durationText.setText(String.format(Locale.getDefault(), "%02d:00", progress + 1));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
