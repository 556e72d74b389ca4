/*
 * Wraps a value that may be null so an explicit null can be passed as an object; NULL() and
 * VALUE() are the only ways to build one.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.Nullable;

public class UpdaterNullableValue<T> {
    @Nullable
    private final T object;

    private UpdaterNullableValue() {
        object = null;
    }

    private UpdaterNullableValue(T object) {
        this.object = object;
    }

    public static <T> UpdaterNullableValue<T> NULL() {
        return new UpdaterNullableValue<>();
    }

    public static <T> UpdaterNullableValue<T> VALUE(T object) {
        return new UpdaterNullableValue<>(object);
    }

    @Nullable
    public T get() {
        return object;
    }

    /**
     * VALUE(null) also reports true here, because only the held object is checked.
     */
    public boolean isNullValue() {
        return object == null;
    }

    @Override
    public String toString() {
        return "UpdaterNullableValue{" +
                "object=" + object +
                '}';
    }
}
