/*
 * Older bitmap version of the roller shutter, drawing a background image, a shutter image cut off
 * at the arrow's y and a top bar image, or an unknown overlay before the first touch.
 * initWithPosition stores a starting percentage, and onMeasure calls initRect, which builds the
 * rectangles and turns that percentage into mY. Touches move mY, updatePosition snaps it to either
 * end within a 3% tolerance, and getPosition is sent to the listener. In unknown mode the first
 * touch ignores the finger and jumps to 50%.
 */
package com.lorvivik.drarefen.view.rollershutter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.helper.ImageCacheHelper;

@Deprecated
public class RollerShutterWidget extends View {
    private static final String TAG = RollerShutterWidget.class.getName();

    private static final int WIDTH_DP = 226;
    private static final int HEIGHT_DP = 271;
    /**
     * Height of the arrow area kept below the background.
     */
    private static final int FLECHE_HEIGHT_DP = 39;

    private Bitmap mTop;
    private Bitmap mMainBackground;
    private Bitmap mBackground;
    private Bitmap mVoletMiddle;
    private Bitmap mVoletClose;
    private Bitmap mArrow;
    private Bitmap mArrowEnd;
    private Bitmap mUnknown;
    private Paint mBitmapPaint;
    /**
     * True only when fully closed; selects the closed images and makes getPosition return 100.
     */
    private boolean drawVoletClose = false;
    private int mFlecheHeight;
    /**
     * Bottom edge of the visible shutter in view pixels, including the arrow area offset
     * mFlecheHeight.
     */
    private float mY = 0;

    /**
     * Snap tolerance as a fraction of the background's bottom.
     */
    private static final float END_BEGIN_TOLERANCE = 0.03f;
    private boolean isFirstTouch = true;
    /**
     * Percentage from 0 to 100, or -1 when unknown.
     */
    int initialPercPos = 0;
    private boolean showUnknownFirst = false;

    private Rect mTopRect;
    private Rect mFullRect;
    private Rect mBackgroundRect;
    private Rect mVoletDestRect;
    private Rect mVoletSourceRect;
    private Rect mVoletCloseRect;

    private RollerShutterWidgetListener mListener = null;

    public interface RollerShutterWidgetListener {
        public void onPositionChanged(int position);
    }

