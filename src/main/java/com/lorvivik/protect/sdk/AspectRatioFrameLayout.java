/*
 * Measures once normally, then takes one measured side and computes the other from 16:9. It
 * measures again with both sides EXACTLY. Which side leads is set through the two setters, and
 * height following width is the default.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that keeps the 16:9 shape of the camera picture: either its width follows its measured
 * height (landscape) or its height follows its measured width (portrait).
 */
public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Worked number: 16 / 9 ≈ 1.778.
     */
    private static final float VIDEO_ASPECT_RATIO = 16f / 9f;

    private boolean applyRatioToWidth = false;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width is computed from the height.
     */
    public void setApplyRatioToWidth() {
        applyRatioToWidth = true;
    }

    /**
     * The height is computed from the width.
     */
    public void setApplyRatioToHeight() {
        applyRatioToWidth = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass applies the parent's specs and yields the side the ratio starts from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // When both sides measure 0, the first result is kept unchanged.
        if (width == 0 && height == 0) {
            return;
        }
        if (applyRatioToWidth) {
            // Example: a height of 360 gives a width of 640.
            width = Math.round(height * VIDEO_ASPECT_RATIO);
        } else {
            // Example: a width of 640 gives a height of 360.
            height = Math.round(width / VIDEO_ASPECT_RATIO);
        }
        // The EXACTLY specs make the children measure against the new size, which is used whatever
        // the parent's original specs allowed.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
