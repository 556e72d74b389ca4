/*
 * Refreshes the camera player's timeline position, then reposts fragment.playbackStateTask on the
 * fragment's handler after 500 ms. In MODE_LIVE, while ExoPlayer exists and video plays, it passes
 * fragment.getPlayerPosition() to the player view; when not playing and not connecting, it shows
 * the current wall-clock time instead. In MODE_CVR and MODE_EVENT it updates only from the running
 * player, and any other mode changes nothing.
 */
package com.lorvivik.protect.sdk;

import android.os.Handler;

/**
 * Updates video timeline
 */
public final class PlayerPositionUpdater implements Runnable {

    public final CameraManagerFragmentBase fragment;

    public PlayerPositionUpdater(CameraManagerFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Running means an ExoPlayer instance is present and the state reports video playing; both
        // switch branches gate their player-based update on this.
        boolean isExoPlayerRunning = !fragment.viewModel.getExoPlayerInstance().isPlayerNull()
                && fragment.viewModel.getState().isPlayingVideo();
        // MODE_LIVE is the mode the live stream code checks for; MODE_CVR and MODE_EVENT share one branch.
        switch (fragment.viewModel.getState().getPlayerMode()) {
            case CameraPlayerState.MODE_LIVE:
                if (isExoPlayerRunning) {
                    long playerTW = fragment.viewModel.getState().getPlayerTimeWindow().startMillis;
                    long playerPos = 0;
                    if (fragment.viewModel.getExoPlayerInstance().getPlayer() != null) {
                        playerPos = fragment.viewModel.getExoPlayerInstance().getPlayer().getCurrentPosition();
                    }
                    // Both the time window start and the player's current position must be
                    // positive before the fragment's position is used; a position of 0, also the
                    // value kept when getPlayer() returns null, skips the update for this tick.
                    if (playerTW > 0 && playerPos > 0) {
                        long timelinePositionMilli = fragment.getPlayerPosition();
                        if (fragment.getPlayerConfiguration() != null) {
                            fragment.getPlayerConfiguration().getCameraPlayerView().updatePlayerPositionComponents(timelinePositionMilli);
                        }
                    }
                } else if (!fragment.viewModel.getState().isConnecting()) {
                    // Neither playing nor connecting: the live timeline follows
                    // System.currentTimeMillis() so it keeps moving with real time.
                    long curTime = System.currentTimeMillis();
                    if (fragment.getPlayerConfiguration() != null) {
                        fragment.getPlayerConfiguration().getCameraPlayerView().updatePlayerPositionComponents(curTime);
                    }
                }
                break;
            case CameraPlayerState.MODE_CVR:
            case CameraPlayerState.MODE_EVENT:
                // MODE_CVR and MODE_EVENT update only while playing; unlike MODE_LIVE there is no wall-clock
                // fallback.
                if (isExoPlayerRunning) {
                    long playerTW = fragment.viewModel.getState().getPlayerTimeWindow().startMillis;
                    long playerPos = 0;
                    if (fragment.viewModel.getExoPlayerInstance().getPlayer() != null) {
                        playerPos = fragment.viewModel.getExoPlayerInstance().getPlayer().getCurrentPosition();
                    }
                    if (playerTW > 0 && playerPos > 0) {
                        long timelinePositionMilli = fragment.getPlayerPosition();
                        if (fragment.getPlayerConfiguration() != null) {
                            fragment.getPlayerConfiguration().getCameraPlayerView().updatePlayerPositionComponents(timelinePositionMilli);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // A null handler ends the repetition, because no further post is scheduled.
        Handler handler = fragment.handler;
        if (handler != null) {
            handler.postDelayed(fragment.playbackStateTask, 500L);
        }
    }
}
