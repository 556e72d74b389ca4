/*
 * Ends a camera light change request: success and failure each log a debug message under the
 * camera.manager tag and clear the light-action-in-progress flag in the fragment's view model
 * state, so the flag is reset whichever way the request finishes.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.api.exception.ApiException;

/**
 * Callback when the api request is done
 */
public final class LightChangeCallback extends ApiCallback<Object> {
    public final CameraManagerFragmentBase fragment;

    public LightChangeCallback(CameraManagerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onApiSuccess(Object resource) {
        MyfoxLog.d("camera.manager", "soc light change success");
        fragment.viewModel.getState().setLightActionInProgress(false);
    }

    @Override
    public void onApiError(ApiException ex) {
        MyfoxLog.d("camera.manager", "soc light change failure");
        fragment.viewModel.getState().setLightActionInProgress(false);
    }

    @Override
    public String getTag() {
        return "camera.manager";
    }
}
