/*
 * Tags each request with its activity's class name, so requests from one activity share a tag.
 */
package com.lorvivik.protect.sdk;

import android.app.Activity;

import com.lorvivik.protect.sdk.model.Nullable;

import io.reactivex.rxjava3.core.SingleObserver;

public abstract class ActivityBoundApiCallback<T> extends ApiCallback<T> implements SingleObserver<T> {

    @Nullable
    public abstract Activity getActivity();

    @Override
    public String getTag() {
        return getTag(getActivity());
    }

    public static String getTag(Activity activity) {
        // A null activity falls back to the default tag, which onSubscribe never registers.
        return activity != null ? activity.getClass().getName() : DEFAULT_REQ_TAG;
    }
}
