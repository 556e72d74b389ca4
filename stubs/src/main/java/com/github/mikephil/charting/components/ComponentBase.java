// Replacement for com.github.mikephil.charting.components.ComponentBase of MPAndroidChart 2.x (not
// served): whether a part of the chart (axis, legend, limit line) is drawn, and its text.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private boolean mEnabled = true;
    private float mTextSize = 10f;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** The text size in dp (6 to 24). */
    public void setTextSize(float size) {
        // The size is kept in dp here, while the library stores the clamped size in pixels.
        mTextSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
