/*
 * Answers runtime-permission questions and stores a per-permission denial state in encrypted local
 * preferences. The activity-based checks query the given activity, while hasPermission uses the
 * app-wide Tahoma.CONTEXT. setDenied and isDenied build the same key from the permission name plus
 * a fixed suffix.
 */
package com.lorvivik.tahoma.manager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;

public class TPermissionManager {

    private static TPermissionManager sInstance;

    /**
     * Request codes, each one distinct from the others.
     */
    public static final int PERMISSION_CALL = 100;
    public static final int PERMISSION_CAMERA = 200;
    public static final int PERMISSION_COARSE = 500;
    public static final int PERMISSION_CODE_FINE_LOCATION = 300;
    public static final int PERMISSION_WRITE_STORAGE = 400;

   private static final String IS_DENIED = ":isDenied:TaHoma";

    public static TPermissionManager getInstance() {

        if (sInstance == null) {
            sInstance = new TPermissionManager();
        }

        return sInstance;
    }

    public boolean isPermissionPresent(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldHandle(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public void setDenied(String permission, int value) {
        // The int is stored as its decimal text, the form isDenied parses back.
        LocalPreferenceManager.getInstance().saveCrypt(permission + IS_DENIED, "" + value);
    }

    public boolean isDenied(String permission) {
        String key = permission + IS_DENIED;
        String val = LocalPreferenceManager.getInstance().getCrypt(key);

        // Missing or empty values give false. For example, setDenied with
        // PackageManager.PERMISSION_DENIED (-1) stores "-1", which parses back to -1 and gives
        // true. A non-numeric stored value makes parseInt throw NumberFormatException.
        return !TextUtils.isEmpty(val) && (Integer.parseInt(val) == PackageManager.PERMISSION_DENIED);
    }

    public boolean hasPermission(String permission) {
        // Needs no Activity; it checks against the application context.
        return ContextCompat.checkSelfPermission(Tahoma.CONTEXT, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
