/*
 * Scales a bitmap to an exact size with a separate factor per axis, so the aspect ratio is not
 * kept.
 */
package com.lorvivik.tahoma.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

    /**
     * A copy of the bitmap scaled to the given height and width.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        // Height comes before width in the parameters; e.g. 200x100 to height 50, width 50 gives
        // factors 0.25 and 0.5.
        float scaleWidth = ((float) newWidth) / bitmap.getWidth();
        float scaleHeight = ((float) newHeight) / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
