/*
 * Draws a background, then either an unknown-state overlay or the awning image stretched down to
 * mY with a footer bitmap ending at mY. setPosition turns a percent into mY, and a touch sets mY
 * from the finger. updatePosition clamps mY and moves the awning's bottom edge, and
 * getPositionPercent turns mY back into a percent for the listener.
 */
package com.lorvivik.tahoma.devices.views.extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvivik.drarefen.view.rollershutter.RollerShutterWidgetListener;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.helper.ImageCacheHelper;

/**
 * Awning drawn deployed to a percent, 0 rolled up and 100 fully out. Dragging sets the percent and
 * tells the listener, unless touch was disabled by setPosition.
 */
public class AwningSlidingView extends View
{
    private static final int MAX_AWNING_HEIGHT_DP = 217;
    private static final int MIN_AWNING_HEIGHT_DP = 30;

    private float mMaxAwningHeight;
    private float mMinAwningHeight;
    /**
     * Y in pixels of the footer's lower edge, kept by updatePosition between mMinAwningHeight plus
     * the footer height and mMaxAwningHeight.
     */
    private float mY = 0;

    private Bitmap mBackground;
    private Bitmap mBackgroundUnknown;
    private Bitmap mAwning;
    private Bitmap mBottom;
    private Rect mAwningSourceRect;
    private Rect mAwningDestRect;
    private Paint mBitmapPaint;

    private boolean disableTouch = false;
    private boolean isUnknown = true;

    private RollerShutterWidgetListener listener = null;

    public AwningSlidingView(Context context)
    {
        super(context);
        init();
    }

    public AwningSlidingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public AwningSlidingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp and scaled by density into pixels, e.g. 217 dp at density 2 gives 434
        // px.
        mMaxAwningHeight = MAX_AWNING_HEIGHT_DP * density;
        mMinAwningHeight = MIN_AWNING_HEIGHT_DP * density;

        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_awning_background);
        mBackgroundUnknown = ImageCacheHelper.getBitmap(R.drawable.view_awning_background_unknown);
        mAwning = ImageCacheHelper.getBitmap(R.drawable.view_awning_store);
        mBottom = ImageCacheHelper.getBitmap(R.drawable.view_awning_footer);

        mAwningSourceRect = new Rect(0, 0, mAwning.getWidth(), mAwning.getHeight());
        // Same width as the awning image; updatePosition sets the bottom, and the whole image is
        // scaled into this rect when drawn.
        mAwningDestRect = new Rect(0, 0, mAwning.getWidth(), 0);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    public void setListener(RollerShutterWidgetListener listener)
    {
        this.listener = listener;
    }

    /**
     * Shows the awning at position percent; -1 shows the unknown state.
     */
    public void setPosition(int position, boolean disableTouch)
    {
        this.disableTouch = disableTouch;
        // -1 keeps the last mY and only switches to the overlay.
        isUnknown = position == -1;
        if (!isUnknown)
        {
            mY = getMyPosition(position);
            updatePosition();
        }
        invalidate();
    }

    public int getPositionPercent()
    {
        // Inverse of getMyPosition. At density 2 (max 434 px, min 60 px) with a 20 px footer the
        // span is 354 px, so a y of 300 gives (300-80)*100/354, about 62.
        return Math.round((mY - mMinAwningHeight - mBottom.getHeight()) * 100 / (mMaxAwningHeight - mMinAwningHeight - mBottom.getHeight()));
    }

    private float getMyPosition(int position)
    {
        // 0 maps to mMinAwningHeight plus the footer height and 100 to mMaxAwningHeight; values
        // outside 0 to 100 are clamped afterwards by updatePosition.
        return ((mMaxAwningHeight - mMinAwningHeight - mBottom.getHeight()) * position) / 100.0f + mMinAwningHeight + mBottom.getHeight();
    }

    private void updatePosition()
    {
        if (mY > mMaxAwningHeight)
        {
            mY = mMaxAwningHeight;
        }
        else if (mY < mMinAwningHeight + mBottom.getHeight())
        {
            mY = mMinAwningHeight + mBottom.getHeight();
        }
        // The awning stops at the footer's top, and the footer is drawn from there down to mY.
        mAwningDestRect.bottom = (int) mY - mBottom.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height is at least mMaxAwningHeight, so a fully deployed awning fits.
        setMeasuredDimension(resolveSize(mBackground.getWidth(), widthMeasureSpec),
                resolveSize(Math.max(mBackground.getHeight(), (int) mMaxAwningHeight), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawBitmap(mBackground, 0, 0, mBitmapPaint);
        if (isUnknown)
        {
            canvas.drawBitmap(mBackgroundUnknown, 0, 0, mBitmapPaint);
        }
        else
        {
            canvas.drawBitmap(mAwning, mAwningSourceRect, mAwningDestRect, mBitmapPaint);
            canvas.drawBitmap(mBottom, getWidth() - mBottom.getWidth(), (float) Math.floor(mY - mBottom.getHeight()), mBitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        if (disableTouch)
        {
            return false;
        }
        // Every event of a gesture (down, move and up) moves the awning and calls the listener,
        // and touching leaves the unknown state. Returning true claims the gesture so the moves
        // keep coming; returning false when disabled lets the gesture go to other views.
        isUnknown = false;
        mY = event.getY();
        updatePosition();
        invalidate();
        if (listener != null)
        {
            listener.onPositionChanged(getPositionPercent());
        }
        return true;
    }
}
