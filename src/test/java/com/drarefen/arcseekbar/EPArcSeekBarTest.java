/*
 * Drives the arc seek bar under Robolectric with single synthetic touch events, and checks the
 * progress angle it keeps and reports, its size under AT_MOST specs, the clamping of progress to
 * the sweep and the normalising of the start angle. setUp builds and measures a 200 by 200 bar
 * without thumb, and installs a listener that writes into the shared fields. touch sends each
 * event straight to onTouchEvent, and every test then reads the bar and those fields.
 */
package com.drarefen.arcseekbar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EPArcSeekBarTest {

    private EPArcSeekBar seekBar;
    /**
     * -1 marks that no progress has been reported yet; the ignored-down test relies on it staying
     * -1.
     */
    private float reported = -1;
    private int stops;

    /**
     * A 200 x 200 bar without thumb: the arc is centred at (100, 100) with radius 100, from the
     * right (0 degrees) counter-clockwise over the top to the left (180 degrees).
     */
    @Before
    public void setUp() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        seekBar = new EPArcSeekBar(RuntimeEnvironment.getApplication());
        parent.addView(seekBar);
        seekBar.setThumb(null);
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        seekBar.setOnProgressChangedListener(new EPArcSeekBar.OnEPArcSeekBarChangedListener() {
            @Override
            public void onProgressChanged(EPArcSeekBar bar, float progress) {
                reported = progress;
            }

            @Override
            public void onStopTrackingTouch(EPArcSeekBar bar) {
                stops++;
            }
        });
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to onTouchEvent rather than through dispatch, so no parent takes
        // part in handling it.
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void dragOnTheRingSetsTheAngleAndReportsIt() {
        // (100, 0) is the top of the ring, straight above the centre, which is 90 degrees on the
        // arc.
        touch(MotionEvent.ACTION_DOWN, 100, 0);
        assertEquals(90, seekBar.getProgress());
        assertEquals(90f, reported, 0.01f);

        touch(MotionEvent.ACTION_UP, 100, 0);
        assertEquals(1, stops);
    }

    @Test
    public void downAwayFromTheRingIsIgnoredUntilTheFingerReachesIt() {
        // (100, 100) is the centre, a full radius from the ring, so this down changes nothing and
        // the listener is never called.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(0, seekBar.getProgress());
        assertEquals(-1f, reported, 0.01f);

        // (0, 100) is the left end of the arc, 180 degrees; the move is taken even though the down
        // was not.
        touch(MotionEvent.ACTION_MOVE, 0, 100);
        assertEquals(180, seekBar.getProgress());
    }

    @Test
    public void touchBelowTheArcSnapsToTheNearerEnd() {
        seekBar.setProgress(90f);
        touch(MotionEvent.ACTION_DOWN, 100, 0);
        // 200 degrees lies in the gap nearer the 180 end, 300 degrees nearer the 0 end.
        touch(MotionEvent.ACTION_MOVE, 100 + (float) (100 * Math.cos(Math.toRadians(200))), 100 - (float) (100 * Math.sin(Math.toRadians(200))));
        assertEquals(180, seekBar.getProgress());
        // cos 300 is 0.5 and sin 300 about -0.87, which gives the point (150, 187), below the
        // centre on the right.
        touch(MotionEvent.ACTION_MOVE, 100 + (float) (100 * Math.cos(Math.toRadians(300))), 100 - (float) (100 * Math.sin(Math.toRadians(300))));
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void measuresToItsSizeUnderAnAtMostSpec() {
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.AT_MOST));
        // The bar takes the whole offered 300 by 150, and no state bits are set, so the with-state
        // values equal the sizes.
        assertEquals(300, seekBar.getMeasuredWidthAndState());
        assertEquals(150, seekBar.getMeasuredHeightAndState());
    }

    @Test
    public void progressIsClampedToTheSweepAndStartAngleIsNormalised() {
        // 200 is past the 180 degree sweep and is cut to 180.
        seekBar.setProgress(200f);
        assertEquals(180, seekBar.getProgress());
        // With a negative sweep of -90 the range becomes -90 to 0, so -120 is clamped to -90.
        seekBar.setSweepAngle(-90);
        seekBar.setProgress(-120f);
        assertEquals(-90, seekBar.getProgress());
        // -90 plus 360 gives the 270 read back, so the start angle is kept within 0 to 360.
        seekBar.setStartAngle(-90);
        assertEquals(270f, seekBar.getStartAngle(), 0.01f);
    }
}
