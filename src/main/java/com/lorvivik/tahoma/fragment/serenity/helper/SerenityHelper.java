/*
 * Static helpers that set the status icons of a TSK alarm controller and its Dock. setBattery
 * picks one image. The view is hidden when either device is missing, shows an unplugged icon when
 * the dock is unavailable, shows a battery-level bitmap when the controller runs on battery, and
 * shows a power-supply icon otherwise. handleGSM hides both views it receives, whatever its
 * arguments.
 */
package com.lorvivik.tahoma.fragment.serenity.helper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.Dock;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.utils.SlateUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;

public class SerenityHelper {

    /**
     * Affichage de l'état des différentes options du TSK
     *
     * @param tsk
     * @param dock
     * @param batteryImgView
     */
    public static void setBattery(TSKAlarmController tsk, Dock dock, ImageView batteryImgView) {

        // Only this branch changes visibility. The later branches never make the view VISIBLE
        // again, so a caller reusing a hidden view must restore it.
        if (tsk == null || dock == null) {
            batteryImgView.setVisibility(View.GONE);
            return;
        }

        if (!dock.isAvailable()) {
            PicassoHelper.load(batteryImgView, R.drawable.icon_tsk_dock_unplugged);
            return;
        }

        if (tsk.getSourceType() == EPOSDevicesStates.PowerSourceType.BATTERY) {
            // The drawable is looked up by name, built from the prefix plus the slate value of the
            // battery level, so each level value maps to its own resource name.
            Bitmap bitmap = DeviceImageHelper.getBitmapForResourceName("icon_tsk_battery_"
                    + SlateUtils.getValueForSlateStateValue(tsk.getBatteryLevel())
            );
            batteryImgView.setImageBitmap(bitmap);
        } else if (tsk.getSourceType() != EPOSDevicesStates.PowerSourceType.BATTERY) {
            PicassoHelper.load(batteryImgView, R.drawable.icon_tsk_dock_power_supply);
        }

    }

    /**
     * Affichage de l'état des différentes options du TSK
     *
     * @param tsk
     * @param dock
     * @param wifiImgView
     * @param trackImgView
     */
    public static void handleGSM(TSKAlarmController tsk, Dock dock,
                                 ImageView wifiImgView, ImageView trackImgView) {
        wifiImgView.setVisibility(View.GONE);
        trackImgView.setVisibility(View.GONE);
    }

}
