/*
 * Applies the same hook pattern to a completable with no result: subscribing reports loading and
 * registers non-default tags. Completion or error calls the matching hook first and only then
 * clears loading.
 */
package com.lorvivik.protect.sdk;

import android.text.TextUtils;

import com.lorvivik.protect.sdk.model.api.exception.ApiException;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class ApiCallbackCompletable implements CompletableObserver {

    @Override
    public final void onSubscribe(Disposable d) {
        onApiLoading(true);
        // Tagged requests are tracked so they can be disposed together later
        if (!TextUtils.equals(getTag(), ApiCallback.DEFAULT_REQ_TAG)) {
            LorvivikProtect.getApi().addRequestDisposable(getTag(), d);
        }
    }

    @Override
    public final void onComplete() {
        // Unlike ApiCallback, the success hook runs while loading is still true.
        onApiSuccess();
        onApiLoading(false);
    }

    public void onApiSuccess() {

    }

    @Override
    public final void onError(Throwable e) {
        // Errors are logged here before being wrapped, which ApiCallback does not do.
        MyfoxLog.e("ApiCallback", "ApiCallback onError", e);
        onApiError(ApiException.fromThrowable(e));
        onApiLoading(false);
    }

    public void onApiError(ApiException error) {

    }

    public void onApiLoading(boolean loading) {}

    public String getTag() {
        return ApiCallback.DEFAULT_REQ_TAG;
    }
}
