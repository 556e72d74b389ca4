/*
 * Blurs bitmaps with RenderScript's intrinsic blur at a fixed radius of 15. The constructor
 * creates one RenderScript context, which blur reuses. blur copies the source into a mutable
 * ARGB_8888 bitmap, runs the blur from an input allocation to an output allocation, and writes the
 * result back into the copy.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurTransformation {
    private final RenderScript renderScript;

    BlurTransformation(Context context) {
        renderScript = RenderScript.create(context);
    }

    final Bitmap blur(Bitmap source) {
        Bitmap blurredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Allocation input = Allocation
                .createFromBitmap(renderScript, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        Allocation output = Allocation
                .createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur
                .create(renderScript, Element.U8_4(renderScript));
        script.setInput(input);
        script.setRadius(15f);
        script.forEach(output);
        output.copyTo(blurredBitmap);
        // The source is recycled here, so callers must not use it after blur returns.
        source.recycle();
        return blurredBitmap;
    }
}
