/*
 * Callback run by SingleTapGestureListener for each confirmed single tap.
 */
package com.lorvivik.protect.sdk;

public interface SingleTapListener {
    void onTap();
}
