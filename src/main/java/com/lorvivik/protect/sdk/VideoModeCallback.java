/*
 * Closes a video mode update request: on success it logs at debug level, on failure it logs the
 * exception at error level, and on both it clears videoModeUpdateInProgress in the fragment's view
 * model state so the flag is cleared after any reply.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.api.exception.ApiException;
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceSettingChange;

/**
 * Callback when the video mode update request is done
 */
public final class VideoModeCallback extends ApiCallback<WsMsgDeviceSettingChange> {
    public final CameraManagerFragmentBase fragment;

    public VideoModeCallback(CameraManagerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onApiSuccess(WsMsgDeviceSettingChange resource) {
        MyfoxLog.d("camera.manager", "toggleVideoMode success");
        fragment.viewModel.getState().setVideoModeUpdateInProgress(false);
    }

    @Override
    public void onApiError(ApiException ex) {
        MyfoxLog.e("camera.manager", "toggleVideoMode failure", ex);
        fragment.viewModel.getState().setVideoModeUpdateInProgress(false);
    }

    @Override
    public String getTag() {
        return "camera.manager";
    }
}
