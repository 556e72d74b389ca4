/*
 * Draws a rectangular hue-saturation picker: hue runs from left to right across the padded area,
 * and saturation runs from white at the top to full color at the bottom. Brightness is set to 1
 * whenever the user touches it. onMeasure computes the padded drawing area and a gradient area
 * inset by half the thumb width, and clears a shader so onDraw rebuilds both gradients for the new
 * bounds. onTouchEvent clamps the finger into the gradient area, turns it into hue and saturation
 * in the shared HSV array, notifies the listener and redraws; onDraw places the thumb from that
 * same array. In right-to-left layouts both drawing and touch are mirrored horizontally.
 */
package com.drarefen.epcolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EPBasicColorPicker extends EPColorPicker {

    /**
     * Padded view bounds; the thumb's top-left corner is placed relative to this, so its centre
     * lands on the gradient point.
     */
    private Rect drawing_area;

    /**
     * Drawing area shrunk by half the thumb width on every side, so a thumb centred on any edge
     * point of the gradient stays inside the padding.
     */
    private Rect gradient_area;
    private LinearGradient color_gradient = null;
    private LinearGradient white_gradient = null;
    private Paint color_gradient_paint = null;
    private Paint alpha_gradient_paint = null;

    /**
     * Hue in degrees 0 to 360, then saturation 0 to 1 and value, as Color.colorToHSV fills it;
     * getColor derives the current color from this array alone.
     */
    private float[] current_hsv = null;

    private ColorPickerListener m_listener;

    public void notifyColorChanged(int color) {
        if(m_listener!=null) {
            m_listener.onColorChanged(color);
        }
    }

    /**
     * Called only for ACTION_UP or ACTION_CANCEL, after onColorChanged has already fired for the
     * same event.
     */
    public void notifyColorChangedFinished(int color) {
        if(m_listener!=null) {
            m_listener.onColorChangeFinish(color);
        }
    }

    public EPBasicColorPicker(Context context) {
        super(context);
        init(null);
    }
    public EPBasicColorPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }
    public EPBasicColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Allocates this class's objects before super.init, because super.init calls setColor with the
     * XML color attribute, and setColor writes into current_hsv.
     */
    protected void init(AttributeSet attrs) {
        drawing_area = new Rect();
        gradient_area = new Rect();
        color_gradient_paint = new Paint();
        color_gradient_paint.setColor(Color.WHITE);
        alpha_gradient_paint = new Paint();
        alpha_gradient_paint.setColor(Color.WHITE);
        current_hsv = new float[3];

        m_listener = null;

        super.init(attrs);
    }
    /**
     * Horizontal hue bands across the gradient area, then a vertical white overlay from opaque at
     * the top to transparent at the bottom; drawn in that order, the top edge is white (saturation
     * 0) and the bottom edge shows pure hue.
     */
    private void initShaders() {
        color_gradient = new LinearGradient(gradient_area.left, 0, gradient_area.right, 0, GRAD_COLORS, null, Shader.TileMode.MIRROR);
        color_gradient_paint.setShader(color_gradient);
        white_gradient = new LinearGradient(0, gradient_area.top, 0, gradient_area.bottom, GRAD_ALPHA, null, Shader.TileMode.MIRROR);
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

        // Example: thumb width 16 and padding 10 on a 200-wide view give drawing left 10 and right
        // 190, and gradient left 18 and right 182.
        gradient_area.left = drawing_area.left + (int)(getThumbWidth()/2.0f);
        gradient_area.top = drawing_area.top + (int)(getThumbWidth()/2.0f);
        gradient_area.right = drawing_area.right - (int)(getThumbWidth()/2.0f);
        gradient_area.bottom = drawing_area.bottom - (int)(getThumbWidth()/2.0f);


        // Forces onDraw to rebuild the shaders, whose coordinates depend on gradient_area.
        color_gradient = null;
        setMeasuredDimension(w, h);
    }

    /**
     * Takes an offset from gradient_area.left; e.g. 150 in a 300-wide area gives hue 180.
     */
    private float posToHue(float pos) {
        return (pos/gradient_area.width())*360.0f;
    }
    private float posToSaturation(float pos) {
        return pos/gradient_area.height();
    }
    /**
     * Inverse of posToHue, returning an offset from the left edge of the gradient area.
     */
    private float hueToPos(float hue) {
        return (hue*gradient_area.width())/360.0f;
    }
    private float saturationToPos(float saturation) {
        return saturation*gradient_area.height();
    }

    @Override
    public int getColor()
    {
        return Color.HSVToColor(current_hsv);
    }
    @Override
    public void setColor(int color) {
        // Covers a call that arrives before init has allocated the array.
        if(current_hsv==null) {
            current_hsv = new float[3];
        }
        Color.colorToHSV(color, current_hsv);
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if(color_gradient==null || white_gradient==null) {
            initShaders();
        }
        // Mirrors everything drawn after this, so hue increases from right to left; onTouchEvent
        // applies the same mirror to the finger.
        if(getLayoutDirection()==View.LAYOUT_DIRECTION_RTL) {
            canvas.translate(getWidth(),0);
            canvas.scale(-1,1);
        }
        canvas.drawRect(gradient_area, color_gradient_paint);
        canvas.drawRect(gradient_area, alpha_gradient_paint);

        canvas.save();
        // Drawing-area origin plus the gradient offset puts the thumb's top-left half a thumb
        // width before the gradient point, so the thumb's centre sits on it.
        canvas.translate(drawing_area.left, drawing_area.top);
        canvas.translate(hueToPos(current_hsv[0]), saturationToPos(current_hsv[1]));
        drawThumb(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getLayoutDirection()==View.LAYOUT_DIRECTION_RTL) {
            // The mirrored x is clamped into the gradient area and then made relative to its left
            // edge, so touches beyond either side pin hue at 0 or 360.
            current_hsv[0] = posToHue(Math.max(gradient_area.left, Math.min(getWidth() - event.getX(), gradient_area.right)) - gradient_area.left);
        } else {
            current_hsv[0] = posToHue(Math.max(gradient_area.left, Math.min(event.getX(), gradient_area.right)) - gradient_area.left);
        }
        current_hsv[1] = posToSaturation(Math.max(gradient_area.top, Math.min(event.getY(), gradient_area.bottom)) - gradient_area.top);
        // Brightness is fixed at full whenever the user picks, replacing any value given through
        // setColor.
        current_hsv[2] = 1.0f;

        int color = getColor();
        notifyColorChanged(color);
        // onColorChanged fires for every event, including the last one, so a listener sees the
        // final color in both callbacks.
        if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
            notifyColorChangedFinished(color);
        }

        invalidate();
        // Consumes every touch, including ones that start outside the gradient, so the rest of the
        // gesture keeps coming to this view.
        return true;
    }

    public interface ColorPickerListener {
        void onColorChanged(int color);
        void onColorChangeFinish(int color);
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
     * Seven stops from red back to red in 60-degree hue steps, matching the linear mapping in
     * posToHue.
     */
    private static final int[] GRAD_COLORS = { 0xFFFF0000 , 0xFFFFFF00 , 0xFF00FF00 , 0xFF00FFFF , 0xFF0000FF , 0xFFFF00FF , 0xFFFF0000 };
    private static final int[] GRAD_ALPHA = { 0xFFFFFFFF, 0x00FFFFFF };

}
