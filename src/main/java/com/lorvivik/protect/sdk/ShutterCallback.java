/*
 * Tracks a shutter open or close request: onApiLoading mirrors the loading flag into
 * shutterActionInProgress, and a success resyncs the fragment's shutter state. After a close
 * succeeds on a WebRTC backend, the shared WebRtcManager also closes its peer connection.
 */
package com.lorvivik.protect.sdk;

/**
 * Callback when the api request is done
 */
public final class ShutterCallback extends ApiCallback<Object> {
    public final CameraManagerFragmentBase fragment;
    public final boolean shutterOpen;

    public ShutterCallback(CameraManagerFragment fragment, boolean shutterOpen) {
        super();
        this.fragment = fragment;
        this.shutterOpen = shutterOpen;
    }

    @Override
    public void onApiLoading(boolean loading) {
        fragment.viewModel.getState().setShutterActionInProgress(loading);
    }

    @Override
    public void onApiSuccess(Object resource) {
        fragment.syncShutterState();
        if (!shutterOpen && fragment.viewModel.getState().isWebRtcBackend()) {
            WebRtcManager.Companion.shared().closePeerConnection();
        }
    }

    @Override
    public String getTag() {
        return "camera.manager";
    }
}
