/*
 * RxJava function that replaces a Boolean emission with the configuration given at construction,
 * the same for true and false. Any non-Boolean input throws ClassCastException.
 */
package com.lorvivik.protect.sdk;

import io.reactivex.rxjava3.functions.Function;

// Maps a Boolean result to the camera player configuration.
public final class CameraPlayerConfigFunction implements Function {

    public final CameraPlayerConfiguration configuration;

    public CameraPlayerConfigFunction(CameraPlayerConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public final Object apply(Object value) {
        ((Boolean) value).booleanValue();
        return this.configuration;
    }

}
