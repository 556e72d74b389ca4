/*
 * Splits its inner width into one segment per page and draws a filled bar over the segment of the
 * page in view. The bar is shifted by the pager's scroll fraction so it slides between pages.
 * Position and offset come from onPageScrolled, and every callback is forwarded to an optional
 * second listener. With fading on, each scroll makes the bar opaque and schedules mFadeRunnable,
 * which hides the bar after the last scroll event.
 */
package com.lorvivik.tahoma.ui.external.viewpageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Line under the pages of a ViewPager: the part under the current page is drawn in the selected
 * colour and follows the scroll.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Milliseconds; each scroll event starts this wait again.
     */
    private static final int FADE_DELAY = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPositionOffset;
    /**
     * Fading starts on, but the bar stays visible until the first scroll or a setFades(true) call
     * schedules the fade.
     */
    private boolean mFades = true;

    private final Runnable mFadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again when the runnable runs, since fading may have been turned off after
            // the post.
            if (mFades) {
                mPaint.setAlpha(0);
                invalidate();
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF1A5A96);
    }

    public void setSelectedColor(int selectedColor) {
        // setColor also sets the alpha from the colour, so a faded bar becomes visible again.
        mPaint.setColor(selectedColor);
        invalidate();
    }

    /**
     * When fading, the line disappears a moment after the pages stop moving.
     */
    public void setFades(boolean fades) {
        mFades = fades;
        if (!fades) {
            // Cancels any pending fade and shows the bar at full alpha.
            removeCallbacks(mFadeRunnable);
            mPaint.setAlpha(0xFF);
        } else {
            // Turning fading on hides the bar after FADE_DELAY even when no scroll follows.
            postDelayed(mFadeRunnable, FADE_DELAY);
        }
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // The argument must not be null, since it is dereferenced at once.
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    /**
     * The page changes are passed on to this listener too.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // A 300 px inner width with 3 pages gives 100 px segments. At page 1 scrolled 0.25 towards
        // page 2, the bar runs from 125 to 225 px past the left padding.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        // The bar fills the height between the top and bottom padding.
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the visible area, and positionOffset is the fraction
        // scrolled past it, from 0 up to but not including 1.
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        if (mFades) {
            removeCallbacks(mFadeRunnable);
            mPaint.setAlpha(0xFF);
            postDelayed(mFadeRunnable, FADE_DELAY);
        }
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // The offset is cleared so the bar snaps under the selected page until the next scroll
        // event.
        mPositionOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only forwarded; the bar does not depend on the scroll state.
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
