/*
 * Builds non-cancelable yes/no dialogs titled "TaHoma" whose yes button asks for runtime
 * permissions or opens settings. The three public builders return null for a null activity. Each
 * builder supplies its own positive action to getCommonPermissionDialog.
 */
package com.lorvivik.tahoma.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;
import com.lorvivik.tahoma.utils.IntentUtils;

public class DialogHelper {

    private static AlertDialog getCommonPermissionDialog(Activity activity, int permissionStringId, DialogInterface.OnClickListener positiveClick) {
        return getCommonPermissionDialog(activity, permissionStringId, positiveClick, null);
    }

    /**
     * A permissionStringId of -1 leaves the message empty. The dialog cannot be dismissed by back
     * or outside taps, so one of the two buttons must be pressed. A null negative listener makes
     * "no" simply dismiss it.
     */
    public static AlertDialog getCommonPermissionDialog(Activity activity, int permissionStringId, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        String permissionMessage = "";
        if (permissionStringId != -1) {
            permissionMessage = Tahoma.CONTEXT.getString(permissionStringId);
        }
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);

        builder1.setTitle("TaHoma");
        builder1.setMessage(permissionMessage);
        builder1.setPositiveButton(R.string.config_common_js_yes, positiveClick);

        builder1.setNegativeButton(R.string.config_common_js_no, negativeClick);

        builder1.setCancelable(false);

        return builder1.create();
    }


    public static AlertDialog getEnablePermission(int permissionStringId, String[] permissions, int requestCode, Activity activity) {
        if (activity == null) return null;
        DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // requestCode is handed back to the activity's onRequestPermissionsResult so it
                // can tell this request apart.
                activity.requestPermissions(permissions, requestCode);
            }
        };
        return getCommonPermissionDialog(activity, permissionStringId, positiveClick);
    }


    public static AlertDialog getEnableLocationDialog(int permissionStringId, Activity activity) {
        if (activity == null) return null;
        DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LocalPreferenceManager localPreferenceManager = LocalPreferenceManager.getInstance();
                // When the stored preference marks fine location as never-show, opens the app's
                // system settings page instead of asking again. Otherwise it requests the
                // permission with the fixed request code 300.
                if (localPreferenceManager.isNeverShowForPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    activity.startActivity(IntentUtils.INSTANCE.getIntentToOpenAppSettings(Tahoma.CONTEXT.getPackageName()));
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 300);
                }

            }
        };
        return getCommonPermissionDialog(activity, permissionStringId, positiveClick);
    }

    public static AlertDialog getEnableLocationSettingsDialog(int permissionStringId, Activity activity, DialogInterface.OnClickListener negativeListener) {
        if (activity == null) return null;
        DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is cancelled before the location settings screen is opened.
                dialog.cancel();
                activity.startActivity(IntentUtils.INSTANCE.getIntentToOpenLocationSettings());
            }
        };
        return getCommonPermissionDialog(activity, permissionStringId, positiveClick, negativeListener);
    }
}
