/*
 * Draws a roller shutter whose slab stripes fill from a top bar down to a draggable arrow, and
 * reports the arrow's height as a percentage. onMeasure passes the size to initRect, which lays
 * out the background and top rectangles and, until the first touch, moves the arrow to the
 * position given to initPosition. Each touch clamps the finger's y in update, rebuilds the layer
 * list, notifies the listener and redraws. onDraw walks that list in order, so later layers paint
 * over earlier ones. In unknown mode the view is drawn faded, with slabs to the bottom and half
 * hidden, until the first touch restores the normal colors.
 */
package com.lorvivik.drarefen.view.rollershutter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorvivik.tahoma.R;

import java.util.ArrayList;
import java.util.List;

public class RollerShutterView extends View {

    private static final String TAG = RollerShutterView.class.getSimpleName();

    private float mPadding = 0;
    /**
     * Current y of the arrow centre in view pixels; update keeps it between getLowY and getMaxY.
     */
    private float mY = 200;
    /**
     * Height of each slab and also of the gap left between two slabs.
     */
    private float mSlabHeight = 10;
    private float mTopRectHeight = 0;

    private RectF mRectBackground;
    private RectF mRectTop;
    private RectF mRectSlabs;

    private Paint mPaintBackground;
    private Paint mPaintTop;
    private Paint mPaintLine;
    private Paint mPaintArrow;

    private Bitmap mArrow;
    private Bitmap mArrowEnd;

    /**
     * Drawing layers in paint order; update rebuilds it so the last entry is endArrow at 100 and
     * normalArrow otherwise.
     */
    private final List<RollerViewType> _rollerType = new ArrayList<>();

    /**
     * -1 means no initial position, so initRect leaves mY unchanged.
     */
    private int mInitPosition = -1;
    private boolean isFirstTouchDone = false;
    private boolean showUnknownView = false;

    private RollerShutterWidgetListener mListener;

    /**
     * Corners of the triangle that hides part of the slabs in unknown mode.
     */
    private Point point1_draw, point2_draw, point3_draw;
    private final Path path = new Path();

    /**
     * Each value selects one drawing step in onDraw.
     */
    private enum RollerViewType {
        normalBg, normalTop, normalSlabs, normalArrow, endArrow, line
    }

    public RollerShutterView(Context context) {
        super(context);
        init(context, null);
    }

    public RollerShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RollerShutterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        float density = getContext().getResources().getDisplayMetrics().density;

        mRectBackground = new RectF();
        mRectTop        = new RectF();
        mRectSlabs      = new RectF();

        mPaintBackground = new Paint();
        mPaintTop        = new Paint();
        mPaintLine       = new Paint();
        mPaintArrow      = new Paint(Paint.FILTER_BITMAP_FLAG);

        // Custom values
        mSlabHeight = 10 * density;
        // The padding takes the default slab height; a slabHeight attribute read below changes
        // only the slabs, not the padding.
        mPadding = mSlabHeight;
        // Before layout getHeight() returns 0, so without the topRectHeight attribute the top bar
        // height stays 0.
        mTopRectHeight = getHeight() / 5;

        // Default values
        mPaintTop.setColor(Color.parseColor("#FCC57A"));
        mPaintBackground.setColor(Color.parseColor("#FEF1E2"));
        mPaintLine.setColor(Color.parseColor("#fdc67a"));
        mPaintLine.setStrokeWidth(3);
        mPaintLine.setStyle(Paint.Style.FILL);

        // Add drawing layers.
        _rollerType.add(RollerViewType.normalBg);
        _rollerType.add(RollerViewType.normalSlabs);
        _rollerType.add(RollerViewType.normalTop);
        _rollerType.add(RollerViewType.line);
        _rollerType.add(RollerViewType.normalArrow);

