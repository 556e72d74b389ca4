package com.lorvivik.protect.sdk;

import io.reactivex.rxjava3.core.SingleObserver;

/**
 * {@link ApiCallback} for services which have a fixed, recognizable corresponding ID.
 * The service identifier is used as the tag of the callback.
 * <br> Note: the service ID is recommended to be a static, final field so it can be referenced easily
 * when stopping requests by their service ID.
 *
 * @param <T> Retrofit underlying type
 */
public abstract class ServiceBoundApiCallback<T> extends ApiCallback<T> implements SingleObserver<T> {

    /**
     * Get the service identifier of this callback
     * @return ID of the service that uses this callback
     */
    abstract public String getServiceIdentifier();

    @Override
    public String getTag() {
        // All callbacks of one service share the same tag, so the identifier must stay constant
        // for stopping requests by service ID to reach them.
        return getServiceIdentifier();
    }
}
