/*
 * Draws a scrollable camera timeline: a ruler in the header whose tick and label detail follows
 * the zoom, a band of colored event and sequence blocks with optional icons, a thin history slider
 * along the bottom, and a marker at the center time. Ruler and event positions come from a window
 * of visibleSpan milliseconds centered on centerTime. updateWindow clamps that center into
 * [minTime, maxTime], derives windowStart, windowEnd and the pixels-per-second, per-minute and
 * per-hour values, then invalidates. Changes of zoom, scroll position and size reach the screen
 * through updateWindow, and onDraw only reads what it leaves behind. Configuration, events and the
 * camera time zone come through the hosting Context when it is a LorvivikProtectCameraPlayerHost;
 * without it the view uses the default zone and locale and draws no events.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineGenericEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineSequence;
import com.lorvivik.protect.sdk.utils.DrawableHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimelineView extends View {

    /**
     * Height in raw pixels, with no density conversion, of the ruler strip at the top; the ruler
     * line and the top edge of the event band sit at this y.
     */
    private static final int HEADER_HEIGHT = 90;
    /**
     * Height in raw pixels of the history slider strip at the bottom; the event band stops this
     * far above the bottom edge.
     */
    private static final int FOOTER_HEIGHT = 5;

    /**
     * Event icons decoded in init; each stays null when its attribute gives no resource, and
     * drawEvent then draws the block without an icon.
     */
    private Bitmap pirMotionBitmap;
    private Bitmap humanBitmap;
    private Bitmap animalBitmap;
    private Bitmap vehicleBitmap;
    private Bitmap humanAnimalBitmap;
    private Bitmap humanVehicleBitmap;
    private Bitmap animalVehicleBitmap;
    private Bitmap smokeBitmap;
    private Bitmap tahomaBitmap;
    private Bitmap waterBitmap;
    private Bitmap tagBitmap;
    private Bitmap shutterBitmap;
    private Bitmap pirBitmap;

    /**
     * Icon slot width used for every icon: an event block must be wider than this before an icon
     * is drawn, and the icon is centered as if it were this wide.
     */
    private int motionWidth;

    private Paint rulerPaint;
    private Paint hourLabelPaint;
    private Paint smallLabelPaint;
    private Paint centerLabelPaint;
    private Paint indicatorPaint;
    private Paint rangePaint;
    private Paint selectionPaint;
    private Paint backgroundPaint;
    private Paint topBackgroundPaint;
    private Paint motionPaint;
    private Paint smokePaint;
    private Paint tahomaPaint;
    private Paint waterPaint;
    private Paint tagPaint;
    private Paint tagBackgroundPaint;
    private Paint shutterPaint;
    private Paint sectionPaint;

    /**
     * Reused by every call of drawTimeLabel to measure the label text, so labels can be centered
     * on their tick.
     */
    private Rect textBounds;
    /**
     * Scratch rectangle reused for every drawRect call in onDraw and drawEvent, so nothing is
     * allocated per frame.
     */
    private RectF bounds;

    /**
     * Set by scrollToTime; while true, syncTime leaves the window alone, and updateWindow stamps
     * lastScrollTime whenever the center moves.
     */
    boolean userScrolling;
    TimelinePositionListener listener;
    Scroller scroller;
    private GestureDetector gestureDetector;
    private DecelerateInterpolator interpolator;
    /**
     * Cached in onSizeChanged and still 0 before the first layout, which makes every pixels-per
     * value 0 until then.
     */
    int width;
    private int height;

    /**
     * Narrowest width in pixels that an event block may have (2dp), so very short events stay
     * visible.
     */
    private int minEventWidth;

    /**
     * Bounds in epoch milliseconds of the scrollable history; updateWindow keeps centerTime within
     * them.
     */
    private long minTime;
    private long maxTime;

    /**
     * Time range shown across the full width, set by updateWindow to centerTime plus and minus
     * half of visibleSpan.
     */
    private long windowStart;
    private long windowEnd;

    /**
     * Time in epoch milliseconds under the center indicator.
     */
    long centerTime;
    long lastScrollTime;
    long lastSetTime;
    /**
     * Width of the visible window in milliseconds, set by setZoom to between 60000 (one minute)
     * and 86400000 (one day).
     */
    long visibleSpan;

    /**
     * Screen pixels covered by one second, minute and hour at the current zoom; onDraw picks the
     * ruler granularity from them.
     */
    private float pixelsPerSecond;
    private float pixelsPerMinute;
    private float pixelsPerHour;

    /**
     * Lazily created calendars in the camera's time zone; cameraCalendar formats labels,
     * timezoneCalendar rounds ruler start times.
     */
    private GregorianCalendar cameraCalendar;
    private GregorianCalendar timezoneCalendar;

    /**
     * Day label format, cached only once a host manager is available so that the configured locale
     * is used.
     */
    private SimpleDateFormat dayFormat;

    /**
     * Periodic update task, started in onAttachedToWindow and removed from the message queue in
     * onDetachedFromWindow.
     */
    final TimelineUpdateRunnable ticker = new TimelineUpdateRunnable(this);

    public TimelineView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Shared by all three constructors: reads colors and icons from the styled attributes, builds
     * the paints, gesture handling and scroller, and starts on a one-day history centered on now
     * at full zoom.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TimelineView, defStyle, 0);

        int myfoxBgColor = a.getColor(R.styleable.TimelineView_myfox_bgColor, Color.WHITE);
        int myfoxBgColorRuler = a.getColor(R.styleable.TimelineView_myfox_bgRulerColor, Color.WHITE);
        int myfoxIndicatorColor = a.getColor(R.styleable.TimelineView_myfox_indicatorColor, Color.BLACK);
        int myfoxRulerColor = a.getColor(R.styleable.TimelineView_myfox_rulerColor, Color.GRAY);
        int myfoxRulerLabelColor = a.getColor(R.styleable.TimelineView_myfox_rulerLabelColor, Color.BLACK);
        int myfoxPirMotionColor = a.getColor(R.styleable.TimelineView_myfox_motionColor, Color.GRAY);
        int myfoxSmokeColor = a.getColor(R.styleable.TimelineView_myfox_smokeColor, Color.GRAY);
        int myfoxTahomaColor = a.getColor(R.styleable.TimelineView_myfox_tahomaColor, Color.GRAY);
        int myfoxWaterColor = a.getColor(R.styleable.TimelineView_myfox_waterColor, Color.GRAY);
        int myfoxTagColor = a.getColor(R.styleable.TimelineView_myfox_tagColor, Color.GRAY);
        int myfoxShutterColor = a.getColor(R.styleable.TimelineView_myfox_shutterColor, Color.GRAY);
        int myfoxSectionColor = a.getColor(R.styleable.TimelineView_myfox_sectionColor, Color.LTGRAY);

        // Load drawables
        int pirMotionDrawable = a.getResourceId(R.styleable.TimelineView_myfox_pirMotionDrawable, 0);
        // A resource id of 0 means the attribute is unset, so the bitmap stays null rather than
        // decoding anything.
        pirMotionBitmap = pirMotionDrawable == 0 ? null : BitmapFactory
                .decodeResource(a.getResources(), pirMotionDrawable);

        int humanDrawable = a.getResourceId(R.styleable.TimelineView_myfox_humanDrawable, 0);
        humanBitmap = humanDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), humanDrawable);
        int animalDrawable = a.getResourceId(R.styleable.TimelineView_myfox_animalDrawable, 0);
        animalBitmap = animalDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), animalDrawable);
        int vehicleDrawable = a.getResourceId(R.styleable.TimelineView_myfox_vehicleDrawable, 0);
        vehicleBitmap = vehicleDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), vehicleDrawable);
        int humanAnimalDrawable = a.getResourceId(R.styleable.TimelineView_myfox_humanAnimalDrawable, 0);
        humanAnimalBitmap = humanAnimalDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), humanAnimalDrawable);
        int humanVehicleDrawable = a.getResourceId(R.styleable.TimelineView_myfox_humanVehicleDrawable, 0);
        humanVehicleBitmap = humanVehicleDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), humanVehicleDrawable);
        int animalVehicleDrawable = a.getResourceId(R.styleable.TimelineView_myfox_animalVehicleDrawable, 0);
        animalVehicleBitmap = animalVehicleDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), animalVehicleDrawable);
        int smokeDrawable = a.getResourceId(R.styleable.TimelineView_myfox_smokeDrawable, 0);
        smokeBitmap = smokeDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), smokeDrawable);
        int tahomaDrawable = a.getResourceId(R.styleable.TimelineView_myfox_tahomaDrawable, 0);
        tahomaBitmap = tahomaDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), tahomaDrawable);
        int waterDrawable = a.getResourceId(R.styleable.TimelineView_myfox_waterDrawable, 0);
        waterBitmap = waterDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), waterDrawable);
        int shutterDrawable = a.getResourceId(R.styleable.TimelineView_myfox_shutterDrawable, 0);
        shutterBitmap = shutterDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), shutterDrawable);
        int pirDrawable = a.getResourceId(R.styleable.TimelineView_myfox_pirDrawable, 0);
        pirBitmap = pirDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), pirDrawable);
        int tagDrawable = a.getResourceId(R.styleable.TimelineView_myfox_tagDrawable, 0);
        tagBitmap = tagDrawable == 0 ? null : BitmapFactory.decodeResource(a
                .getResources(), tagDrawable);

        // Falls back to a 100-pixel icon slot when no motion icon is configured.
        motionWidth = pirMotionBitmap != null ? pirMotionBitmap.getWidth() : 100;

        Drawable upsellDr = a.getDrawable(R.styleable.TimelineView_myfox_upsellDrawable);
        Bitmap upsellDrawable = DrawableHelper.INSTANCE.getBitmapFromDrawable(upsellDr);
        int upsellWidth = upsellDrawable != null ? upsellDrawable.getWidth() : 0;

        // The TypedArray must be recycled only after every attribute and drawable has been read
        // from it.
        a.recycle();

        // Ruler and label paints
        rulerPaint = new Paint();
        rulerPaint.setColor(myfoxRulerColor);
        rulerPaint.setStrokeWidth(1);
        rulerPaint.setAntiAlias(true);
        rulerPaint.setStyle(Paint.Style.STROKE);

        hourLabelPaint = new Paint();
        hourLabelPaint.setColor(myfoxRulerLabelColor);
        hourLabelPaint.setAntiAlias(true);
        hourLabelPaint.setStyle(Paint.Style.FILL);
        // Text sizes are given in sp and converted to pixels, so labels follow the user's font
        // scale.
        hourLabelPaint.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12,
                getContext().getResources().getDisplayMetrics()));
        hourLabelPaint.setFakeBoldText(true);

        smallLabelPaint = new Paint();
        smallLabelPaint.setColor(myfoxRulerLabelColor);
        smallLabelPaint.setAntiAlias(true);
        smallLabelPaint.setStyle(Paint.Style.FILL);
        smallLabelPaint.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                9,
                getContext().getResources().getDisplayMetrics()));
        smallLabelPaint.setFakeBoldText(true);

        centerLabelPaint = new Paint();
        centerLabelPaint.setColor(myfoxRulerLabelColor);
        centerLabelPaint.setAntiAlias(true);
        centerLabelPaint.setStyle(Paint.Style.FILL);
        centerLabelPaint.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14,
                getContext().getResources().getDisplayMetrics()));
        centerLabelPaint.setTextAlign(Paint.Align.CENTER);
        centerLabelPaint.setFakeBoldText(true);

        rangePaint = createPaint(myfoxIndicatorColor);
        selectionPaint = createPaint(myfoxRulerColor);
        backgroundPaint = createPaint(myfoxBgColor);
        topBackgroundPaint = createPaint(myfoxBgColorRuler);
        // Keeps the RGB of the configured color and replaces its alpha with 0xB2 (178 of 255), so
        // event blocks are drawn partly transparent.
        motionPaint = createPaint((myfoxPirMotionColor & 0xFFFFFF) | 0xB2_000000);
        smokePaint = createPaint((myfoxSmokeColor & 0xFFFFFF) | 0xB2_000000);
        tahomaPaint = createPaint((myfoxTahomaColor) | 0xB2_000000);
        waterPaint = createPaint((myfoxWaterColor & 0xFFFFFF) | 0xB2_000000);
        tagPaint = createPaint((myfoxTagColor & 0xFFFFFF) | 0xB2_000000);
        tagBackgroundPaint = createPaint((myfoxTagColor & 0xFFFFFF) | 0xB2_000000);
        shutterPaint = createPaint((myfoxShutterColor));
        sectionPaint = createPaint((myfoxSectionColor));

        indicatorPaint = new Paint();
        indicatorPaint.setColor(myfoxIndicatorColor);
        indicatorPaint.setStrokeWidth(1);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        bounds = new RectF();
        textBounds = new Rect();

        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new TimelineGestureListener(this));
        interpolator = new DecelerateInterpolator();

        // 2dp converted to pixels; at a density of 3 this gives 6.
        minEventWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2,
                getContext().getResources().getDisplayMetrics());

        userScrolling = false;

        context.getString(R.string.player_gallery_upsell_moreEvents);

        // Initialize time range based on current timestamp (one day of history)
        final long now = System.currentTimeMillis();
        // Default history of one day; onAttachedToWindow replaces it with the configured span when
        // a configuration exists.
        minTime = now - 1 * 86400000L;
        maxTime = now;

        // Start centered on the current time
        centerTime = now;
        lastSetTime = now;

        // Zoom 1 gives a one-minute window; since width is still 0 here, the pixel densities stay
        // 0 until onSizeChanged calls updateWindow again.
        setZoom(1);
    }

    /**
     * Caches the camera-zone calendar only once both host manager and configuration exist; before
     * that it returns a new default-zone calendar on each call, so the camera zone takes over as
     * soon as it is known.
     */
    private Calendar getCameraCalendar() {
        if (cameraCalendar == null) {
            // The manager is checked first because getConfiguration would return null without it
            // anyway.
            if ((getHost() != null ? getHost().getManager() : null) == null || getConfiguration() == null) {
                return new GregorianCalendar(TimeZone.getDefault());
            } else {
                cameraCalendar = new GregorianCalendar(getConfiguration().getCameraDevice().getTimezone());
            }
        }
        return cameraCalendar;
    }

    /**
     * Same lazy scheme as getCameraCalendar, but it only checks that a configuration exists.
     */
    private Calendar getTimezoneCalendar() {
        if (timezoneCalendar == null) {
            if (getConfiguration() == null) {
                return new GregorianCalendar(TimeZone.getDefault());
            } else {
                timezoneCalendar = new GregorianCalendar(getConfiguration().getCameraDevice().getTimezone());
            }
        }
        return timezoneCalendar;
    }

    /**
     * External time update: it moves the window only when the user is not scrolling, and it first
     * extends maxTime to now so the latest moment stays reachable.
     */
    final void syncTime(long time) {
        if (!userScrolling) {
            maxTime = System.currentTimeMillis();
            updateWindow(time);
        }
    }

    /**
     * Once attached, the history span is taken from the camera configuration in days, the view
     * re-centers on now at full zoom, and the ticker runs once right away.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getConfiguration() != null) {

            // The span is multiplied by a long literal, so a 7-day span gives 604800000 ms without
            // int overflow.
            final int cvrTimelineSpan = getConfiguration().getCameraDevice().getCvrTimelineSpan();
            final long now = System.currentTimeMillis();
            // Span is given in days
            minTime = now - cvrTimelineSpan * 86400000L;
            maxTime = now;
            centerTime = now;
            lastSetTime = now;
            setZoom(1);
        }
        // Runs the update task once immediately; removeCallbacks in onDetachedFromWindow drops any
        // pending posts of the same task.
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }

    /**
     * Paint order matters: backgrounds, ruler ticks and labels, slider, then sequences and events,
     * and last the center indicator so it stays on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = width;

        // Clear window
        bounds.set(0, 0, w, HEADER_HEIGHT);
        // Header background and event band background, painted with separate colors.
        canvas.drawRect(bounds, topBackgroundPaint);

        bounds.set(0, HEADER_HEIGHT, w, height - FOOTER_HEIGHT);
        canvas.drawRect(bounds, backgroundPaint);

        bounds.set(HEADER_HEIGHT, HEADER_HEIGHT, HEADER_HEIGHT, height - FOOTER_HEIGHT);
        canvas.drawRect(bounds, tagBackgroundPaint);

        // Ruler
        canvas.drawLine(0, HEADER_HEIGHT, w, HEADER_HEIGHT, rulerPaint);

        // Ruler ticks and labels, granularity depends on zoom
        if (pixelsPerSecond >= 5) {
            // Seconds level (at least 5 px per second): starts at windowStart with the seconds
            // zeroed, so count 0 falls on a full minute.
            int count = 0;
            float x;
            // The walk starts at the rounded time, which may lie left of windowStart; those ticks
            // get a negative x.
            getTimezoneCalendar().setTimeInMillis(windowStart);
            getTimezoneCalendar().set(Calendar.SECOND, 0);
            long t = getTimezoneCalendar().getTimeInMillis();
            while (t < windowEnd) {
                x = w * timeToX(windowStart, t);
                // A long tick every 30 seconds and a label on each full minute; count wraps from
                // 59 back to 0, so count % 60 is 0 only at minute boundaries.
                if (count % 30 == 0) {
                    canvas.drawLine(x, HEADER_HEIGHT - 15, x, HEADER_HEIGHT, rulerPaint);
                } else {
                    canvas.drawLine(x, HEADER_HEIGHT - 7, x, HEADER_HEIGHT, rulerPaint);
                }
                if (count % 60 == 0) {
                    drawTimeLabel(canvas, x, t);
                }
                count = count == 59 ? 0 : count + 1;
                t += DateUtils.SECOND_IN_MILLIS;
            }
        } else if (pixelsPerMinute >= 10) {
            // Minutes level (10 to 20 px per minute and up): below 20 px per minute, labels appear
            // only every 30 minutes and short ticks only on even minutes, so the text does not
            // overlap.
            final boolean simplifyCenterLabels = pixelsPerMinute < 20;
            int count = 0;
            float x;
            getTimezoneCalendar().setTimeInMillis(windowStart);
            getTimezoneCalendar().set(Calendar.SECOND, 0);
            // Rounded down to the hour, so count matches the minute of the hour.
            getTimezoneCalendar().set(Calendar.MINUTE, 0);
            long t = getTimezoneCalendar().getTimeInMillis();
            while (t < windowEnd) {
                x = w * timeToX(windowStart, t);
                // A long tick every 5 minutes, labeled unless simplified.
                if (count % 5 == 0) {
                    canvas.drawLine(x, HEADER_HEIGHT - 15, x, HEADER_HEIGHT, rulerPaint);
                    if (!simplifyCenterLabels || count % 30 == 0) {
                        drawTimeLabel(canvas, x, t);
                    }
                } else if (!simplifyCenterLabels || count % 2 == 0) {
                    // Short minute tick; in simplified mode odd minutes get none.
                    canvas.drawLine(x, HEADER_HEIGHT - 7, x, HEADER_HEIGHT, rulerPaint);
                }
                count = count == 59 ? 0 : count + 1;
                t += DateUtils.MINUTE_IN_MILLIS;
            }
        } else if (pixelsPerMinute * 15 >= 25) {
            // Quarter-hour level, used when a quarter hour spans at least 25 px; below 60 px per
            // quarter the labels are thinned out.
            final boolean simplifyCenterLabels = pixelsPerMinute * 15 < 60;
            int count = 0;
            float x;
            getTimezoneCalendar().setTimeInMillis(windowStart);
            getTimezoneCalendar().set(Calendar.SECOND, 0);
            getTimezoneCalendar().set(Calendar.MINUTE, 0);
            long t = getTimezoneCalendar().getTimeInMillis();
            while (t < windowEnd) {
                x = w * timeToX(windowStart, t);
                // Even counts are half hours: long tick, labeled every half hour, or only on full
                // hours (count % 4 == 0) when simplified.
                if (count % 2 == 0) {
                    canvas.drawLine(x, HEADER_HEIGHT - 15, x, HEADER_HEIGHT, rulerPaint);
                    if (!simplifyCenterLabels || count % 4 == 0) {
                        drawTimeLabel(canvas, x, t);
                    }
                } else {
                    canvas.drawLine(x, HEADER_HEIGHT - 7, x, HEADER_HEIGHT, rulerPaint);
                }
                // count is not wrapped here; since the walk starts on a full hour and steps 15
                // minutes, parity and count % 4 still line up with half hours and hours.
                count++;
                t += 15 * DateUtils.MINUTE_IN_MILLIS;
            }
        } else if (pixelsPerHour >= 20) {
            // Hours level (at least 20 px per hour). At one-day zoom on a 1080-px-wide view this
            // gives 45 px per hour, so labels appear only every 6 hours. Below 20 px per hour no
            // ticks are drawn at all.
            final boolean simplifyCenterLabels = pixelsPerHour < 60;
            int count = 0;
            float x;
            getTimezoneCalendar().setTimeInMillis(windowStart);
            getTimezoneCalendar().set(Calendar.SECOND, 0);
            getTimezoneCalendar().set(Calendar.MINUTE, 0);
            // Rounded down to midnight in the camera zone, so count matches the hour of the day.
            getTimezoneCalendar().set(Calendar.HOUR_OF_DAY, 0);
            long t = getTimezoneCalendar().getTimeInMillis();
            while (t < windowEnd) {
                x = w * timeToX(windowStart, t);
                // A long tick every 3 hours, labeled every 3 hours, or every 6 when fewer than 60
                // px fall in an hour.
                if (count % 3 == 0) {
                    canvas.drawLine(x, HEADER_HEIGHT - 15, x, HEADER_HEIGHT, rulerPaint);
                    if (!simplifyCenterLabels || count % 6 == 0) {
                        drawTimeLabel(canvas, x, t);
                    }
                } else {
                    canvas.drawLine(x, HEADER_HEIGHT - 7, x, HEADER_HEIGHT, rulerPaint);
                }
                count = count == 23 ? 0 : count + 1;
                t += DateUtils.HOUR_IN_MILLIS;
            }
        }

        // History slider
        final float timeSpan = (float) (maxTime - minTime);
        // Both boundaries are fractions of the full history scaled to the width, and they always
        // add up to w, so slack is 0 and the slider is always widened to MIN_SLIDER_WIDTH.
        // Example: w = 1000 with the center halfway gives left 500 and right 500; missingSlack 30
        // moves both to 485, and the thumb spans x 485 to 515.
        final float leftBoundary = (float) (centerTime - minTime) / timeSpan * w;
        final float rightBoundary = (float) (maxTime - centerTime) / timeSpan * w;

        // The whole footer strip is drawn as the slider track first, and the thumb is drawn over
        // it.
        bounds.set(0, height - FOOTER_HEIGHT, w, height);
        canvas.drawRect(bounds, selectionPaint);

        float sliderLeftFinal = leftBoundary;
        float sliderRightFinal = rightBoundary;
        final float slack = w - leftBoundary - rightBoundary;
        final float MIN_SLIDER_WIDTH = 30;
        if (slack < MIN_SLIDER_WIDTH) {
            final float missingSlack = MIN_SLIDER_WIDTH - slack;
            sliderLeftFinal -= missingSlack / 2f;
            sliderRightFinal -= missingSlack / 2f;
        }

        // The right edge is measured from the right side of the view, so shrinking
        // sliderRightFinal widens the thumb to the right.
        bounds.set(sliderLeftFinal, height - FOOTER_HEIGHT, w - sliderRightFinal, height);
        canvas.drawRect(bounds, rangePaint);

        // Events are read from the shared data store only with a configuration and outside the
        // layout editor.
        if (!isInEditMode() && getConfiguration() != null) {
            List<MyfoxTimelineEvent> events = LorvivikProtect.getData().getCameraEvents(getConfiguration().getCameraDevice().getDeviceId());
            List<MyfoxTimelineSequence> sequences = LorvivikProtect.getData().getCameraSequences(getConfiguration().getCameraDevice().getDeviceId());
            // The window is converted to seconds because events and sequences store their times in
            // seconds.
            long ws = windowStart / 1000;
            long we = windowEnd / 1000;
            // Checked before filtering: the placeholder below is drawn only when there is no data
            // at all, not when the data merely lies outside the window.
            boolean nothing = events.size() == 0 && sequences.size() == 0;
            // Sequences are drawn before events, so event blocks cover them where they overlap.
            for (MyfoxTimelineSequence event : sequences) {
                if (event.includes(ws, we)) {
                    drawEvent(canvas, event);
                }
            }
            for (MyfoxTimelineEvent event : events) {
                if (event.includes(ws, we)) {
                    drawEvent(canvas, event);
                }
            }
            // With no recorded data while the camera is online and its privacy mode is on, a
            // synthetic shutter-closed event from minTime to now fills the timeline.
            if (nothing &&
                    getConfiguration().getCameraDevice().getStatus().isOnline() &&
                    getConfiguration().getCameraDevice().getStatus().isPrivacyEnabled()) {
                // Seconds are cast to int, which matches the event factory's parameters.
                MyfoxTimelineEvent te = MyfoxTimelineEvent
                        .newEmptyShutterClosedEvent((int) (minTime / 1000), (int) (System.currentTimeMillis() / 1000));
                drawEvent(canvas, te);
            }
            if (getConfiguration() != null) {
                getConfiguration().getCameraDevice().getCvrTimelineSpan();
            }
        }

        // Time indicator
        if (windowStart < centerTime && centerTime < windowEnd) {
            // Downward triangle 30 px wide and 15 px tall, with its base on the ruler line; the
            // line below it runs from its tip to the slider.
            int centerIndicatorX = (int) (w * timeToX(windowStart, centerTime));
            canvas.drawLine(centerIndicatorX, HEADER_HEIGHT + 15, centerIndicatorX, height - FOOTER_HEIGHT, indicatorPaint);
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(centerIndicatorX - 15, HEADER_HEIGHT);
            path.lineTo(centerIndicatorX + 15, HEADER_HEIGHT);
            path.lineTo(centerIndicatorX, HEADER_HEIGHT + 15);
            path.close();
            canvas.drawPath(path, indicatorPaint);
        }
    }

    /**
     * Width and height are cached before updateWindow because the pixel densities are derived from
     * width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        updateWindow(centerTime);
    }

    /**
     * A disabled view returns false without feeding the gesture detector; otherwise the detector's
     * result says whether the event was consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return isEnabled() && gestureDetector.onTouchEvent(event);
    }

    /**
     * Null unless the Context is a host whose manager exists; callers use this null to fall back
     * to the default zone and locale or to skip drawing events.
     */
    private CameraPlayerConfiguration getConfiguration() {
        return (getHost() != null ? getHost().getManager() : null) != null
                ? getHost().getManager().getPlayerConfiguration() : null;
    }

    /**
     * Moves the window for a user scroll: it marks the view as user-scrolling, so syncTime stops
     * moving it, and refreshes maxTime so the clamp allows scrolling up to now.
     */
    final void scrollToTime(long time) {
        maxTime = System.currentTimeMillis();
        userScrolling = true;
        updateWindow(time);
    }

    /**
     * Anti-aliased solid fill paint used for backgrounds, slider and event blocks.
     */
    private static Paint createPaint(int col) {
        Paint p = new Paint();
        p.setColor(col);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    /**
     * Draws one ruler label centered on x, with its baseline 25 px above the ruler. Midnight in
     * the camera zone shows the date as "d MMM"; otherwise it shows "HH:mm" when the device uses
     * 24-hour time, or "hh:mm AM/PM" in the smaller paint.
     */
    private void drawTimeLabel(Canvas canvas, float x, long time) {
        getCameraCalendar().setTimeInMillis(time);
        int hours = getCameraCalendar().get(Calendar.HOUR_OF_DAY);
        // Calendar.HOUR runs from 0 to 11, so 0 becomes 12 for the 12-hour form; 13:05 gives HOUR
        // 1 and AM_PM 1, which produces "01:05 PM".
        int halfDay = getCameraCalendar().get(Calendar.HOUR);
        if (halfDay == 0) {
            halfDay = 12;
        }
        int amPm = getCameraCalendar().get(Calendar.AM_PM);
        int minutes = getCameraCalendar().get(Calendar.MINUTE);
        final String text;
        if (hours == 0 && minutes == 0) {
            final SimpleDateFormat format;
            if (dayFormat == null) {
                // Without a manager the format is built per call with the default locale and not
                // cached, so a later call can still cache one in the configured locale.
                if ((getHost() != null ? getHost().getManager() : null) == null) {
                    // Not cached until the manager is available
                    format = new SimpleDateFormat("d MMM", Locale.getDefault());
                } else {
                    Locale asLocale = getConfiguration() != null ? getConfiguration().getLocale() :
                            Locale.getDefault();
                    dayFormat = new SimpleDateFormat("d MMM", asLocale);
                    format = dayFormat;
                }
            } else {
                format = dayFormat;
            }
            final String dayString = format.format(new Date(time));
            canvas.drawText(dayString, x - textBounds.width() / 2f, HEADER_HEIGHT - 25, hourLabelPaint);
        } else if (DateFormat.is24HourFormat(getContext())) {
            Locale asLocale = getConfiguration() != null ? getConfiguration().getLocale() :
                    Locale.getDefault();
            text = String.format(asLocale, "%02d", hours) + ":" + String.format(asLocale, "%02d", minutes);
            hourLabelPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, x - textBounds.width() / 2f, HEADER_HEIGHT - 25, hourLabelPaint);
        } else {
            Locale asLocale = getConfiguration() != null ? getConfiguration().getLocale() :
                    Locale.getDefault();
            text = String.format(asLocale, "%02d", halfDay) + ":" + String.format(asLocale, "%02d", minutes) + (amPm == 0 ? " AM" : " PM");
            smallLabelPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, x - textBounds.width() / 2f, HEADER_HEIGHT - 25, smallLabelPaint);
        }
    }

    /**
     * Draws one event or sequence as a full-height block in the band, colored by type, with its
     * icon centered when the block is wide enough.
     */
    private void drawEvent(Canvas canvas, MyfoxTimelineGenericEvent event) {
        // Event times are in seconds, while the window is in milliseconds.
        final long timeStart = event.getStartTime() * 1000L;
        final long timeEnd = event.getEndTime() * 1000L;

        // Pixel edges may fall outside [0, width] for events that only partly overlap the window;
        // the canvas clips them.
        float x1 = width * timeToX(windowStart, timeStart);
        float x2 = width * timeToX(windowStart, timeEnd);

        final float eventWidth = x2 - x1;

        // Blocks narrower than minEventWidth grow evenly on both sides around their center.
        // Example: a 2-px block with a 6-px minimum grows by 2 px on each side.
        if (eventWidth < minEventWidth) {
            final float widthExtension = (minEventWidth - eventWidth) / 2f;
            x1 -= widthExtension;
            x2 += widthExtension;
        }

        Paint paint;
        Bitmap icon;
        // Each known type chooses a paint and an icon; the person, animal and vehicle types all
        // share motionPaint and differ only in their icon.
        switch (event.getType()) {
            case MyfoxTimelineGenericEvent.EVENT_TYPE_SHUTTER_CLOSE: {
                paint = shutterPaint;
                icon = shutterBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_PIR: {
                paint = tagPaint;
                icon = pirBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_PIRMOTION: {
                paint = motionPaint;
                icon = pirMotionBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_TAG: {
                paint = tagBackgroundPaint;
                icon = tagBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_SMOKE: {
                paint = smokePaint;
                icon = smokeBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_WATER: {
                paint = waterPaint;
                icon = waterBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_TAHOMA: {
                paint = tahomaPaint;
                icon = tahomaBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_HUMAN: {
                paint = motionPaint;
                icon = humanBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_ANIMAL: {
                paint = motionPaint;
                icon = animalBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_VEHICLE: {
                paint = motionPaint;
                icon = vehicleBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_HUMAN_ANIMAL: {
                paint = motionPaint;
                icon = humanAnimalBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_HUMAN_VEHICLE: {
                paint = motionPaint;
                icon = humanVehicleBitmap;
                break;
            }
            case MyfoxTimelineGenericEvent.EVENT_TYPE_ANIMAL_VEHICLE: {
                paint = motionPaint;
                icon = animalVehicleBitmap;
                break;
            }
            // Unknown types still get a block in the section color, but no icon.
            default: {
                paint = sectionPaint;
                icon = null;
            }
        }
        bounds.set(x1, HEADER_HEIGHT, x2, height - FOOTER_HEIGHT);

        canvas.drawRect(bounds, paint);

        // Measured on the widened width, so an icon is shown only when the block is wider than the
        // icon slot.
        if ((x2 - x1) > motionWidth && icon != null) {
            // x centers a slot of motionWidth in the block; y puts the icon's center at the middle
            // of the band between header and footer (with a height of 300, at 192.5).
            canvas.drawBitmap(
                    icon,
                    x1 + ((x2 - x1) - motionWidth) / 2,
                    HEADER_HEIGHT - icon.getHeight() / 2f + (getHeight() - (HEADER_HEIGHT + FOOTER_HEIGHT)) / 2f,
                    null);
        }
    }

    /**
     * Returns the position of time as a fraction of the visible span, not in pixels; callers
     * multiply by width. With left = T, time = T + 15000 and a 60000-ms span, the result is 0.25,
     * which is 270 px on a 1080-px view.
     */
    private float timeToX(long left, long time) {
        return ((float) (time - left)) / visibleSpan;
    }

    /**
     * Recomputes every value onDraw depends on, from a requested center time, then schedules a
     * redraw; it must run after any change to visibleSpan, width or the time bounds.
     */
    private void updateWindow(long t) {

        // Truncated to whole milliseconds; visibleSpan is at least 60000, so the window is always
        // at least one minute wide.
        final long halfSpan = (long) (visibleSpan / 2f);

        // Requests past maxTime are pinned to it and stop any running scroller animation; requests
        // before minTime are only pinned.
        if (t > maxTime) {
            t = maxTime;
            scroller.forceFinished(true);
        } else if (t < minTime) {
            t = minTime;
        }

        // Only real moves during a user scroll update lastScrollTime; a repeated request for the
        // same center leaves it unchanged.
        if (userScrolling && centerTime != t) {
            lastScrollTime = System.currentTimeMillis();
        }

        centerTime = t;
        windowStart = centerTime - halfSpan;
        windowEnd = centerTime + halfSpan;

        // Pixels per millisecond. Example: width 1080 with a 60000-ms span gives 0.018, so
        // pixelsPerSecond is 18 and the ruler uses the seconds level.
        final float multiplier = width / (float) visibleSpan;
        pixelsPerSecond = multiplier * DateUtils.SECOND_IN_MILLIS;
        pixelsPerMinute = multiplier * DateUtils.MINUTE_IN_MILLIS;
        pixelsPerHour = multiplier * DateUtils.HOUR_IN_MILLIS;

        // invalidate only schedules onDraw; all drawing happens there.
        invalidate();
    }

    // Zoom 1 shows one minute, zoom 0 shows one day
    final void setZoom(float factor) {
        // Uses DecelerateInterpolator's default curve 1 - (1 - f)^2. Factor 0.5 maps to 0.75, so
        // the span is 0.25 × 86340000 + 60000 = 21645000 ms, about six hours; zooming therefore
        // changes the span quickly near factor 0 and slowly near 1.
        final long minLimit = 60000L;
        final long maxLimit = 86400000L;
        visibleSpan = (long) ((1 - interpolator.getInterpolation(factor)) * (maxLimit - minLimit)
                + minLimit);
        // Any fling is stopped first, so it cannot keep moving the window at the old scale.
        scroller.forceFinished(true);
        updateWindow(centerTime);

    }

    /**
     * Stored in a package-visible field, so other classes in this package can read it.
     */
    final void setListener(TimelinePositionListener listener) {
        this.listener = listener;
    }

    /**
     * The host is the view's Context itself when that Context implements
     * LorvivikProtectCameraPlayerHost; otherwise this returns null and every dependent lookup
     * falls back.
     */
    private LorvivikProtectCameraPlayerHost getHost() {
        final LorvivikProtectCameraPlayerHost host = getContext() != null &&
                getContext() instanceof LorvivikProtectCameraPlayerHost ?
                ((LorvivikProtectCameraPlayerHost) getContext()) : null;
        return host;
    }
}
