/*
 * Draws a seek bar as an arc of a circle and turns touches on that arc into an angle. Progress is
 * a float angle in degrees, measured from the start angle with counter-clockwise positive, and
 * always kept between 0 and the sweep. onMeasure fits the circle's radius and bounding rectangle
 * to the view size, padding, thumb size and center position. onDraw then draws the track, the
 * progress arc and the thumb from that state. Touches go through updateOnTouch, which converts the
 * point to an angle, snaps it onto the arc, stores it and notifies the listener. Gradient shaders
 * are cached, and drawTrack rebuilds them lazily after onMeasure or a gradient setter clears them.
 */
package com.drarefen.arcseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.drarefen.arcseekba.R;

public class EPArcSeekBar extends AppCompatSeekBar {
    private float m_start_angle;
    private float m_sweep_angle;
    /**
     * Angle in degrees relative to m_start_angle, with the same sign as m_sweep_angle, so 0 is the
     * arc's start and m_sweep_angle is its end.
     */
    private float m_current_progress;
    private Paint m_track_paint;
    private Paint m_progress_paint;

    /**
     * Bounding box of the whole circle in padded content coordinates; for edge and corner center
     * positions it reaches past the view so only part of the circle shows.
     */
    private RectF m_drawing_rectangle;
    private float m_radius;
    private Drawable m_thumb;
    /**
     * True once a touch has been accepted, so later moves in the same gesture skip the ring
     * hit-test in updateOnTouch.
     */
    private boolean m_is_pressed = false;

    private LinearGradient m_track_gradient = null;
    private boolean m_is_track_gradient_vertical = true;
    private int[] m_track_gradient_color = null;
    private float[] m_track_gradient_pos = null;

    private LinearGradient m_progress_gradient = null;
    private boolean m_is_progress_gradient_vertical = true;
    private int[] m_progress_gradient_color = null;
    private float[] m_progress_gradient_pos = null;

    public interface OnEPArcSeekBarChangedListener {
        /**
         * progress is the arc angle in degrees, not the inherited integer progress.
         */
        public void onProgressChanged(EPArcSeekBar seekBar, float progress);
        public void onStopTrackingTouch(EPArcSeekBar seekBar);
    }

    /**
     * The int codes are what fromInt matches against the integer read from the centerPosition XML
     * attribute.
     */
    public enum CenterPosition {
        center(0), left(1), right(2), top(3), bottom(4), topLeft(5), topRight(6), bottomLeft(7), bottomRight(8);

        private int value;
        private CenterPosition(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }

        public static CenterPosition fromInt(int v) {
            for (CenterPosition e : CenterPosition.values()) {
                if (e.toInt() == v) {
                    return e;
                }
            }
            // Unknown codes fall back to center rather than failing.
            return center;
        }
    }

    private CenterPosition m_center_position;

    private OnEPArcSeekBarChangedListener m_listener = null;

    public EPArcSeekBar(Context context) {
        super(context);
        init(context, null, R.style.EPArcSeekBar);
    }

