/*
 * Resolves drawable names to resource ids and decodes them into bitmaps, with unknown names
 * falling back to the device_unknown drawable. Decoded bitmaps are kept in a lazily created
 * LruCache keyed by the resource id as text. getOpaqueImage decodes outside the cache and returns
 * a faded, mutable copy for disabled devices.
 */
package com.lorvivik.tahoma.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.LruCache;

import com.lorvivik.tahoma.Tahoma;

public class ImageCacheHelper {
    public static String PLACE_TYPE = "place_";
    private static String UNKNOWN_IMAGE = "device_unknown";
    /**
     * Created on the first getBitmap call; evictAll and the cache accessors need it to exist
     * already.
     */
    private static LruCache<String, Bitmap> mMemoryCache;

    /**
     * Alpha out of 255 used for disabled-device images: 70 keeps about 27% opacity.
     */
    public static int DISABLED_DEVICE_OPACITY = 70;

    public static Bitmap getBitmapForResourceName(String deviceLogo) {
        int identifier = getIdentifierForResourceName(deviceLogo);
        // Resources.getIdentifier returns 0 for a missing name, which switches to the
        // device_unknown drawable.
        return getBitmap(identifier == 0 ? getIdentifierForResourceName(UNKNOWN_IMAGE) : identifier);
    }
    public static Bitmap getBitmap(int resId) {
        if (mMemoryCache == null) {
            initCache();
        }
        return decodeSampledBitmapFromResource(Tahoma.CONTEXT.getResources(), resId);
    }

    public static Bitmap getDeviceBitmapForResourceName(String deviceLogo) {
        int identifier = getIdentifierForResourceName(deviceLogo);
        return getBitmap(identifier == 0 ? getIdentifierForResourceName(UNKNOWN_IMAGE) : identifier);
    }

    public static Bitmap getOpaqueImage(int resId) {
        Bitmap original = BitmapFactory.decodeResource(Tahoma.CONTEXT.getResources(), resId);
        // A mutable ARGB_8888 copy is needed because Canvas can only draw into a mutable bitmap.
        Bitmap bmp = original.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        // 70 & 0xff shifted left 24 gives 0x46000000. Drawn with DST_IN, this multiplies every
        // pixel's alpha by 70/255 and leaves its color unchanged.
        int alpha = (DISABLED_DEVICE_OPACITY & 0xff) << 24;
        canvas.drawColor(alpha, PorterDuff.Mode.DST_IN);
        return bmp;
    }

    /**
     * Same fading as the id overload, but first resolves the name with the device_unknown
     * fallback.
     */
    public static Bitmap getOpaqueImage(String deviceLogo) {
        int identifier = getIdentifierForResourceName(deviceLogo);
        if (identifier == 0) {
            identifier = getIdentifierForResourceName(UNKNOWN_IMAGE);
        }
        Bitmap original = BitmapFactory.decodeResource(Tahoma.CONTEXT.getResources(), identifier);
        Bitmap bmp = original.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        int alpha = (DISABLED_DEVICE_OPACITY & 0xff) << 24;
        //Set up the canvas with the alpha you want
        canvas.drawColor(alpha, PorterDuff.Mode.DST_IN);
        return bmp;
    }

    public static int getIdentifierForResourceName(String deviceLogo) {
        return Tahoma.CONTEXT.getResources().getIdentifier(deviceLogo, "drawable", Tahoma.PACKAGE_NAME);
    }


    private static void initCache() {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // A quarter of the heap, in kilobytes, e.g. a 256 MB max heap gives 262144 KB and a 65536
        // KB cache.
        final int cacheSize = maxMemory / 4;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }


    /**
     * Cache hits return the same Bitmap instance, so callers share it and must not recycle or
     * modify it. Misses are decoded, stored under the id string and returned.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId) {
        final String imageKey = String.valueOf(resId);

        final Bitmap bitmap = getBitmapFromMemCache(imageKey);
        if (bitmap != null) {
            return bitmap;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        options.inSampleSize = calculateInSampleSize(options, 60, 60);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inBitmap = bitmap;
        Bitmap btm = BitmapFactory.decodeResource(res, resId, options);

        addBitmapToMemoryCache(imageKey, btm);
        return btm;
    }

    private static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry for the key is never replaced; null keys and bitmaps are ignored.
        if (getBitmapFromMemCache(key) == null && key != null && bitmap != null) {
            ImageCacheHelper.mMemoryCache.put(key, bitmap);
        }
    }

    private static Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }


    /**
     * A null name gives 0, the same value Android returns for a name it cannot find.
     */
    public static int getResourceIdentifier(String iconName, String type, String packageName) {
        return (iconName != null) ?
                Tahoma.CONTEXT.getResources().getIdentifier(iconName, type, packageName) :
                0;
    }

    /**
     * Doubles the factor while both halved dimensions stay above the target. Example: 240x240 for
     * 60x60 gives halves of 120; 120/1 > 60 makes it 2, 120/2 = 60 stops, result 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // half dimensions larger than the requested ones
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static void evictAll() {
        mMemoryCache.evictAll();
    }

}