    public RollerShutterWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RollerShutterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RollerShutterWidget(Context context) {
        super(context);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Fixes the view size in dp scaled by the screen density.
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density)));

        mTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_haut);
        mMainBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_bg);
        mUnknown = ImageCacheHelper.getBitmap(R.drawable.view_rts_rs_unknown);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet_closed);
        mArrow = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet_only_arrow);
        mArrowEnd = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet_closed_only_arrow);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mBackground = mMainBackground;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBitmapPaint.setAlpha(225);
        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);

        // With a known position the faded arrow image is drawn over the unknown overlay; with -1
        // no arrow appears.
        if (isFirstTouch && (initialPercPos == -1 || showUnknownFirst)) {
            canvas.drawBitmap(mUnknown, null, mBackgroundRect, mBitmapPaint);
            mBitmapPaint.setAlpha(125);
            if (initialPercPos != -1) {
                if (drawVoletClose) {
                    canvas.drawBitmap(mArrowEnd, mVoletCloseRect, mFullRect, mBitmapPaint);
                } else {
                    canvas.drawBitmap(mArrow, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
                }
            }
        } else {
            mBitmapPaint.setAlpha(225);
            if (drawVoletClose) {
                canvas.drawBitmap(mVoletClose, mVoletCloseRect, mFullRect, mBitmapPaint);
            } else {
                // The source rectangle takes the bottom mY rows of the shutter image, so the
                // shutter seems to slide down as mY grows.
                canvas.drawBitmap(mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
            }

            canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "parentWidth " + parentWidth);
        Log.i(TAG, "parentHeight " + parentHeight);

        initRect(parentWidth, parentHeight);
    }

    private void initRect(int parentWidth, int parentHeight) {
        this.mFullRect = new Rect(0, 0, parentWidth, parentHeight);

        // Rounded up so the arrow area is never shorter than the scaled dp height.
        mFlecheHeight = (int) Math.ceil(FLECHE_HEIGHT_DP * (double) getResources().getDisplayMetrics().density);
        Log.i(TAG, "mTop h " + mTop.getHeight());
        Log.i(TAG, "mY " + mY);
        mBackgroundRect = new Rect(0, 0, parentWidth, parentHeight - mFlecheHeight);

        mVoletDestRect = new Rect(0, 0, parentWidth, (int) mY);
        mVoletSourceRect = new Rect(0, mVoletMiddle.getHeight() - (int) mY, mVoletMiddle.getWidth(), mVoletMiddle.getHeight());
        mVoletCloseRect = new Rect(0, 0, mVoletClose.getWidth(), mVoletClose.getHeight());
        mTopRect = new Rect(0, 0, parentWidth, mTop.getHeight());

        Log.i(TAG, "initialPercPos " + initialPercPos);
        // Maps the percentage to mY: with background bottom 700, top bar 100 and arrow area 78, 50
        // gives 0.5 * 600 + 100 + 78 = 478.
        if (initialPercPos == 100) {
            this.mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else if (initialPercPos == 0) {
            this.drawVoletClose = false;
            this.mY = mTop.getHeight() + mFlecheHeight;
        } else {
            this.drawVoletClose = false;
            this.mY = (initialPercPos / 100f) * (mBackgroundRect.bottom - mTop.getHeight()) + mTop.getHeight() + mFlecheHeight;
        }
        // Both rectangles track mY so the drawn strip matches its source height.
        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;
    }

    public void initWithPosition(int position) {
        // Shows the known position directly unless it is -1.
        initWithPosition(position, false);
    }

    /**
     * This method should be called before initRect()
     *
     * @param position         0 to 100, or -1 if unknown
     * @param showUnknownFirst true if we have to show unknown state
     */
    public void initWithPosition(int position, boolean showUnknownFirst) {
        this.initialPercPos = position;
        this.showUnknownFirst = showUnknownFirst;
        // A pending first touch makes onTouchEvent jump to 50% instead of following the finger.
        this.isFirstTouch = showUnknownFirst || position == -1;
        invalidate();
    }

    private void updatePosition() {
        // With bottom 700, arrow area 78 and top bar 100, mY at or past 757 snaps closed to 778,
        // and mY at or below 199 snaps open to 178.
        if (mY >= mBackgroundRect.bottom * (1 - END_BEGIN_TOLERANCE) + mFlecheHeight) {
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else {
            drawVoletClose = false;
        }
        if (mY <= mFlecheHeight + mTop.getHeight() + mBackgroundRect.bottom * END_BEGIN_TOLERANCE) {
            mY = mFlecheHeight + mTop.getHeight();
        }

        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;
    }

    public int getPosition() {
        if (mY <= mFlecheHeight + mTop.getHeight()) {
            return 0;
        } else if (drawVoletClose) {
            return 100;
        }

        // The result is rounded. Example: mY 497 gives 50.
        return Math.round((mY - mFlecheHeight - mTop.getHeight()) * 100f / (mBackgroundRect.bottom - mTop.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        Log.i(TAG, "y " + event.getY());
        // Storing the new percentage in initialPercPos lets a later initRect restore the same
        // position.
        mY = event.getY();
        if (isFirstTouch) {
            isFirstTouch = false;
            initialPercPos = 50;
            setMiddlePosition();
        } else {
            updatePosition();
            initialPercPos = getPosition();
        }
        invalidate();

        if (mListener != null) {
            mListener.onPositionChanged(getPosition());
        }
        return true;
    }

    public boolean isFirstTouch() {
        return isFirstTouch;
    }


    private void setMiddlePosition() {
        this.mY = (initialPercPos / 100f) * (mBackgroundRect.bottom - mTop.getHeight()) + mTop.getHeight() + mFlecheHeight;
        updatePosition();
    }

    /**
     * After this, measuring or drawing reads the cleared bitmaps, so call it only when the view is
     * discarded.
     */
    public void clear() {
        mBackground = null;
        mTop = null;
        mVoletMiddle = null;
        mVoletClose = null;
        mListener = null;
    }

    public void setListener(RollerShutterWidgetListener listener) {
        this.mListener = listener;
    }
}
