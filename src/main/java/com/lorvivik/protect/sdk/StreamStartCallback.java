package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.api.exception.ApiException;
import com.lorvivik.protect.sdk.model.websocket.WsMsgStreamReady;

/**
 * Callback when we receive the reply for satisfying the request "startstreamandwait".
 * Updates state with "last live stream" date.
 * Sets up ExoPlayer with the stream URL and triggers the live stream to be played.
 */
public final class StreamStartCallback extends ApiCallback<WsMsgStreamReady> {

    public final CameraManagerFragmentBase fragment;

    public StreamStartCallback(CameraManagerFragmentBase fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onApiSuccess(WsMsgStreamReady streamingData) {
        // Replies arriving after the player has left MODE_LIVE are ignored, so a late reply does not
        // start a live player.
        if (fragment.viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_LIVE) {
            fragment.viewModel.getState().putLastLiveStreamSuccess();
            MyfoxLog.d("camera.manager", "onStreamStart " + streamingData.getStreamUrl());
            String streamUrl = streamingData.getStreamUrl();
            // Releases any earlier player before creating one for the new stream URL.
            fragment.viewModel.getExoPlayerInstance().release();
            fragment.viewModel.getExoPlayerInstance().create(fragment.requireActivity(), streamUrl, true, false, fragment);
            AbstractVideoFragment cameraVideoFragment = null;
            if (fragment.getPlayerConfiguration() != null) {
                cameraVideoFragment = fragment.getPlayerConfiguration().getCameraPlayerView().getVideoFragment();
            }
            // With no player created or no video fragment, nothing is attached and no video
            // listener is added.
            if (fragment.viewModel.getExoPlayerInstance().getPlayer() != null && cameraVideoFragment != null) {
                cameraVideoFragment.attachExoPlayer(fragment.viewModel.getExoPlayerInstance().getPlayer());
                // The fragment receives video events from the new player.
                fragment.viewModel.getExoPlayerInstance().getPlayer().addVideoListener(fragment);
            }
        }
    }

    @Override
    public void onApiError(ApiException ex) {
        // Only in MODE_LIVE is the player released, connecting cleared and FAIL_UNAVAILABLE set; other
        // modes keep their state.
        if (fragment.viewModel.getState().getPlayerMode() == CameraPlayerState.MODE_LIVE) {
            fragment.viewModel.releaseExoPlayer();
            fragment.viewModel.getState().setConnecting(false);
            fragment.viewModel.getState().setFailReason(CameraPlayerState.FAIL_UNAVAILABLE);
        }
    }

    @Override
    public String getTag() {
        return "camera.manager";
    }
}
