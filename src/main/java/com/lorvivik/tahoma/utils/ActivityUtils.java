/*
 * Small static helpers for activities and views: they turn off overscroll, map the default
 * display's rotation to an ActivityOrientation, tell portrait from landscape through that mapping,
 * and lock an activity to portrait.
 */
package com.lorvivik.tahoma.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.lorvivik.tahoma.enums.ActivityOrientation;

public class ActivityUtils {

    public static void disableOverScroll(View view) {
        if (view != null) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public static ActivityOrientation getOrientation(final Context context) {
        // The display's rotation, not its width and height, decides the result.
        final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return ActivityOrientation.Portrait;
            case Surface.ROTATION_90:
                return ActivityOrientation.Landscape;
            case Surface.ROTATION_180:
                return ActivityOrientation.PortraitInverse;
            // Reached for ROTATION_270 and any other value, which all count as inverse landscape.
            default:
                return ActivityOrientation.LandscapeInverse;
        }
    }

    public static Boolean isPortrait(final Context context) {
        final ActivityOrientation orientation = getOrientation(context);

        // Rotations of 0 and 180 degrees count as portrait; 90 and 270 do not.
        if (orientation == ActivityOrientation.Portrait || orientation == ActivityOrientation.PortraitInverse) {
            return true;
        }

        return false;
    }

    public static void setDefaultOrientation(final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
