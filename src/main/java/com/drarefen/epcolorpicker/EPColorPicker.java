/*
 * Shared base for the picker views: it owns the round thumb with its size, border and ring color,
 * and declares getColor and setColor for subclasses. Subclasses call init after allocating their
 * own state. init applies defaults of 16dp for size and 2dp for border, then overrides them from
 * XML attributes and sets the initial color there.
 */
package com.drarefen.epcolorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public abstract class EPColorPicker extends View {

    public EPColorPicker(Context context) {
        super(context);
    }
    public EPColorPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public EPColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void init(AttributeSet attrs) {
        thumb_area = new RectF();
        thumb_area_inside = new RectF();
        thumb_paint = new Paint();
        thumb_paint.setColor(Color.BLACK);
        thumb_paint.setAntiAlias(true);
        thumb_paint_inside = new Paint();
        thumb_paint_inside.setColor(Color.WHITE);
        thumb_paint_inside.setAntiAlias(true);


        setThumbSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getContext().getResources().getDisplayMetrics()));
        setThumbBorder(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getContext().getResources().getDisplayMetrics()));
        // Attribute lookups fall back to the values just set, so a missing thumb_size or
        // thumb_border keeps the dp defaults.
        if(attrs!=null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.EPColorPicker,
                    0, 0);
            setColor(a.getColor(R.styleable.EPColorPicker_color, Color.WHITE));
            setThumbSize(a.getDimension(R.styleable.EPColorPicker_thumb_size, m_thumb_width));
            setThumbBorder(a.getDimension(R.styleable.EPColorPicker_thumb_border, m_thumb_stroke_width));
            setThumbColor(a.getColor(R.styleable.EPColorPicker_thumb_color, Color.BLACK));
        }
    }

    public abstract int getColor();
    public abstract void setColor(int color);

    public void setThumbSize(float width) {
        m_thumb_width = width;
        // Recomputes the inner oval from the current border, so both rectangles agree whichever
        // setter runs last. Example: width 16 and border 2 give an inner rectangle from 2 to 14.
        thumb_area.set(0,0,m_thumb_width, m_thumb_width);
        thumb_area_inside.set(m_thumb_stroke_width,m_thumb_stroke_width,m_thumb_width-m_thumb_stroke_width, m_thumb_width-m_thumb_stroke_width);
    }
    public void setThumbBorder(float width) {
        m_thumb_stroke_width = width;
        thumb_area_inside.set(m_thumb_stroke_width,m_thumb_stroke_width,m_thumb_width-m_thumb_stroke_width, m_thumb_width-m_thumb_stroke_width);
    }
    public void setThumbColor(int color) {
        thumb_paint.setColor(color);
    }

    /**
     * Draws at the canvas origin, so callers translate to the thumb's top-left first. The outer
     * oval in the thumb color shows as a ring of border width around the inner oval, which is
     * filled with the subclass's current color.
     */
    protected void drawThumb(Canvas canvas) {
        thumb_paint_inside.setColor(getColor());
        canvas.drawOval(thumb_area, thumb_paint);
        canvas.drawOval(thumb_area_inside, thumb_paint_inside);
    }

    protected float getThumbWidth() {
        return m_thumb_width;
    }


    /**
     * In pixels; subclasses read it through getThumbWidth to inset their gradients.
     */
    private float m_thumb_width = 0.0f;
    private float m_thumb_stroke_width = 0.0f;
    private Paint thumb_paint = null;
    private Paint thumb_paint_inside = null;
    private RectF thumb_area;
    private RectF thumb_area_inside;



}
