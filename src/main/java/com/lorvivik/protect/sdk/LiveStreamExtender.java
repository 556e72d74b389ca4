package com.lorvivik.protect.sdk;

import android.os.Handler;

/**
 * Extending live streaming while user is watching the camera
 * Check every 10s whether the last live stream is older than 90s (when not streaming over WebRTC)
 * If yes, sending startstreamandwait request asynchronously to Cloud
 */
public final class LiveStreamExtender implements Runnable {

    public final CameraManagerFragmentBase fragment;

    public boolean extendInProgress;

    public LiveStreamExtender(CameraManagerFragmentBase fragment) {
        this.fragment = fragment;
        this.extendInProgress = false;
    }

    @Override
    public void run() {
        // A null player configuration counts as not alive.
        boolean isLiveStreamAlive = fragment.viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_LIVE
                && !fragment.viewModel.getState().isConnecting() && fragment.viewModel.getState().isPlayingVideo()
                && fragment.getPlayerConfiguration() != null && !fragment.getPlayerConfiguration().getCameraDevice().getVideoBackend().equals(
                "webrtc");
        boolean canExtendLiveStreamTime = fragment.viewModel.getState().getDurationMilliSinceLastLiveStream() > 90000L;
        if (!extendInProgress && isLiveStreamAlive && canExtendLiveStreamTime && fragment.getPlayerConfiguration() != null) {
            MyfoxLog.d("camera.manager", "Extend live streaming...");
            // Set before subscribing so ticks during a pending request send nothing more;
            // LiveStreamExtenderCallback clears it on either outcome.
            extendInProgress = true;
            LorvivikProtect.getApi().video.startStreamAndWait(fragment.getPlayerConfiguration().getCameraDevice().getSiteId(),
                    fragment.getPlayerConfiguration().getCameraDevice().getDeviceId()).subscribe(new LiveStreamExtenderCallback(this));
        }
        // Schedules playbackStartTask in 10 s; with a null handler nothing more is scheduled.
        Handler handler = fragment.handler;
        if (handler != null) {
            handler.postDelayed(fragment.playbackStartTask, 10000L);
        }
    }
}
