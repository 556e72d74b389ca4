/*
 * Maps place and decor types to Android resources by building resource names and resolving them
 * with getIdentifier in the app package, where an id of 0 means no such resource. When nothing
 * resolves, names fall back to the place's own name and images to null.
 */
package com.lorvivik.tahoma.fragment.house;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.drarefen.epos.models.Place;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.models.TDecor;

public class PlaceUtils {
    private static final String TAG_PLACE_TYPE = "place_type_";

    /**
     * The type is lowercased and appended, so type "0" looks up the string "common_places_t0". A
     * missing resource returns the stored place name.
     */
    public static String getLocalizedName(Place place) {
        final String locName = "common_places_t" + place.getPlaceType().toLowerCase();
        final int id = Tahoma.CONTEXT.getResources().getIdentifier(locName, "string", Tahoma.PACKAGE_NAME);
        final String name = place.getPlaceName();
        return id > 0 ? Tahoma.CONTEXT.getResources().getString(id) : name;
    }

    /**
     * The bitmap comes from ImageCacheHelper by resource id and is wrapped in a new drawable on
     * each call.
     */
    public static Drawable getImageForPlace(Place place) {
        final int id = getResIdForPlace(place);
        if (id == 0) {
            return null;
        }
        final Bitmap bitmap = ImageCacheHelper.getBitmap(id);
        return new BitmapDrawable(Tahoma.CONTEXT.getResources(), bitmap);
    }

    /**
     * Tries "place_type_<type>_new" first, such as "place_type_5_new" for type 5, then the same
     * name without "_new". A null place or type gives 0.
     */
    public static int getResIdForPlace(Place place) {
        if (place == null || place.getPlaceType() == null) return 0;
        final String nameRes = TAG_PLACE_TYPE + place.getPlaceType().toLowerCase() + "_new";
        int res = Tahoma.CONTEXT.getResources().getIdentifier(nameRes, "drawable",
                Tahoma.PACKAGE_NAME);
        if (res == 0) {
            res = Tahoma.CONTEXT.getResources().getIdentifier(nameRes.replace("_new", ""),
                    "drawable", Tahoma.PACKAGE_NAME);
        }
        return res;
    }

    public static Drawable getImageForDecor(TDecor decor) {
        final int id = getResIdForDecor(decor);
        if (id == 0) {
            return null;
        }
        final Bitmap bitmap = ImageCacheHelper.getBitmap(id);
        return new BitmapDrawable(Tahoma.CONTEXT.getResources(), bitmap);
    }

    /**
     * Unlike places, the decor type is used as it is, with no lowercasing and no "_new" variant.
     */
    public static int getResIdForDecor(TDecor decor) {
        final String nameRes = TAG_PLACE_TYPE + decor.getType();
        return Tahoma.CONTEXT.getResources().getIdentifier(nameRes, "drawable", Tahoma.PACKAGE_NAME);
    }
}
