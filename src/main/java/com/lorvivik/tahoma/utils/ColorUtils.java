package com.lorvivik.tahoma.utils;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;

/**
 * Class with static functions to manage colors
 * (like getting a color from R.color)
 */
public class ColorUtils {

    /**
     * Retrieve color stateList for text color (button dark to button light when pressed)
     *
     * @return ColorStateList
     */
    public static ColorStateList textGreyToLightGrey()
    {
        // Rows are matched in order and the first match wins; a minus sign means the state must be
        // absent; the empty last row matches anything, so it must stay last.
        int[][] states = {
                {   android.R.attr.state_focused,
                    -android.R.attr.state_pressed
                },
                {   android.R.attr.state_focused,
                    android.R.attr.state_pressed
                },
                {   -android.R.attr.state_focused,
                    android.R.attr.state_pressed
                },
                {}  // default
        };

        // Entry i goes with row i of states: pressed gives button_light, anything else gives
        // button_dark.
        int[] colors = {
                getColorFromRes(R.color.button_dark),
                getColorFromRes(R.color.button_light),
                getColorFromRes(R.color.button_light),
                getColorFromRes(R.color.button_dark)
        };

        return new ColorStateList(states, colors);
    }


    /**
     * Retrieve color from resources
     *
     * @param res Color resources. It must start with R.color
     * @return the color
     */
    public static int getColorFromRes(int res)
    {
        // Resolved against Tahoma.CONTEXT, not the caller's context.
        return ContextCompat.getColor(Tahoma.CONTEXT, res);
    }
}