        // mArrowEnd must be loaded before the first measure, since initRect and getMaxY read its
        // height.
        mArrow    = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_arrow_orange, null);
        mArrowEnd = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_arrow_orange_end, null);

        if (null != attrs) {
            TypedArray values = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.RollerShutterView,
                    0, 0);

            // Both heights are in pixels.
            mSlabHeight = values.getDimension(
                    R.styleable.RollerShutterView_slabHeight,
                    mSlabHeight);

            mTopRectHeight = values.getDimension(
                    R.styleable.RollerShutterView_topRectHeight,
                    mTopRectHeight);
        }
    }

    /**
     * The position is only stored here and applied at the next measure pass; unknown mode fades
     * the arrow to alpha 125 of 255 and pales the colors until the first touch.
     */
    public void initPosition(int position, RollerShutterWidgetListener listener, boolean showUnknownView) {
        this.mInitPosition = position;
        this.mListener = listener;
        this.showUnknownView = showUnknownView;

        if (showUnknownView) {
            mPaintArrow.setAlpha(125);
            mPaintTop.setColor(Color.parseColor("#fee6c5"));
            mPaintBackground.setColor(Color.parseColor("#fff2e2"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth  = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        Log.i(TAG, "parentWidth " + parentWidth);
        Log.i(TAG, "parentHeight " + parentHeight);

        initRect(parentWidth, parentHeight);
    }

    /**
     * The background is inset by mPadding on three sides and its bottom leaves room for the end
     * arrow; the top bar's bottom is the absolute mTopRectHeight, not offset by padding.
     */
    private void initRect(int parentWidth, int parentHeight) {
        mRectBackground.left   = mPadding;
        mRectBackground.top    = mPadding;
        mRectBackground.right  = parentWidth - mPadding;
        mRectBackground.bottom = parentHeight - mPadding - mArrowEnd.getHeight();

        mRectTop.left = mRectBackground.left;
        mRectTop.top  = mRectBackground.top;
        mRectTop.right = mRectBackground.right;
        mRectTop.bottom = mTopRectHeight;

        // Runs after both rectangles are set because update reads them; skipped after the first
        // touch so a later remeasure does not move a dragged arrow.
        if (!isFirstTouchDone && mInitPosition != -1) {
            update(getYForPosition(mInitPosition));
        }

        point1_draw = new Point((int) mRectBackground.right, (int) mRectTop.bottom);
        point2_draw = new Point((int) mRectBackground.right, (int) mRectBackground.bottom);
        point3_draw = new Point((int) mRectBackground.left, (int) mRectBackground.bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first event restores the normal paints; every event, including moves and ups,
        // then moves the arrow.
        if (!isFirstTouchDone) {
            isFirstTouchDone = true;
            invalidate();

            if (showUnknownView) {
                mPaintArrow.setAlpha(255);
                mPaintTop.setColor(Color.parseColor("#FCC57A"));
                mPaintBackground.setColor(Color.parseColor("#FEF1E2"));
            }
        }

        update(event.getY());

        if (mListener != null) {
            mListener.onPositionChanged(getPosition());
        }

        invalidate();

        // Returning true keeps the following events of the gesture coming to this view.
        return true;
    }

    private void update(float y) {
        if (y < getLowY()) {
            y = getLowY();
        } else if (y > getMaxY()) {
            y = getMaxY();
        }

        // Snaps near-closed values to fully closed so 100 is reachable: with low 100 and max 500,
        // y 482 gives 95, so y becomes 500 and the position 100.
        if (getPosition(y) >= 95 && getPosition(y) <= 99) {
            y = getMaxY();
        }

        mY = y;

        _rollerType.clear();
        _rollerType.add(RollerViewType.normalBg);
        _rollerType.add(RollerViewType.normalSlabs);
        _rollerType.add(RollerViewType.normalTop);
        _rollerType.add(RollerViewType.line);
        _rollerType.add(getPosition() == 100 ? RollerViewType.endArrow : RollerViewType.normalArrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (RollerViewType layer : _rollerType) {
            if (layer == RollerViewType.normalBg) {
                canvas.drawRect(mRectBackground, mPaintBackground);
            }

            // Before the first touch in unknown mode the slabs are drawn down to getMaxY and a
            // triangle in the background paint covers their lower-right half.
            if (showUnknownView && !isFirstTouchDone) {
                if (layer == RollerViewType.normalSlabs) {
                    drawShutter(getMaxY(), canvas);
                }

                if (layer == RollerViewType.line) {
                    path.moveTo(point1_draw.x, point1_draw.y);
                    path.lineTo(point2_draw.x, point2_draw.y);
                    path.lineTo(point3_draw.x, point3_draw.y);
                    path.lineTo(point1_draw.x, point1_draw.y);
                    path.close();
                    canvas.drawPath(path, mPaintBackground);
                }
            } else {
                if (layer == RollerViewType.normalSlabs) {
                    drawShutter(mY, canvas);
                }
            }

            if (layer == RollerViewType.line) {
                canvas.drawLine(
                        mRectBackground.centerX(),
                        mRectTop.bottom,
                        mRectBackground.centerX(),
                        mRectBackground.bottom,
                        mPaintLine);
            }

            if (layer == RollerViewType.normalTop) {
                canvas.drawRect(mRectTop, mPaintTop);
            }

            // Called for every layer; drawArrow paints only on the two arrow layers.
            drawArrow(mY, canvas, layer);
        }
    }

    /**
     * Centres the bitmap horizontally on the background and vertically on Y.
     */
    private void drawArrow(float Y, Canvas canvas, RollerViewType type) {
        if (type == RollerViewType.normalArrow) {
            canvas.drawBitmap(mArrow,
                    mRectBackground.centerX() - mArrow.getWidth() / 2,
                    Y - mArrow.getHeight() / 2,
                    mPaintArrow);
        }

        if (type == RollerViewType.endArrow) {
            canvas.drawBitmap(mArrowEnd,
                    mRectBackground.centerX() - mArrowEnd.getWidth() / 2,
                    Y - mArrowEnd.getHeight() / 2,
                    mPaintArrow);
        }
    }

    private void drawShutter(float y, Canvas canvas) {
        // Slabs start half an end-arrow height plus one padding above the arrow centre and are
        // laid upward, each followed by a gap of the same height, until they pass getLowY by a
        // slab; with y 500, arrow 60, padding 30 and slab 30 the first slab spans 410 to 440 and
        // the next 350 to 380.
        float Y = y - mArrowEnd.getHeight() / 2 - mPadding;

        while (Y > getLowY() - mSlabHeight) {
            float startY = Y - mSlabHeight;

            mRectSlabs = new RectF(mRectBackground.left, startY, mRectBackground.right, Y);
            canvas.drawRect(mRectSlabs, mPaintTop);

            Y = startY - mSlabHeight;
        }
    }

    private float getLowY() {
        // Topmost arrow y: one padding below the top bar.
        return mRectTop.bottom + mPadding;
    }

    private float getMaxY() {
        // Equals the measured height minus mPadding, below the background's bottom.
        return mRectBackground.bottom + mArrowEnd.getHeight();
    }

    private int getPosition(float y) {
        // Linear percentage truncated toward zero: with low 100 and max 500, y 300 gives 50.
        float maxPosition = getMaxY()- getLowY();
        float position_percent = ((y - getLowY()) / maxPosition) * 100;

        Log.d(TAG, "Position : " + (int) position_percent);

        return (int) position_percent;
    }

    private float getYForPosition(int position) {
        // Inverse of getPosition(float): with low 100 and max 500, 50 gives 300.
        float maxPosition = getMaxY()- getLowY();
        return (maxPosition * ((float) position / 100) + getLowY());
    }

    public int getPosition() {
        return getPosition(mY);
    }

    public boolean isFirstTouch() {
        return isFirstTouchDone;
    }

    public void setListener(RollerShutterWidgetListener listener) {
        this.mListener = listener;
    }

    /**
     * Call only when the view will not be measured or drawn again, since initRect, getMaxY and the
     * drawing methods read these bitmaps.
     */
    public void clear() {
        mArrow = null;
        mArrowEnd = null;
    }
}
