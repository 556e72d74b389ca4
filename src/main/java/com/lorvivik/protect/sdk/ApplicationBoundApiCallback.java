/*
 * ApiCallback that also acts as an RxJava SingleObserver and reports the tag "APP_API_TAG".
 */
package com.lorvivik.protect.sdk;

import io.reactivex.rxjava3.core.SingleObserver;

public class ApplicationBoundApiCallback<T extends Object> extends ApiCallback<T> implements SingleObserver<T> {
    @Override
    public String getTag() {
        return "APP_API_TAG";
    }
}
