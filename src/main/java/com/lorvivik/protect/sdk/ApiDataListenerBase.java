/*
 * Single callback that receives the updated container together with a success flag.
 */
package com.lorvivik.protect.sdk;

/**
 * Told when the SDK data has been updated.
 *
 * @param <T> the data container type
 */
public interface ApiDataListenerBase<T> {
    void onDataUpdate(T updatedData, boolean success);
}
