/*
 * Draws a horizontal slider made of two outlined windows over a filled background: a fixed window
 * over the left half and a movable window of the same width, with an arrow bitmap drawn just to
 * its right. onMeasure sizes every rect through initRect. onTouchEvent and setPosition move the
 * shared x coordinate mX through update, and getPosition and getMxForPosition convert between mX
 * and a 0–100 position. Until the first touch or setPosition the outline and arrow draw at reduced
 * alpha, and with showUnknownFirst a dashed window sits at 50 while the arrow sits at
 * initArrowPosition.
 */
package com.lorvivik.drarefen.view.slidingwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvivik.tahoma.R;

public class SlidingWindowWidget extends View {

    public static final String TAG = "SlidingWindowWidget";

    /**
     * Pixel sizes after init scales them by display density; mHandleLength and
     * mHandleMarginFromCentre start in dp and are multiplied in place, so init must run only once
     * per instance.
     */
    private float mDensity = 1, mPadding = 0, mArrowPadding = 0, mHandleLength = 10, mHandleMarginFromCentre = 5;

    private RectF mRectBackground;
    private RectF mRectLeftWindow;
    private RectF mRectRightWindow;
    private RectF mRectLeftWindowInner;
    private RectF mRectRightWindowInner;

    private Paint mPaintBackground;
    private Paint mPaintWindow;
    private Paint mPaintWindowInner;
    private Paint mPaintLine;
    private Paint mPaintHandle;
    private Paint mPaintArrow;

    private Bitmap mArrow;

    /**
     * X of the arrow's left edge; the movable window's right edge is kept at mX - mArrowPadding.
     * It runs from centerX plus the window stroke width (position 0) to background right plus
     * mArrowPadding (position 100).
     */
    private float mX = 0;
    /**
     * Full background width; each window takes half of it.
     */
    private float mWindowWidth = 0;
    private boolean mDrawArrow = true;
    /**
     * Start position in percent, used by initRect before the first touch; the default -50 is
     * clamped to 0 by getMxForPosition.
     */
    private int initPosition = -50;

    private boolean isFirstTouchDone = false;
    private boolean avoidTouch = false;
    /**
     * Position where the arrow is drawn while the dashed unknown-first window is shown;
     * initWithPosition sets it to 50 for an unknown (-1) position.
     */
    private int initArrowPosition = 0;
    private boolean showUnknownFirst = true;
    private UnoWidgetListener mListener;

    public SlidingWindowWidget(Context context) {
        super(context);

        init(context);
    }

    public SlidingWindowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SlidingWindowWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mPadding = 10 * mDensity;
        mArrowPadding = 5 * mDensity;
        mHandleLength *= mDensity;
        mHandleMarginFromCentre *= mDensity;

        mRectBackground = new RectF();
        mRectLeftWindow = new RectF();
        mRectRightWindow = new RectF();
        mRectLeftWindowInner = new RectF();
        mRectRightWindowInner = new RectF();

        mPaintBackground = new Paint();
        mPaintWindow = new Paint();
        mPaintLine = new Paint();
        mPaintHandle = new Paint();
        mPaintWindowInner = new Paint();

        mPaintArrow = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPaintWindow.setColor(Color.parseColor("#FCC57A"));
        mPaintWindow.setStyle(Paint.Style.STROKE);
        mPaintWindow.setStrokeWidth(5 * mDensity);

        mPaintWindowInner.setColor(Color.parseColor("#8Cfffcf7"));
        mPaintWindowInner.setStyle(Paint.Style.FILL);

        mPaintHandle.setColor(Color.parseColor("#FCC57A"));
        mPaintHandle.setStrokeWidth(5 * mDensity);
        mPaintLine.setColor(Color.parseColor("#FCC57A"));
        mPaintLine.setStrokeWidth(2);

        mPaintBackground.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintBackground.setColor(Color.parseColor("#FFF3DF"));

