/*
 * Draws a five-step fan-speed bar as one of six prepared bitmaps chosen from the current mode, and
 * lets the user pick the mode by touching along its width. A touch x position is clamped between
 * the bounds set by setMinMaxMode. updatePosition then compares it with four density-scaled
 * thresholds to choose the mode, and the view is redrawn. The mode can also be set directly with
 * setMode and read back as a number or as a short value string. Disabling the view blocks touch
 * and shows the disabled bitmap.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.helper.ImageCacheHelper;

public class HitachiAirToAirVentilationProgressBar extends View {
    private static final String TAG = HitachiAirToAirVentilationProgressBar.class.getSimpleName();
    public static final int MODE_AUTO = 0;
    public static final int MODE_SILENT = 1;
    public static final int MODE_LOW = 2;
    public static final int MODE_MED = 3;
    public static final int MODE_HI = 4;
    /**
     * Lower and upper pixel bounds for the touch position. Both stay 0 until setMinMaxMode runs,
     * so before then every position clamps to 0 and resolves to MODE_AUTO.
     */
    private float mMinSeuil;
    private float mMaxSeuil;
    /**
     * Mode boundaries in pixels, each a *_DP constant times density. A position below mSeuilSilent
     * is AUTO, and each later threshold starts the next mode.
     */
    private float mSeuilSilent;
    private final int SEUIL_SILENT_DP = 30;
    private float mSeuilLow;
    private final int SEUIL_LOW_DP = 70;
    private float mSeuilMed;
    private final int SEUIL_MED_DP = 150;
    private float mSeuilHigh;
    private final int SEUIL_HIGH_DP = 220;
    private final int WIDTH_DP = 280;
    private final int HEIGHT_DP = 34;
    private float density;
    private int mMode = MODE_SILENT;
    private Bitmap mBarAuto;
    private Bitmap mBarSilent;
    private Bitmap mBarLow;
    private Bitmap mBarMed;
    private Bitmap mBarHigh;
    private Bitmap mBarDisable;
    private Paint mBitmapPaint;
    private float mX = 0.0f;
    private boolean mAllowTouch = true;
    private int mWidth;
    private int mHeight;

    public HitachiAirToAirVentilationProgressBar(Context context) {
        super(context);
        init();
    }

    public HitachiAirToAirVentilationProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HitachiAirToAirVentilationProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sizes are converted from dp to pixels here so onMeasure and the thresholds agree. At density
     * 2 the view is 560x68 px and the thresholds are 60, 140, 300 and 440 px.
     */
    private void init() {
        density = getResources().getDisplayMetrics().density;
        int widthDp = WIDTH_DP;
        int heightDp = HEIGHT_DP;
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (widthDp * density), (int) (heightDp * density));
        setLayoutParams(params);
        mWidth = (int) (WIDTH_DP * density);
        mHeight = (int) (HEIGHT_DP * density);

        mSeuilLow = SEUIL_LOW_DP * density;
        mSeuilHigh = SEUIL_HIGH_DP * density;
        mSeuilMed = SEUIL_MED_DP * density;
        mSeuilSilent = SEUIL_SILENT_DP * density;

        mBarAuto = ImageCacheHelper.getBitmap(R.drawable.view_hitachi_aa_ventilation_auto);
        mBarSilent = ImageCacheHelper.getBitmap(R.drawable.view_hitachi_aa_ventilation_0);
        mBarLow = ImageCacheHelper.getBitmap(R.drawable.view_hitachi_aa_ventilation_1);
        mBarMed = ImageCacheHelper.getBitmap(R.drawable.view_hitachi_aa_ventilation_2);
        mBarHigh = ImageCacheHelper.getBitmap(R.drawable.view_hitachi_aa_ventilation_max);
        mBarDisable = ImageCacheHelper.getBitmap(R.drawable.view_hitachi_aa_ventilation_disable);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden: the view always reports the fixed size computed in
        // init.
        setMeasuredDimension(mWidth, mHeight);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Starts the position at the silent threshold, then clamps it to the current bounds. Whether
     * SILENT is kept depends on setMinMaxMode having been called first.
     */
    public void initialize() {
        mX = mSeuilSilent;
        updatePosition();
    }


    public String getVentilationTranslation() {
        return "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = null;

        switch (mMode) {
            case MODE_AUTO:
                bitmap = mBarAuto;
                break;
            case MODE_SILENT:
                bitmap = mBarSilent;
                break;
            case MODE_LOW:
                bitmap = mBarLow;
                break;
            case MODE_MED:
                bitmap = mBarMed;
                break;
            case MODE_HI:
                bitmap = mBarHigh;
                break;
        }
        // When disabled, mBarDisable is drawn whatever the mode.
        canvas.drawBitmap((isEnabled()) ? bitmap : mBarDisable, 0f, 0f, mBitmapPaint);
    }


    public int getMode() {
        return mMode;
    }


    /**
     * An unmatched mode would give an empty string, but setMode accepts only 0 to 4.
     */
    public String getVentilation() {
        String hvac_value = "";
        switch (mMode) {
            case MODE_AUTO:
                hvac_value = "auto";
                break;
            case MODE_SILENT:
                hvac_value = "silent";
                break;
            case MODE_LOW:
                hvac_value = "lo";
                break;
            case MODE_MED:
                hvac_value = "med";
                break;
            case MODE_HI:
                hvac_value = "hi";
                break;
        }
        return hvac_value;
    }

    /**
     * Values outside 0..4 are ignored. This does not move mX, so the next touch recomputes the
     * mode from position.
     */
    public void setMode(int mode) {
        if (mode <= 4 && mode >= 0) {
            mMode = mode;
            invalidate();
        }
    }

    public void setAllowTouch(boolean touch) {
        mAllowTouch = touch;
    }


    /**
     * Enabling or disabling also switches touch on or off, replacing any earlier setAllowTouch
     * value.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        mAllowTouch = b;
    }

    /**
     * A reversed pair is ignored entirely, and an unmatched mode leaves that bound as it was.
     * Example: min SILENT and max HI at density 2 give bounds 60 and 440, so AUTO can no longer be
     * reached by touch.
     */
    public void setMinMaxMode(int minMode, int maxMode) {
        if(minMode > maxMode) return;

        switch (minMode) {
            case MODE_AUTO:
                mMinSeuil = 0;
                break;
            case MODE_SILENT:
                mMinSeuil = mSeuilSilent;
                break;
            case MODE_LOW:
                mMinSeuil = mSeuilLow;
                break;
            case MODE_MED:
                mMinSeuil = mSeuilMed;
                break;
            case MODE_HI:
                mMinSeuil = mSeuilHigh;
                break;
        }

        switch (maxMode) {
            case MODE_AUTO:
                mMaxSeuil = 0;
                break;
            case MODE_SILENT:
                mMaxSeuil = mSeuilSilent;
                break;
            case MODE_LOW:
                mMaxSeuil = mSeuilLow;
                break;
            case MODE_MED:
                mMaxSeuil = mSeuilMed;
                break;
            case MODE_HI:
                mMaxSeuil = mSeuilHigh;
                break;
        }
        updatePosition();
        invalidate();
    }

    /**
     * Clamps first, then classifies with half-open ranges. At density 2 with bounds 60..440, x=500
     * clamps to 440 and gives HI, x=10 clamps to 60 and gives SILENT, and x=200 gives LOW because
     * 140 <= 200 < 300.
     */
    private void updatePosition() {
        if (mX > mMaxSeuil) {
            mX = mMaxSeuil;
        } else if (mX < mMinSeuil) {
            mX = mMinSeuil;
        }
        if (mX < mSeuilSilent) {
            mMode = MODE_AUTO;
        } else if (mX < mSeuilLow) {
            mMode = MODE_SILENT;
        } else if (mX < mSeuilMed) {
            mMode = MODE_LOW;
        } else if (mX < mSeuilHigh) {
            mMode = MODE_MED;
        } else {
            mMode = MODE_HI;
        }
    }

    /**
     * Down, move and up events all update the position. Returning true keeps the gesture coming to
     * this view even while touch is blocked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(TAG, "onTouch ");
        super.onTouchEvent(event);
        if (!mAllowTouch) return true;
        mX = event.getX();
        updatePosition();
        invalidate();
        return true;
    }
}
