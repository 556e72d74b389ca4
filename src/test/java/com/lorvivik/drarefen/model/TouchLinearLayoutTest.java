/*
 * Checks that the layout's intercept-touch listener runs when a touch on a child ends and when
 * notifyClick is called, but not when the touch starts, and that it stops running once removed;
 * touches counts the calls.
 */
package com.lorvivik.drarefen.model;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TouchLinearLayoutTest {

    private int touches;

    @Test
    public void endOfATouchOnAChildAndANotifiedClickReachTheListenerUntilItIsRemoved() {
        TouchLinearLayout layout = new TouchLinearLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        child.setClickable(true);
        layout.addView(child);
        // Both views fill the same 100×100 box, so the events at (1, 1) hit the child.
        layout.layout(0, 0, 100, 100);
        child.layout(0, 0, 100, 100);
        layout.setOnInterceptTouchListener(() -> touches++);

        long now = SystemClock.uptimeMillis();
        // A down event alone does not reach the listener.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0, touches);
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, touches);
        layout.notifyClick();
        assertEquals(2, touches);

        // After removal, notifyClick no longer counts, so the total stays at 2.
        layout.removeOnInterceptTouchListener();
        layout.notifyClick();
        assertEquals(2, touches);
    }
}
