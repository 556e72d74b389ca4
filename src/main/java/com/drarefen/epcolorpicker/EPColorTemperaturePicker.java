/*
 * Draws a disc like the circular picker but with a five-stop palette, and reports the color
 * actually rendered under the finger rather than one computed from HSV. A touch inside the disc
 * updates the HSV array, which onDraw uses to place the thumb. It then paints the disc into a
 * one-pixel bitmap at the touch point, stores that pixel as the current color and passes it to the
 * listener. setXYPosition lets a caller place the thumb once by percentage, applied on the next
 * draw, and getVerticalPosition returns a percentage computed from the last touch x.
 */
package com.drarefen.epcolorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Disc picker like EPCircularColorPicker, but the reported color is the pixel sampled from the
 * rendered disc, not the HSV value.
 */
public class EPColorTemperaturePicker extends EPColorPicker {

    private Rect drawing_area;

    private Rect gradient_area;
    private SweepGradient color_gradient = null;
    private RadialGradient white_gradient = null;
    private Paint color_gradient_paint = null;
    private Paint alpha_gradient_paint = null;

    private int m_radius = 0;
    private float[] m_current_hsv = null;
    /**
     * Uses the circular picker's listener type, so the same callback can serve both views.
     */
    private EPCircularColorPicker.ColorPickerListener m_listener;
    /**
     * The last sampled or set color; getColor returns it as is, independent of m_current_hsv.
     */
    private int color = 0;
    /**
     * Percentage from calculatePosition; 0 until the first accepted touch.
     */
    private int verticalPosition = 0;

    /**
     * Reset to false by each accepted touch.
     */
    private boolean hideThumb = false;

    public void notifyColorChanged(int color, MotionEvent event) {
        if (m_listener != null) {
            m_listener.onColorChanged(color, event);
        }
    }

    public EPColorTemperaturePicker(Context context) {
        super(context);
        init(null);
    }

    public EPColorTemperaturePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EPColorTemperaturePicker(Context context, AttributeSet attrs, int defStyle) {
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
        // Keeps a cached rendering of the view.
        setDrawingCacheEnabled(true);

        super.init(attrs);
    }

    private void initShaders() {
        color_gradient = new SweepGradient(gradient_area.centerX(), gradient_area.centerY(), GRAD_COLORS, null);
        color_gradient_paint.setShader(color_gradient);
        white_gradient = new RadialGradient(gradient_area.centerX(), gradient_area.centerY(), m_radius, GRAD_ALPHA, null, Shader.TileMode.MIRROR);
        alpha_gradient_paint.setShader(white_gradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        drawing_area.top = getPaddingTop();
        drawing_area.bottom = h - getPaddingBottom();
        drawing_area.left = getPaddingStart();
        drawing_area.right = w - getPaddingEnd();

        gradient_area.left = drawing_area.left + (int) (getThumbWidth() / 2.0f);
        gradient_area.top = drawing_area.top + (int) (getThumbWidth() / 2.0f);
        gradient_area.right = drawing_area.right - (int) (getThumbWidth() / 2.0f);
        gradient_area.bottom = drawing_area.bottom - (int) (getThumbWidth() / 2.0f);

        m_radius = Math.min(gradient_area.width(), gradient_area.height()) / 2;

        color_gradient = null;
        setMeasuredDimension(w, h);
    }

    @Override
    public void setColor(int color) {
        // m_current_hsv only places the thumb; the stored color is what getColor reports.
        this.color = color;
        Color.colorToHSV(color, m_current_hsv);
        invalidate();
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (color_gradient == null || white_gradient == null) {
            initShaders();
        }
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }
        canvas.drawCircle(gradient_area.centerX(), gradient_area.centerY(), m_radius, color_gradient_paint);
        canvas.drawCircle(gradient_area.centerX(), gradient_area.centerY(), m_radius, alpha_gradient_paint);

        float x = (float) (m_current_hsv[1] * m_radius * Math.cos(Math.toRadians(m_current_hsv[0])) + drawing_area.centerX());
        float y = (float) (m_current_hsv[1] * m_radius * -Math.sin(Math.toRadians(m_current_hsv[0])) + drawing_area.centerY());
        // A pending percentage overrides the HSV placement once and is then reset, so the
        // following draw goes back to HSV placement. Example: positionX 50 gives centreX, and 0
        // gives centreX minus the radius, the disc's left edge.
        if (positionX != -1) {
            x = drawing_area.centerX() + (positionX * (m_radius * 2f)) / 100 - m_radius;
            positionX = -1;
        }

        if (positionY != -1) {
            y = drawing_area.centerY() + (positionY * (m_radius * 2f)) / 100 - m_radius;
            positionY = -1;
        }

        canvas.save();
        canvas.translate(x, y);
        canvas.translate(-getThumbWidth() / 2.0f, -getThumbWidth() / 2.0f);
        // The thumb color is set on each draw; hiding only makes the outer ring transparent, and
        // the inner oval is still filled with getColor.
        if (hideThumb) {
            setThumbColor(Color.TRANSPARENT);
        } else {
            setThumbColor(Color.BLACK);
        }
        drawThumb(canvas);
        canvas.restore();
    }