    public EPArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.style.EPArcSeekBar);
    }

    public EPArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setBackground(null);

        setStartAngle(0);
        setSweepAngle(180);
        // The int literal resolves to the inherited setProgress(int), not the float overload
        // below.
        setProgress(0);

        m_drawing_rectangle = new RectF();

        TypedValue typedValue = new TypedValue();
        // Reads the theme's colorControlHighlight as the default track color; getColor yields 0 if
        // it does not resolve.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorControlHighlight });
        int defaultTrackColor = a.getColor(0, 0);
        a.recycle();
        m_track_paint = new Paint();
        m_track_paint.setColor(defaultTrackColor);
        m_track_paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp, converted to pixels for the current display density.
        m_track_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics()));
        m_track_paint.setAntiAlias(true);

        TypedValue typedAccentValue = new TypedValue();
        // The theme accent color becomes the default progress color.
        TypedArray accentArray = getContext().obtainStyledAttributes(typedAccentValue.data, new int[] { R.attr.colorAccent });
        int defaultProgressColor = accentArray.getColor(0, 0);
        accentArray.recycle();
        m_progress_paint = new Paint();
        m_progress_paint.setColor(defaultProgressColor);
        m_progress_paint.setStyle(Paint.Style.STROKE);
        m_progress_paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics()));
        m_progress_paint.setAntiAlias(true);

        // With no attrs, m_center_position stays null, and onMeasure then takes its final branch,
        // which centers the circle.
        if(attrs != null) {
            TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EPArcSeekBar, 0 ,0);

            // The order matters: setProgress clamps against the current sweep, so the sweep has to
            // be set before the progress.
            setStartAngle(array.getFloat(R.styleable.EPArcSeekBar_startAngle, 0));
            setSweepAngle(array.getFloat(R.styleable.EPArcSeekBar_sweepAngle, 180));
            setProgress(array.getFloat(R.styleable.EPArcSeekBar_progress, 0));

            // Each color falls back to the theme default already set on its paint.
            setTrackColor(array.getColor(R.styleable.EPArcSeekBar_trackColor,m_track_paint.getColor()));
            setProgressColor(array.getColor(R.styleable.EPArcSeekBar_progressColor,m_progress_paint.getColor()));
            setCenterPosition(CenterPosition.fromInt(array.getInt(R.styleable.EPArcSeekBar_centerPosition, CenterPosition.center.toInt())));
        }
    }

    /**
     * Wraps the angle into [0, 360): for example, -90 becomes 270 and 725 becomes 5.
     */
    public void setStartAngle(float start_angle){
        if(start_angle < 0) {
            while(start_angle < 0) start_angle += 360;
        } else if(start_angle >= 360) {
            while(start_angle >= 360) start_angle -= 360;
        }

        m_start_angle = start_angle;
    }

    public float getStartAngle(){
        return m_start_angle;
    }


    /**
     * Clamps to [-360, 360]; a negative sweep makes the arc run clockwise on screen.
     */
    public void setSweepAngle(float sweep_angle){
        if(sweep_angle < -360) {
            m_sweep_angle = -360;
        } else if(sweep_angle >= 360) {
            m_sweep_angle = 360;
        } else {
            m_sweep_angle = sweep_angle;
        }
    }


    public float getSweepAngle(){
        return m_sweep_angle;
    }

    /**
     * Clamps between 0 and the sweep in whichever direction the sweep runs. With sweep 180, an
     * input of 200 becomes 180. With sweep -90, -120 becomes -90 and 30 becomes 0. A sweep of 0
     * takes the else branch and forces the progress to 0.
     */
    public void setProgress(float progress){
        if(m_sweep_angle > 0) {
            if (progress < 0) {
                progress = 0;
            } else if (progress > m_sweep_angle) {
                progress = m_sweep_angle;
            }
        } else {
            if (progress > 0) {
                progress = 0;
            } else if (progress < m_sweep_angle) {
                progress = m_sweep_angle;
            }
        }
        m_current_progress = progress;
        invalidate();
    }


    @Override
    public synchronized int getProgress(){
        // The cast truncates toward zero, so 45.7 gives 45 and -45.7 gives -45.
        return (int)m_current_progress;
    }


    public synchronized float getRealProgress() {
        return m_current_progress;
    }

    @Override
    public Drawable getThumb(){
        return super.getThumb();
    }

    @Override
    public void setBackground(Drawable background){
        super.setBackground(background);
    }


    @Override
    public void setThumb(Drawable thumb){
        super.setThumb(thumb);
        if(getThumb() != null){
            int w = getThumb().getIntrinsicWidth() / 2;
            int h = getThumb().getIntrinsicHeight() / 2;
            getThumb().setBounds(-w, -h, w, h);
        }
    }


    public void setThumb(int thumbId) {
        setThumb(ContextCompat.getDrawable(getContext(), thumbId));
    }


    public void setTrackColor(int color){
        m_track_paint.setColor(color);
    }


    public void setProgressColor(int color){
        m_progress_paint.setColor(color);
    }

    /**
     * Clearing the cached shader makes the next drawTrack rebuild it against the current drawing
     * rectangle. Both arrays must be non-empty for a gradient to apply, and LinearGradient needs
     * them of equal length. onMeasure clears it too, so it is refit when the rectangle changes.
     */
    public void setTrackGradient(boolean is_vertical, int[] color, float[] pos) {
        m_track_gradient = null;
        m_is_track_gradient_vertical = is_vertical;
        m_track_gradient_color = color;
        m_track_gradient_pos = pos;
    }

    public void setProgressGradient(boolean is_vertical, int[] color, float[] pos) {
        m_progress_gradient = null;
        m_is_progress_gradient_vertical = is_vertical;
        m_progress_gradient_color = color;
        m_progress_gradient_pos = pos;
    }

    public void setCenterPosition(CenterPosition position) {
        m_center_position = position;
    }

    public CenterPosition getCenterPosition() {
        return m_center_position;
    }


    /**
     * The same dash pattern goes to both paints, so the progress dashes line up with the track
     * dashes; phase 0 starts each arc at the beginning of the pattern.
     */
    public void setTrackDashes(float[] intervals) {
        m_track_paint.setPathEffect(new DashPathEffect(intervals, 0));
        m_progress_paint.setPathEffect(new DashPathEffect(intervals, 0));
    }


    protected float getRadius() {
        return m_radius;
    }


    /**
     * The circle's center in padded content coordinates, because the rectangle is the circle's
     * bounding square.
     */
    protected float getSliderCenterX() {
        return m_drawing_rectangle.left + m_radius;
    }


    protected float getSliderCenterY() {
        return m_drawing_rectangle.top + m_radius;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int xpad = getPaddingLeft() + getPaddingRight();
        int ypad = getPaddingTop() + getPaddingBottom();
        width -= xpad;
        height -= ypad;
        // The largest square that fits the content area; the thumb size is taken off it so the
        // thumb is not clipped at the ends of the arc.
        int allowedSize = Math.min(height, width);
        int thumbSize = getThumb() != null ? Math.max(getThumb().getIntrinsicHeight(), getThumb().getIntrinsicWidth()) : 0;
        m_radius = allowedSize - thumbSize;
        // For corner centers, the center sits thumbSize/2 inside that corner and the radius is
        // allowedSize - thumbSize, so a quarter circle fits. For example, topLeft in a 200x200
        // area with a 40px thumb gives radius 160 and center (20, 20).
        if(m_center_position == CenterPosition.topLeft || m_center_position == CenterPosition.topRight || m_center_position == CenterPosition.bottomLeft || m_center_position == CenterPosition.bottomRight) {
            if(m_center_position == CenterPosition.topLeft) {
                m_drawing_rectangle.set(-m_radius + thumbSize / 2, -m_radius + thumbSize / 2, m_radius + thumbSize / 2, m_radius + thumbSize / 2);
            } else if(m_center_position == CenterPosition.topRight) {
                m_drawing_rectangle.set(width - m_radius - thumbSize / 2, -m_radius + thumbSize / 2, width + m_radius - thumbSize / 2, m_radius + thumbSize / 2);
            } else if(m_center_position == CenterPosition.bottomLeft) {
                m_drawing_rectangle.set(-m_radius + thumbSize / 2, height - m_radius - thumbSize / 2, m_radius + thumbSize / 2, height + m_radius - thumbSize / 2);
            } else {
                m_drawing_rectangle.set(width - m_radius - thumbSize / 2, height - m_radius - thumbSize / 2, width + m_radius - thumbSize / 2, height + m_radius - thumbSize / 2);
            }
        } else if(m_center_position == CenterPosition.left || m_center_position == CenterPosition.top || m_center_position == CenterPosition.right || m_center_position == CenterPosition.bottom) {
            int rad = allowedSize;
            // For left and right, half the height limits the radius. Take a left center with width
            // 100, height 300 and thumb 20: rad = min(150, 100) = 100, and since 100/300 < 0.5 the
            // radius is 100 - 20 = 80, centered at (10, 150).
            if(m_center_position == CenterPosition.left || m_center_position == CenterPosition.right) {
                rad = Math.min(height / 2, width);
                if((float)width / height < 0.5) {
                    m_radius = rad - thumbSize;
                } else {
                    m_radius = rad - thumbSize / 2;
                }
            } else {
                rad = Math.min(height, width / 2);
                if((float)height / width < 0.5) {
                    m_radius = rad - thumbSize;
                } else {
                    m_radius = rad - thumbSize / 2;
                }
            }
            // For edge centers, the center sits thumbSize/2 inside that edge and halfway along it.
            if(m_center_position == CenterPosition.left) {
                m_drawing_rectangle.set(-m_radius + thumbSize / 2, height / 2 - m_radius, + thumbSize / 2 + m_radius, height / 2 + m_radius);
            } else if(m_center_position == CenterPosition.right) {
                m_drawing_rectangle.set(width - m_radius - thumbSize / 2, height / 2 - m_radius, width + m_radius - thumbSize / 2, height / 2 + m_radius);
            } else if(m_center_position == CenterPosition.top) {
                m_drawing_rectangle.set(width / 2 - m_radius, -m_radius + thumbSize / 2, width / 2 + m_radius, + thumbSize / 2 + m_radius);
            } else {
                m_drawing_rectangle.set(width / 2 - m_radius, height - m_radius - thumbSize / 2, width / 2 + m_radius, height + m_radius - thumbSize / 2);
            }
        } else {
            // The default is a full circle centered in the content. In a 300x200 area with a 40px
            // thumb, the radius is 100 - 20 = 80 and the rectangle is (70, 20, 230, 180).
            m_radius = allowedSize / 2.0f - thumbSize / 2.0f;
            m_drawing_rectangle.set((width / 2) - m_radius, (height / 2) - m_radius, width / 2 + m_radius, height / 2 + m_radius);
        }
        // The cached shaders span the old rectangle, so they are dropped here and drawTrack
        // rebuilds them to fit the new one.
        m_track_gradient = null;
        m_progress_gradient = null;
        // Padding is added back, so the measured size is the size getDefaultSize chose.
        setMeasuredDimension(width + xpad, height + ypad);
    }


    protected void drawTrack(Canvas canvas, float startAngle, float sweepAngle, float progressAngle) {
        // A gradient is built only when both arrays are non-null and non-empty; until then the
        // paint keeps its plain color. MIRROR tiling reflects the colors beyond the rectangle's
        // span.
        if(m_track_gradient == null && m_track_gradient_color != null && m_track_gradient_color.length > 0 && m_track_gradient_pos != null && m_track_gradient_pos.length > 0) {
            if (m_is_track_gradient_vertical) {
                // A vertical gradient runs from the rectangle's top to its bottom; x is irrelevant
                // along a vertical line, so 0 is used.
                m_track_gradient = new LinearGradient(0, m_drawing_rectangle.top, 0, m_drawing_rectangle.bottom, m_track_gradient_color, m_track_gradient_pos, Shader.TileMode.MIRROR);
            } else {
                m_track_gradient = new LinearGradient(m_drawing_rectangle.left, 0, m_drawing_rectangle.right, 0, m_track_gradient_color, m_track_gradient_pos, Shader.TileMode.MIRROR);
            }
            m_track_paint.setShader(m_track_gradient);
        }

        if (m_progress_gradient == null && m_progress_gradient_color != null && m_progress_gradient_color.length > 0 && m_progress_gradient_pos != null && m_progress_gradient_pos.length > 0) {
            if (m_is_progress_gradient_vertical) {
                m_progress_gradient = new LinearGradient(0, m_drawing_rectangle.top, 0, m_drawing_rectangle.bottom, m_progress_gradient_color, m_progress_gradient_pos, Shader.TileMode.MIRROR);
            } else {
                m_progress_gradient = new LinearGradient(m_drawing_rectangle.left, 0, m_drawing_rectangle.right, 0, m_progress_gradient_color, m_progress_gradient_pos, Shader.TileMode.MIRROR);
            }

            m_progress_paint.setShader(m_progress_gradient);
        }
        // This hook runs before the track, so anything it draws lies underneath the track and the
        // progress arc.
        if(drawDisabledTrack) {
            drawDisabledArc(canvas, m_drawing_rectangle, startAngle, sweepAngle, m_track_paint);
        }
        // Canvas arc angles run clockwise from 3 o'clock, so the angles are negated to make
        // positive values run counter-clockwise. The full track is drawn first and the progress
        // arc over it.
        canvas.drawArc(m_drawing_rectangle, -startAngle, -sweepAngle, false, m_track_paint);
        canvas.drawArc(m_drawing_rectangle, -startAngle, -progressAngle, false, m_progress_paint);
    }

    /**
     * Empty hook; subclasses can override it to draw the disabled look when drawDisabledTrack is
     * set.
     */
    protected void drawDisabledArc(Canvas canvas, RectF drawing_rectangle, float startAngle, float sweepAngle, Paint track_paint) {

    }

    protected void drawThumb(Canvas canvas, float progressAngle) {
        // The thumb's point is found from the absolute angle, start plus progress. With start 0
        // and progress 90, x is 0 and y is the radius; y is subtracted below because screen y
        // grows downward, so the thumb lands at the top of the circle.
        float x = m_radius * (float) Math.cos(Math.toRadians(m_start_angle + progressAngle));
        float y = m_radius * (float) Math.sin(Math.toRadians(m_start_angle + progressAngle));
        // Save and restore keep the thumb translation from affecting later drawing.
        canvas.save();
        canvas.translate(getSliderCenterX() + x, getSliderCenterY() - y);
        if(getThumb() != null) {
            int w = getThumb().getIntrinsicWidth() / 2;
            int h = getThumb().getIntrinsicHeight() / 2;
            getThumb().setBounds(-w, -h, w, h);
            getThumb().draw(canvas);
        }
        canvas.restore();
    }

    private boolean drawDisabledTrack = false;
    public void drawDisabledTrack(boolean draw) {
        drawDisabledTrack = draw;
    }

    @Override
    protected void onDraw(Canvas canvas){
        canvas.save();
        // Offsets by padding, because the rectangle and radius are in content coordinates, not
        // view coordinates.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        drawTrack(canvas, m_start_angle, m_sweep_angle, m_current_progress);
        drawThumb(canvas, m_current_progress);
        canvas.restore();
    }

    private void updateOnTouch(MotionEvent event){
        // The circle's center in view coordinates, matching the raw touch coordinates.
        float offsetX = m_drawing_rectangle.left + m_radius + getPaddingLeft();
        float offsetY = m_drawing_rectangle.top + m_radius + getPaddingTop();
        double touch_radius = Math.sqrt(Math.pow(event.getX() - offsetX, 2) + Math.pow(event.getY() -offsetY, 2));
        // Half-width of the ring that accepts a new press; it is the larger thumb dimension, or
        // 4px without a thumb.
        float thumb_radius = getThumb() != null ? Math.max(getThumb().getIntrinsicHeight(), getThumb().getIntrinsicWidth()) : 4;

        double cos = (event.getX() - offsetX) / touch_radius;
        double sin = -(event.getY() - offsetY) / touch_radius;
        double classical_trad_angle = Math.toDegrees(Math.acos(cos));
        // A new press starts only within thumb_radius of the arc's circle. Once pressed, a drag is
        // followed wherever it goes.
        if(!m_is_pressed && !(( touch_radius >= m_radius - thumb_radius) && ( touch_radius <= m_radius + thumb_radius))){
            return;
        }

        setPressed(true);
        double positive_trad_angle = sin < 0 ? (360 - classical_trad_angle) : classical_trad_angle;
        double progressAngle = 0;
        // Makes the angle relative to the arc's start and wraps it into [0, 360).
        progressAngle = positive_trad_angle - m_start_angle;

        if(progressAngle < 0)
            progressAngle += 360;

        // With a negative sweep, progress lives in (-360, 0], so the wrapped angle is shifted into
        // that range.
        if(m_sweep_angle < 0) {
            progressAngle -= 360;
        }

        // Touches outside the arc snap to the nearer end of the arc
        if(m_sweep_angle > 0) {
            // The gap outside the arc is split at its midpoint. With sweep 270 the gap is 90: a
            // raw 330 gives -30, which is at or above -45, so it snaps to 0. A raw 300 gives -60,
            // which fails here, but it is above 270 and below 315, so it snaps to 270.
            if(progressAngle - 360 < 0 && progressAngle - 360 >= - (360 - m_sweep_angle) / 2) {
                progressAngle = 0;
            } else if(progressAngle > m_sweep_angle && progressAngle < m_sweep_angle + (360 - m_sweep_angle) / 2) {
                progressAngle = m_sweep_angle;
            }
        } else if(m_sweep_angle < 0) {
            // This mirrors the positive case. With sweep -90, a raw -270 fails the first test
            // because it is not above -225, but -270 + 360 = 90 is at most 135, so it snaps to 0.
            if(progressAngle < m_sweep_angle && progressAngle > m_sweep_angle - (360 + m_sweep_angle) / 2) {
                progressAngle = m_sweep_angle;
            } else if(progressAngle + 360 > 0 && progressAngle + 360 <= (360 + m_sweep_angle) / 2) {
                progressAngle = 0;
            }
        }

        setProgress((float)progressAngle);

        if(m_listener != null) {
            // The listener gets progressAngle as computed here, not the value setProgress stored
            // after clamping.
            m_listener.onProgressChanged(this, (float)progressAngle);
        }

        m_is_pressed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Stops parent containers from intercepting, so a scrolling parent cannot steal the drag
        // once it begins.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                updateOnTouch(event);
                break;

            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;

            // UP and CANCEL end the gesture in the same way: they clear the pressed state, give
            // interception back to the parent, notify the listener and reset m_is_pressed so the
            // next press is hit-tested again.
            case MotionEvent.ACTION_UP:
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                if(m_listener != null) {
                    m_listener.onStopTrackingTouch(this);
                }
                m_is_pressed = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                if(m_listener != null) {
                    m_listener.onStopTrackingTouch(this);
                }
                m_is_pressed = false;
                break;

            // Other actions clear the pressed look but leave m_is_pressed true.
            default:
                setPressed(false);
                m_is_pressed = true;
                break;
        }
        // Returning true consumes every event, so the view receives the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    public void setOnProgressChangedListener(OnEPArcSeekBarChangedListener listener) {
        m_listener = listener;
    }
}
