/*
 * Receives the reply to a live stream extension sent by LiveStreamExtender and reports back
 * through that shared extender. A success is recorded in the fragment's player state with
 * putLastLiveStreamSuccess, and both outcomes clear extendInProgress so the next check in
 * LiveStreamExtender.run may send another request.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.api.exception.ApiException;
import com.lorvivik.protect.sdk.model.websocket.WsMsgStreamReady;

/**
 * Callback when live streaming extend operation is done
 * Updated in state to keep timestamp
 */
public final class LiveStreamExtenderCallback extends ApiCallback<WsMsgStreamReady> {

    public final LiveStreamExtender liveStreamExtender;

    public LiveStreamExtenderCallback(LiveStreamExtender liveStreamExtender) {
        super();
        this.liveStreamExtender = liveStreamExtender;
    }

    @Override
    public void onApiSuccess(WsMsgStreamReady streamingData) {
        MyfoxLog.d("camera.manager", "Live streaming extended!");
        liveStreamExtender.fragment.viewModel.getState().putLastLiveStreamSuccess();
        liveStreamExtender.extendInProgress = false;
    }

    @Override
    public void onApiError(ApiException ex) {
        MyfoxLog.e("camera.manager", "Live streaming extend error.", ex);
        // Without this reset after a failure, run would keep seeing a request in progress and
        // would never extend the stream again.
        liveStreamExtender.extendInProgress = false;
    }

    @Override
    public String getTag() {
        return "camera.manager";
    }
}
