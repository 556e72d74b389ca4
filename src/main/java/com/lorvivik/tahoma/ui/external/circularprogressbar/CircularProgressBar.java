/*
 * Sets itself indeterminate and swaps the indeterminate drawable for a CircularProgressDrawable
 * with the builder's default colour, speed and style. As a result the bar only ever shows the
 * turning arc.
 */
package com.lorvivik.tahoma.ui.external.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate progress wheel drawn with a CircularProgressDrawable.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        // Passing the default progress bar style attribute lets the theme apply its defaults
        // before the drawable is replaced.
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminate(true);
        setIndeterminateDrawable(new CircularProgressDrawable.Builder(context).build());
    }
}
