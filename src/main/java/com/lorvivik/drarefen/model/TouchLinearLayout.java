/*
 * The parent watches the touch stream on its way to the children, and notifyClick lets a child
 * report a click by hand. Both paths end in the one listener, which can be set, replaced or
 * removed at any time.
 */
package com.lorvivik.drarefen.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells a listener when the user touches the controls it holds. A touch that
 * ends on a child, or a child calling notifyClick, reports to the listener.
 */
public class TouchLinearLayout extends LinearLayout {

    /**
     * Called when a touch on the layout's children ends, or when a child notifies a click.
     */
    public interface OnInterceptTouchListener {
        void onInterceptTouch();
    }

    private OnInterceptTouchListener mOnInterceptTouchListener;

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        mOnInterceptTouchListener = listener;
    }

    public void removeOnInterceptTouchListener() {
        mOnInterceptTouchListener = null;
    }

    /**
     * Reports a click done on one of the children to the listener, if any.
     */
    public void notifyClick() {
        // Does nothing while no listener is set, for example after removeOnInterceptTouchListener.
        if (mOnInterceptTouchListener != null) {
            mOnInterceptTouchListener.onInterceptTouch();
        }
    }

    /**
     * Watches the touches sent to the children without taking them: the end of each gesture is
     * reported, and the children still get every event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the lift of the last finger counts, so ACTION_POINTER_UP and ACTION_CANCEL are not
        // reported. A gesture that no child took at ACTION_DOWN never reaches this method after
        // the down event.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            notifyClick();
        }
        // The parent's own result is returned, so interception stays as LinearLayout decides it.
        return super.onInterceptTouchEvent(ev);
    }
}
