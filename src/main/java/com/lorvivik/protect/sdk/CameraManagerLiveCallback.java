/*
 * Feeds a live camera image into the fragment's view-model state: success passes the bitmap to
 * setLiveTimeout and an error passes null. Its fixed tag makes the base class register the
 * subscription with the shared API under that tag.
 */
package com.lorvivik.protect.sdk;

import android.graphics.Bitmap;

import com.lorvivik.protect.sdk.model.api.exception.ApiException;

public final class CameraManagerLiveCallback extends ApiCallback<Bitmap> {

    public final CameraManagerFragmentBase fragment;

    public CameraManagerLiveCallback(CameraManagerFragmentBase fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onApiSuccess(Bitmap result) {
        fragment.viewModel.getState().setLiveTimeout(result);
    }

    @Override
    public void onApiError(ApiException error) {
        fragment.viewModel.getState().setLiveTimeout(null);
    }

    @Override
    public String getTag() {
        return "camera.manager";
    }
}