        // initRect subtracts this bitmap's width from the background, so it must be loaded before
        // the first measure.
        mArrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_arrow_orange_right, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Passes the spec sizes rather than the measured dimension, so the rects follow the size
        // the parent offers.
        initRect(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private void initRect(int width, int height) {
        mRectBackground.left = mPadding;
        mRectBackground.top = mPadding;
        // Leaves room on the right for the arrow drawn past the background; e.g. width 400,
        // density 1, arrow 20 px wide gives right = 400 - 10 - 5 - 20 = 365.
        mRectBackground.right = width - mPadding - mArrowPadding - mArrow.getWidth();
        mRectBackground.bottom = height - mPadding;

        mWindowWidth = mRectBackground.right - mRectBackground.left;

        mRectLeftWindow.left = mRectBackground.left;
        mRectLeftWindow.top = mRectBackground.top;
        mRectLeftWindow.right = mRectBackground.centerX();
        mRectLeftWindow.bottom = mRectBackground.bottom;

        mRectLeftWindowInner.right = mRectLeftWindow.right;
        mRectLeftWindowInner.left = mRectLeftWindow.left;
        mRectLeftWindowInner.top = mRectLeftWindow.top;
        mRectLeftWindowInner.bottom = mRectLeftWindow.bottom;

        // Unknown-first always starts at 50; otherwise mX is recomputed from initPosition only
        // until a touch, so a re-measure after a drag keeps the dragged x.
        if (showUnknownFirst) {
            initPosition = 50;
            mX = getMxForPosition(initPosition);
        } else {
            if (!isFirstTouchDone) {
                mX = getMxForPosition(initPosition);
            }
        }

        // The right window ends mArrowPadding left of mX, leaving the gap in which the arrow is
        // drawn.
        mRectRightWindow.right = mX - mArrowPadding;
        mRectRightWindow.left = mRectRightWindow.right - mWindowWidth / 2;
        mRectRightWindow.top = mRectBackground.top;
        mRectRightWindow.bottom = mRectBackground.bottom;

        mRectRightWindowInner.right = mRectRightWindow.right;
        mRectRightWindowInner.left = mRectRightWindow.left;
        mRectRightWindowInner.top = mRectRightWindow.top;
        mRectRightWindowInner.bottom = mRectRightWindow.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The outline and arrow paints are shared across frames, so their alpha is set on every
        // draw: half alpha before the first touch, full after.
        if (!isFirstTouchDone) {
            mPaintWindow.setAlpha(125);
            mPaintArrow.setAlpha(125);
        } else {
            mPaintWindow.setAlpha(255);
            mPaintArrow.setAlpha(255);
        }

        // background
        canvas.drawRect(mRectBackground, mPaintBackground);

        // left window
        canvas.drawRect(mRectLeftWindowInner, mPaintWindowInner);
        canvas.drawRect(mRectLeftWindow, mPaintWindow);
        // Guide line from the left window's right edge to the background's right edge at
        // mid-height, partly covered by the right window.
        canvas.drawLine(mRectLeftWindow.right, mRectBackground.centerY(), mRectBackground.right, mRectBackground.centerY(), mPaintLine);

        // right window
        canvas.drawRect(mRectRightWindowInner, mPaintWindowInner);
        if (showUnknownFirst) {
            if (!isFirstTouchDone) {
                // The dash is applied only while unknown-first is still untouched, and the view is
                // put on a software layer before the dashed outline is drawn.
                mPaintWindow.setPathEffect(new DashPathEffect(new float[]{10 * mDensity, 10 * mDensity}, 0));
                mPaintWindow.setStyle(Paint.Style.STROKE);
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        canvas.drawRect(mRectRightWindow, mPaintWindow);
        // Clears the dash right after the right outline, so the next frame's left outline starts
        // solid.
        mPaintWindow.setPathEffect(null);
        // Short handle line that ends at the right window's right edge, mHandleMarginFromCentre
        // below mid-height.
        canvas.drawLine(mRectRightWindow.right - mHandleLength, mRectBackground.centerY() + mHandleMarginFromCentre,
                mRectRightWindow.right, mRectBackground.centerY() + mHandleMarginFromCentre, mPaintHandle);
        // While unknown-first is untouched, the right window rects are moved to initArrowPosition
        // so the arrow is drawn there. They are then put back at position 50, so the next frame's
        // dashed window is again drawn at 50.
        if (showUnknownFirst) {
            if (!isFirstTouchDone) {
                mRectRightWindow.right = getMxForPosition(initArrowPosition) - mArrowPadding;
                mRectRightWindow.left = mRectRightWindow.right - mWindowWidth / 2;

                mRectRightWindowInner.right = mRectRightWindow.right;
                mRectRightWindowInner.left = mRectRightWindow.left;
            }
        }
        if (mDrawArrow) {
            // The arrow's left edge sits mArrowPadding right of the window's right edge, which is
            // mX, and the bitmap is centred vertically on the background.
            canvas.drawBitmap(mArrow, mRectRightWindow.right + mArrowPadding, mRectBackground.centerY() - mArrow.getHeight() / 2, mPaintArrow);
        }
        if (showUnknownFirst) {
            if (!isFirstTouchDone) {
                mRectRightWindow.right = getMxForPosition(50) - mArrowPadding;
                mRectRightWindow.left = mRectRightWindow.right - mWindowWidth / 2;

                mRectRightWindowInner.right = mRectRightWindow.right;
                mRectRightWindowInner.left = mRectRightWindow.left;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flags are set before the avoidTouch check, so even an ignored touch ends the
        // untouched state, though no redraw is requested in that case.
        isFirstTouchDone = true;
        showUnknownFirst = false;
        if (avoidTouch) {
            // Returning false declines the gesture, so its later events are not delivered here.
            return false;
        }

        // Every action, whether down, move or up, moves the window to the touch x and reports the
        // new position.
        update(event.getX());
        if (mListener != null) {
            mListener.onPositionChanged(getPosition());
        }
        invalidate();
        return true;
    }

    private void update(float x) {
        // Clamps x to the track: the low bound centerX + mArrowPadding gives position 0, since
        // stroke width and arrow padding are both 5 dp, and the high bound right + mArrowPadding
        // gives 100.
        if (x < mRectBackground.centerX() + mArrowPadding) {
            mX = mRectBackground.centerX() + mArrowPadding;
        } else if (x > mRectBackground.right + mArrowPadding) {
            mX = mRectBackground.right + mArrowPadding;
        } else {
            mX = x;
        }

        // Snaps near the ends: 1–6 become 0 and 96–99 become 100. E.g. centerX 60, stroke 5,
        // travel 50: x 67 gives ceil(2 / 50 * 100) = 4, so mX snaps to 65.
        if (getPosition() < 7) {
            mX = mRectBackground.centerX() + mArrowPadding;
        } else if (getPosition() > 95) {
            mX = mRectBackground.right + mArrowPadding;
        }

        // The window keeps half the background width and ends mArrowPadding left of mX.
        mRectRightWindow.right = mX - mArrowPadding;
        mRectRightWindow.left = mRectRightWindow.right - mWindowWidth / 2;

        mRectRightWindowInner.right = mRectRightWindow.right;
        mRectRightWindowInner.left = mRectRightWindow.left;
    }

    /**
     * Inverse of getMxForPosition, rounded up. With centerX 60, right 110, stroke 5 and
     * arrowPadding 5: travel = 50, so x 90 gives 50.
     */
    private int getPosition(float x) {
        float travel = mRectBackground.right + mArrowPadding - mRectBackground.centerX() - mPaintWindow.getStrokeWidth();
        return (int) Math.ceil(((x - mRectBackground.centerX() - mPaintWindow.getStrokeWidth()) / travel) * 100.0);
    }

    private float getMxForPosition(int init_position) {

        // Clamps to 0..100 before mapping, so the default initPosition -50 maps like 0.
        if (init_position < 0) {
            init_position = 0;
        } else if (init_position > 100) {
            init_position = 100;
        }
        float travel = mRectBackground.right + mArrowPadding - mRectBackground.centerX() - mPaintWindow.getStrokeWidth();
        // With centerX 60, right 110, stroke 5 and arrowPadding 5, position 50 gives 50 * 50 / 100
        // + 60 + 5 = 90, matching getPosition's example.
        return (init_position * travel) / 100 + mRectBackground.centerX() + mPaintWindow.getStrokeWidth();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // API
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public int getPosition() {
        // Reads the current mX, so the result already reflects update's clamping and snapping.
        return getPosition(mX);
    }

    /**
     * Marks the widget touched, then runs update so the value is clamped and snapped like a drag;
     * e.g. 3 becomes 0. mX comes from the current background rect, and initRect keeps it from then
     * on.
     */
    public void setPosition(int init_position) {
        isFirstTouchDone = true;
        showUnknownFirst = false;
        mX = getMxForPosition(init_position);
        update(mX);
        invalidate();
    }

    public void setFirstTouchDone(Boolean firstTouch) {
        // Changes only the alpha and dashed-state check in onDraw; no redraw is requested.
        isFirstTouchDone = firstTouch;
    }

    public void avoidTouch() {
        // Makes onTouchEvent decline every later touch; no method here clears the flag.
        avoidTouch = true;
    }

    /**
     * Read by the next initRect, so it belongs before layout. -1 means unknown and puts the arrow
     * at 50; other values are clamped to 0..100 for both the start and arrow positions. With
     * showUnknownFirst the start is still forced to 50.
     */
    public void initWithPosition(int position, boolean showUnknownFirst) {
        if (position == -1) {
            this.initPosition = -50;
            this.initArrowPosition = 50;
        } else {
            if (position < 0) {
                position = 0;
            } else if (position > 100) {
                position = 100;
            }
            this.initPosition = position;
            this.initArrowPosition = position;
        }

        this.showUnknownFirst = showUnknownFirst;
    }

    public void drawArrow(boolean drawArrow) {
        mDrawArrow = drawArrow;
    }

    public void registerListener(UnoWidgetListener listener) {
        mListener = listener;
    }

    /**
     * Callback for each handled touch, carrying the 0..100 position after clamping and snapping.
     */
    public interface UnoWidgetListener {
        void onPositionChanged(int position);
    }
}
