/*
 * Turns an RxJava single into overridable hooks: subscribing reports loading, and success or error
 * clears loading before delivering the value or an ApiException built from the throwable. The
 * RxJava methods are final, so subclasses change behaviour only through the hooks and getTag.
 */
package com.lorvivik.protect.sdk;

import android.text.TextUtils;

import com.lorvivik.protect.sdk.model.Nullable;
import com.lorvivik.protect.sdk.model.api.exception.ApiException;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class ApiCallback<T> implements SingleObserver<T> {

    protected static final String DEFAULT_REQ_TAG = "defaultTag";

    @Override
    public final void onSubscribe(Disposable d) {
        onApiLoading(true);
        // Tagged requests are tracked so they can be disposed together later
        if (!TextUtils.equals(getTag(), DEFAULT_REQ_TAG)) {
            LorvivikProtect.getApi().addRequestDisposable(getTag(), d);
        }
    }

    @Override
    public final void onSuccess(T value) {
        // Loading is cleared before the result hook runs, so the hook already sees the finished
        // state.
        onApiLoading(false);
        onApiSuccess(value);
    }

    public void onApiSuccess(@Nullable T result) {

    }

    @Override
    public final void onError(Throwable e) {
        onApiLoading(false);
        onApiError(ApiException.fromThrowable(e));
    }

    public void onApiError(ApiException error) {

    }

    public void onApiLoading(boolean loading) {}

    /**
     * Returning any other tag makes onSubscribe register the subscription with the shared API
     * under that tag.
     */
    public String getTag() {
        return DEFAULT_REQ_TAG;
    }
}
