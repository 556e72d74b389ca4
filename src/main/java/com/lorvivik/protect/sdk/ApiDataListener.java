/*
 * Fixes the base listener's data type to MyfoxData for update callbacks.
 */
package com.lorvivik.protect.sdk;

public interface ApiDataListener extends ApiDataListenerBase<MyfoxData> {
    @Override
    void onDataUpdate(MyfoxData updatedData, boolean success);
}
