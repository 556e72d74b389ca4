/*
 * Draws a hue-saturation disc: hue is the angle around the centre, counted counterclockwise from
 * the right, and saturation is the distance from the centre as a fraction of the radius. onMeasure
 * fixes the padded area, a gradient area inset by half the thumb width, and a radius of half the
 * smaller side, then clears a shader so onDraw rebuilds the sweep and radial gradients.
 * onTouchEvent turns the finger position into polar coordinates and stores them in the shared HSV
 * array with brightness 1. It then notifies the listener with the event and redraws, and onDraw
 * places the thumb from the same array.
 */
package com.drarefen.epcolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EPCircularColorPicker extends EPColorPicker {

    private Rect drawing_area;

    private Rect gradient_area;
    private SweepGradient color_gradient = null;
    private RadialGradient white_gradient = null;
    private Paint color_gradient_paint = null;
    private Paint alpha_gradient_paint = null;

    /**
     * Half the smaller side of gradient_area; e.g. a 300 by 200 area gives 100.
     */
    private int m_radius = 0;
    private float[] m_current_hsv = null;

    private ColorPickerListener m_listener;

    public void notifyColorChanged(int color, MotionEvent event) {
        if(m_listener!=null) {
           m_listener.onColorChanged(color, event);
        }
    }

    public EPCircularColorPicker(Context context) {
        super(context);
        init(null);
    }
    public EPCircularColorPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }
    public EPCircularColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        drawing_area = new Rect();
        gradient_area = new Rect();
        color_gradient_paint = new Paint();
        color_gradient_paint.setColor(Color.WHITE);
        color_gradient_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        alpha_gradient_paint = new Paint();
        alpha_gradient_paint.setColor(Color.WHITE);
        alpha_gradient_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        m_current_hsv = new float[3];

        m_listener = null;

        super.init(attrs);
    }
    private void initShaders() {
        // The sweep advances clockwise on screen while hue is counted counterclockwise, which is
        // why GRAD_COLORS lists hues in decreasing order.
        color_gradient = new SweepGradient(gradient_area.centerX(), gradient_area.centerY(), GRAD_COLORS, null);
        color_gradient_paint.setShader(color_gradient);
        // White fades from opaque at the centre to transparent at the rim, giving saturation 0 in
        // the middle and 1 at the edge.
        white_gradient = new RadialGradient(gradient_area.centerX(), gradient_area.centerY(), m_radius, GRAD_ALPHA, null, Shader.TileMode.MIRROR);
        alpha_gradient_paint.setShader(white_gradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int h = getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);
        int w = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);

        drawing_area.top = getPaddingTop();
        drawing_area.bottom = h - getPaddingBottom();
        drawing_area.left = getPaddingStart();
        drawing_area.right = w - getPaddingEnd();

        gradient_area.left = drawing_area.left + (int)(getThumbWidth()/2.0f);
        gradient_area.top = drawing_area.top + (int)(getThumbWidth()/2.0f);
        gradient_area.right = drawing_area.right - (int)(getThumbWidth()/2.0f);
        gradient_area.bottom = drawing_area.bottom - (int)(getThumbWidth()/2.0f);

        m_radius = Math.min(gradient_area.width(), gradient_area.height()) / 2;

        color_gradient = null;
        setMeasuredDimension(w, h);
    }

    @Override
    public int getColor()
    {
        return Color.HSVToColor(m_current_hsv);
    }
    @Override
    public void setColor(int color) {
        // Only stores the HSV and redraws; no listener is notified.
        Color.colorToHSV(color, m_current_hsv);
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if(color_gradient==null || white_gradient==null) {
            initShaders();
        }
        if(getLayoutDirection()==View.LAYOUT_DIRECTION_RTL) {
            canvas.translate(getWidth(),0);
            canvas.scale(-1,1);
        }
        canvas.drawCircle(gradient_area.centerX(), gradient_area.centerY(), m_radius, color_gradient_paint);
        canvas.drawCircle(gradient_area.centerX(), gradient_area.centerY(), m_radius, alpha_gradient_paint);

        // Screen y is negated because hue increases counterclockwise while canvas y grows
        // downward; drawing_area and gradient_area share a centre because the inset is equal on
        // all sides. Example: hue 90, saturation 1 and radius 100 put the point 100 pixels above
        // the centre.
        float x = (float)(m_current_hsv[1] * m_radius * Math.cos(Math.toRadians(m_current_hsv[0])) + drawing_area.centerX());
        float y = (float)(m_current_hsv[1] * m_radius * -Math.sin(Math.toRadians(m_current_hsv[0])) + drawing_area.centerY());
        canvas.save();
        canvas.translate(x, y);
        // Shifts from the thumb's centre to its top-left corner, where drawThumb starts drawing.
        canvas.translate(-getThumbWidth()/2.0f, -getThumbWidth()/2.0f);
        drawThumb(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - gradient_area.centerX();
        // Negated so that y points up, matching the counterclockwise hue direction.
        float y = -(event.getY() - gradient_area.centerY());

        if(getLayoutDirection()==View.LAYOUT_DIRECTION_RTL) {
            x = -x;
        }

        float l = (float)Math.sqrt(x*x + y*y);
        // A gesture must start inside the disc; later moves outside it are accepted and clamped to
        // the rim below.
        if(l>m_radius) {
            if(event.getAction()==MotionEvent.ACTION_DOWN) {
                return false;
            }
        }
        // acos only covers 0 to pi, so points below the centre are reflected into pi to 2pi.
        // Example: x 0 and y -10 give pi/2, reflected to 3pi/2, i.e. hue 270.
        double angle = Math.acos(x/l);
        if(y<0) {
            angle = 2*Math.PI-angle;
        }

        // Clamping keeps saturation at most 1 for drags that leave the disc.
        l = Math.min(l, m_radius);

        m_current_hsv[0] = (float)Math.toDegrees(angle);
        m_current_hsv[1] = l / m_radius;
        m_current_hsv[2] = 1.0f;

        notifyColorChanged(getColor(), event);

        invalidate();
        return true;
    }

    public interface ColorPickerListener {
        void onColorChanged(int color, MotionEvent event);
    }

    /**
     * Registers a callback to be invoked when color changes.
     * @param l the callback that will run
     *
     */
    public void setColorPickerListener(ColorPickerListener l){
        this.m_listener = l;
    }


    /**
     * Red, magenta, blue, cyan, green, yellow, red: hues 0, 300, 240, 180, 120, 60, 0 in clockwise
     * order, ending on red so the sweep has no seam.
     */
    private static final int[] GRAD_COLORS = { 0xFFFF0000 , 0xFFFF00FF , 0xFF0000FF , 0xFF00FFFF , 0xFF00FF00 , 0xFFFFFF00 , 0xFFFF0000 };
    private static final int[] GRAD_ALPHA = { 0xFFFFFFFF, 0x00FFFFFF };
}
