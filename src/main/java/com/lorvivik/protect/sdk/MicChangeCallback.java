/*
 * Ends a microphone change request: whether the call succeeds or fails, it logs a debug message
 * and sets micActionInProgress back to false in the fragment's view model state, so no outcome
 * leaves the flag set.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.api.exception.ApiException;

/**
 * Callback when the api request is done
 */
public final class MicChangeCallback extends ApiCallback<Object> {
    public final CameraManagerFragmentBase fragment;

    public MicChangeCallback(CameraManagerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onApiSuccess(Object resource) {
        MyfoxLog.d("camera.manager", "mic change success");
        fragment.viewModel.getState().setMicActionInProgress(false);
    }

    @Override
    public void onApiError(ApiException ex) {
        MyfoxLog.d("camera.manager", "mic change failure");
        fragment.viewModel.getState().setMicActionInProgress(false);
    }

    @Override
    public String getTag() {
        return "camera.manager";
    }
}
