/*
 * Lighter variant of TimelineCacheCollectObserver without spinner or playback request. Subscribe
 * marks the fragment as collecting. Success leaves live mode, updates the last privacy event,
 * redraws the timeline and refreshes the camera library if a manager exists. Error only logs. Both
 * outcomes clear collecting.
 */
package com.lorvivik.protect.sdk;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public final class TimelineCollectObserver implements SingleObserver<Object> {
    public final TimelineFragment fragment;

    public TimelineCollectObserver(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        String msg = "Timeline collect onError";
        MyfoxLog.e("TimelineFragment", msg, e);
        fragment.collecting = false;
    }

    @Override
    public void onSubscribe(Disposable d) {
        MyfoxLog.d("TimelineFragment", "Timeline collect onSubscribe");
        fragment.collecting = true;
    }

    @Override
    public void onSuccess(Object t) {
        MyfoxLog.d("TimelineFragment", "Timeline collect onSuccess");
        fragment.live = false;
        fragment.updateLastPrivacyEvent();
        fragment.timelineView.invalidate();
        if (fragment.getCameraManager() != null) {
            fragment.getCameraManager().refreshLibrary();
        }
        fragment.collecting = false;
    }
}