    /**
     * -1 means no pending override; set by setXYPosition and cleared in onDraw.
     */
    private int positionX = -1;
    private int positionY = -1;

    /**
     * Percentages of the disc diameter, 0 for the left or top edge and 100 for the right or
     * bottom; no invalidate here, so they take effect at the next draw.
     */
    public void setXYPosition(int x, int y) {
        positionX = x;
        positionY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches left of or above the view are declined.
        if (event.getX() < 0F || event.getY() < 0F) {
            return false;
        }
        hideThumb = false;
        float x = event.getX() - gradient_area.centerX();
        float y = -(event.getY() - gradient_area.centerY());

        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            x = -x;
        }

        float l = (float) Math.sqrt(x * x + y * y);
        if (l > m_radius) {
            // Every action outside the disc is declined, including moves during a drag, so the
            // color stops updating while the finger is beyond the rim.
            return false;
        }
        // acos only covers 0 to pi; points below the centre are reflected, as in the circular
        // picker.
        double angle = Math.acos(x / l);
        if (y < 0) {
            angle = 2 * Math.PI - angle;
        }

        l = Math.min(l, m_radius);

        m_current_hsv[0] = (float) Math.toDegrees(angle);
        m_current_hsv[1] = l / m_radius;
        m_current_hsv[2] = 1.0f;

        int touchX = (int) (event.getX());
        int touchY = (int) (event.getY());
        // Records the percentage from the raw x before the color is sampled.
        calculatePosition(event.getX());
        // The color comes from the disc rendered without the thumb at the finger position, so what
        // is reported is what the disc shows there.
        if (color_gradient == null || white_gradient == null) {
            initShaders();
        }
        // Translating by the negated touch point puts that pixel at the bitmap's origin, and the
        // same RTL mirror as onDraw makes the sample match what is shown on screen.
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas sample = new Canvas(bmp);
        sample.translate(-touchX, -touchY);
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            sample.translate(getWidth(), 0);
            sample.scale(-1, 1);
        }
        sample.drawCircle(gradient_area.centerX(), gradient_area.centerY(), m_radius, color_gradient_paint);
        sample.drawCircle(gradient_area.centerX(), gradient_area.centerY(), m_radius, alpha_gradient_paint);
        // The listener receives the sampled color before this.color is updated, so getColor called
        // inside the callback still returns the previous color.
        int color = bmp.getPixel(0, 0);
        notifyColorChanged(color, event);

        this.color = color;
        invalidate();
        return true;
    }

    /**
     * Clamps x to the gradient area's horizontal span, then scales it by 100 over the gradient
     * height, rounding up. Example: height 200 and touch x 150 give ceil(75.0) = 75; x 5 with a
     * left edge of 8 uses 8, giving ceil(4.0) = 4.
     */
    private void calculatePosition(Float position) {
        int i = (int) Double.parseDouble("" + position);

        if (position < gradient_area.left) {
            i = gradient_area.left;
        } else if (position > gradient_area.right) {
            i = gradient_area.right;
        }
        verticalPosition = (int) (Math.ceil((i * 100f) / (float) (gradient_area.bottom - gradient_area.top)));
    }

    /**
     * Writes the value to the debug log under the tag PERCENTAGE on every call.
     */
    public int getVerticalPosition() {
        Log.d("PERCENTAGE", "" + verticalPosition);
        return verticalPosition;
    }

    public interface ColorPickerListener {
        void onColorChanged(int color, MotionEvent event);
    }

    /**
     * Registers a callback to be invoked when color changes.
     *
     * @param l the callback that will run
     */
    public void setColorPickerListener(EPCircularColorPicker.ColorPickerListener l) {
        this.m_listener = l;
    }


    /**
     * Takes effect at the next draw; the view is not invalidated here.
     */
    public void hideThumb() {
        hideThumb = true;
    }

    /**
     * Five stops whose first and last entries are equal, so the sweep closes around the disc
     * without a seam.
     */
    private static final int[] GRAD_COLORS = {Color.parseColor("#F9D68D"), Color.parseColor("#DDE3CB"), Color.parseColor("#AFE5FA"), Color.parseColor("#D5DEC6"), Color.parseColor("#F9D68D")};
    /**
     * Opaque white at the centre fading to transparent at the rim, washing the palette toward
     * white near the middle.
     */
    private static final int[] GRAD_ALPHA = {0xFFFFFFFF, 0x00FFFFFF};
}
