/*
 * Gesture callback that forwards confirmed single taps, meaning taps not followed by a second tap,
 * to the layout's tapListener when one is set. Returning false leaves the event unconsumed.
 */
package com.lorvivik.protect.sdk;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SingleTapFrameLayout layout;

    public SingleTapGestureListener(SingleTapFrameLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (layout.tapListener != null) {
            layout.tapListener.onTap();
        }
        return false;
    }
}
