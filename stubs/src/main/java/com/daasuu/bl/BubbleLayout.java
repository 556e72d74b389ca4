// Replacement for com.daasuu.bl.BubbleLayout (the BubbleLayout library, not served): a FrameLayout
// drawn as a speech bubble, a rounded rectangle with an arrow on one side. Its look comes from the
// layout attributes bl_arrowDirection (left, right, top, bottom), bl_arrowWidth, bl_arrowHeight,
// bl_arrowPosition, bl_cornersRadius, bl_bubbleColor, bl_strokeWidth and bl_strokeColor, read when
// the app's resources declare them.
package com.daasuu.bl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The constructor takes density-scaled defaults of 8, 8 and 12 dp for the arrow's width, height
 * and position, overrides them from the layout's attributes, which it looks up by name, and widens
 * the padding on the arrow's side and by the stroke so that children stay inside the body. onDraw
 * shrinks the view's bounds by half the stroke and by the arrow, joins a rounded rectangle and a
 * triangular arrow into one path, fills it with the bubble color, and strokes it when the stroke
 * width is above zero. setArrowPosition only moves the arrow and redraws, leaving the padding as
 * the constructor set it.
 */
public class BubbleLayout extends FrameLayout {
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 2;
    private static final int BOTTOM = 3;

    private int arrowDirection = LEFT;
    private float arrowWidth;
    private float arrowHeight;
    private float arrowPosition;
    private float cornersRadius = 0f;
    private int bubbleColor = Color.WHITE;
    private float strokeWidth = 0f;
    private int strokeColor = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        arrowWidth = 8 * density;
        arrowHeight = 8 * density;
        arrowPosition = 12 * density;
        if (attrs != null) {
            arrowDirection = readInt(attrs, "bl_arrowDirection", arrowDirection);
            arrowWidth = readDimension(attrs, "bl_arrowWidth", arrowWidth);
            arrowHeight = readDimension(attrs, "bl_arrowHeight", arrowHeight);
            arrowPosition = readDimension(attrs, "bl_arrowPosition", arrowPosition);
            cornersRadius = readDimension(attrs, "bl_cornersRadius", cornersRadius);
            bubbleColor = readColor(attrs, "bl_bubbleColor", bubbleColor);
            strokeWidth = readDimension(attrs, "bl_strokeWidth", strokeWidth);
            strokeColor = readColor(attrs, "bl_strokeColor", strokeColor);
        }
        setWillNotDraw(false);
        setPadding(getPaddingLeft() + (arrowDirection == LEFT ? (int) arrowWidth : 0) + (int) strokeWidth,
                getPaddingTop() + (arrowDirection == TOP ? (int) arrowHeight : 0) + (int) strokeWidth,
                getPaddingRight() + (arrowDirection == RIGHT ? (int) arrowWidth : 0) + (int) strokeWidth,
                getPaddingBottom() + (arrowDirection == BOTTOM ? (int) arrowHeight : 0) + (int) strokeWidth);
    }

    /** Moves the arrow along its side: the distance from the side's start to the arrow. */
    public BubbleLayout setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF body = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2,
                getHeight() - strokeWidth / 2);
        switch (arrowDirection) {
            case LEFT: body.left += arrowWidth; break;
            case RIGHT: body.right -= arrowWidth; break;
            case TOP: body.top += arrowHeight; break;
            default: body.bottom -= arrowHeight; break;
        }
        Path path = new Path();
        path.addRoundRect(body, cornersRadius, cornersRadius, Path.Direction.CW);
        Path arrow = new Path();
        switch (arrowDirection) {
            case LEFT:
                arrow.moveTo(body.left, body.top + arrowPosition);
                arrow.lineTo(body.left - arrowWidth, body.top + arrowPosition + arrowHeight / 2);
                arrow.lineTo(body.left, body.top + arrowPosition + arrowHeight);
                break;
            case RIGHT:
                arrow.moveTo(body.right, body.top + arrowPosition);
                arrow.lineTo(body.right + arrowWidth, body.top + arrowPosition + arrowHeight / 2);
                arrow.lineTo(body.right, body.top + arrowPosition + arrowHeight);
                break;
            case TOP:
                arrow.moveTo(body.left + arrowPosition, body.top);
                arrow.lineTo(body.left + arrowPosition + arrowWidth / 2, body.top - arrowHeight);
                arrow.lineTo(body.left + arrowPosition + arrowWidth, body.top);
                break;
            default:
                arrow.moveTo(body.left + arrowPosition, body.bottom);
                arrow.lineTo(body.left + arrowPosition + arrowWidth / 2, body.bottom + arrowHeight);
                arrow.lineTo(body.left + arrowPosition + arrowWidth, body.bottom);
                break;
        }
        arrow.close();
        path.op(arrow, Path.Op.UNION);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bubbleColor);
        canvas.drawPath(path, paint);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }

    /** The app's attribute of that name, or 0 when its resources do not declare it. */
    private int attrId(String name) {
        return getResources().getIdentifier(name, "attr", getContext().getPackageName());
    }

    private int readInt(AttributeSet attrs, String name, int defaultValue) {
        int id = attrId(name);
        if (id == 0) {
            return defaultValue;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getInt(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    private float readDimension(AttributeSet attrs, String name, float defaultValue) {
        int id = attrId(name);
        if (id == 0) {
            return defaultValue;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getDimension(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    private int readColor(AttributeSet attrs, String name, int defaultValue) {
        int id = attrId(name);
        if (id == 0) {
            return defaultValue;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getColor(0, defaultValue);
        } finally {
            a.recycle();
        }
    }
}
