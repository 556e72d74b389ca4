/*
 * Observes a timeline collection Single for a TimelineFragment. On subscribe it sets the
 * fragment's collecting flag and shows the progress spinner. On success it leaves live mode,
 * redraws the timeline and, when a camera manager exists, refreshes the library and requests
 * playback at currentPosition. On error it removes the loaded-day record for currentPosition. Both
 * outcomes clear the flag and hide the spinner.
 */
package com.lorvivik.protect.sdk;

import android.view.View;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public final class TimelineCacheCollectObserver implements SingleObserver<Object> {
    public final TimelineFragment fragment;

    public TimelineCacheCollectObserver(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        String msg = "Timeline collect onError";
        MyfoxLog.e("TimelineFragment", msg, e);
        ApiRequestsVideoHelper.INSTANCE.removeLoadedDays(fragment.currentPosition);
        fragment.collecting = false;
        fragment.progressSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.collecting = true;
        fragment.progressSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object t) {
        fragment.live = false;
        fragment.timelineView.invalidate();
        fragment.updateLastPrivacyEvent();

        if (fragment.getCameraManager() != null) {
            fragment.getCameraManager().refreshLibrary();

            fragment.getCameraManager().requestPlaybackAt(fragment.getVideoDevice(), fragment.currentPosition);
        }
        fragment.collecting = false;
        fragment.progressSpinner.setVisibility(View.GONE);
    }
}
