/*
 * Detects low battery on RTD indoor and outdoor sirens and marks a failure icon. getFailureTag
 * turns the battery state into a tag string, and handleRTDSiren uses that tag to set the icon's
 * image and to store a localized message as the view's tag.
 */
package com.lorvivik.tahoma.devices.helper;

import android.widget.ImageView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.RTDIndoorSiren;
import com.drarefen.epos.device.overkiz.RTDOutdoorSiren;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;

public class RTDSirenHelper {

    public static String SIREN_LOW_BATTERY = "siren_low_battery";

    public static void handleRTDSiren(Device device, ImageView imgFailure) {
        String batteryTag = getFailureTag(device);
        // With no low-battery tag the image view is left as it was, so any earlier image or tag
        // stays.
        if (!StringUtils.isEmpty(batteryTag) && batteryTag.contains(SIREN_LOW_BATTERY)) {
            imgFailure.setTag(Tahoma.CONTEXT.getString(R.string.core_errors_js_protocolerrors_siren_low_battery));
            imgFailure.setImageResource(R.drawable.low_battery);
        }
    }

    public static String getFailureTag(Device device) {

        if (device instanceof RTDIndoorSiren ||
                device instanceof RTDOutdoorSiren) {
            boolean isLowBattery = false;

            if (device instanceof RTDIndoorSiren) {
                EPOSDevicesStates.BatteryState currentBatteryState = ((RTDIndoorSiren) device).getCurrentBatteryState();
                // Both LOW and VERY_LOW count as low battery; any other state, including null,
                // gives a null tag.
                isLowBattery = currentBatteryState == EPOSDevicesStates.BatteryState.LOW
                        || currentBatteryState == EPOSDevicesStates.BatteryState.VERY_LOW;
            } else {
                EPOSDevicesStates.BatteryState currentBatteryState = ((RTDOutdoorSiren) device).getCurrentBatteryState();
                isLowBattery = currentBatteryState == EPOSDevicesStates.BatteryState.LOW
                        || currentBatteryState == EPOSDevicesStates.BatteryState.VERY_LOW;
            }

            return isLowBattery ? SIREN_LOW_BATTERY : null;
        }
        return null;
    }
}
