/*
 * FrameLayout that feeds every dispatched touch event to a GestureDetector. The detector's
 * listener is built with this layout, so it can reach tapListener, and the event is still
 * dispatched to the children as usual.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SingleTapFrameLayout extends FrameLayout {

    private GestureDetector gestureDetector;
    SingleTapListener tapListener;

    public SingleTapFrameLayout(Context context) {
        super(context);
        initGestureDetector();
    }

    public SingleTapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public SingleTapFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();

    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new SingleTapGestureListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's result is ignored and the return value comes from super, so children
        // handle the event as if no detector were present.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    final void setTapListener(SingleTapListener tapListener) {
        this.tapListener = tapListener;
    }
}
