package com.lorvivik.tahoma.helper;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.lorvivik.tahoma.R;

/**
 * Helper useful methods for batteries
 */
public class BatteryHelper
{
    /**
     * Get an adapted bitmap resourceId according to batterystate.
     *
     * @param pBatteryState : battery state associate to a device.
     *
     * @return resource bitmap id.
     */
    public static int getBitmapForBatteryState(EPOSDevicesStates.BatteryState pBatteryState)
    {
        // UNKNOWN yields -1, which is not a drawable, so callers must check it before use.
        int resId;

        // A null state throws here; only the heating-interface variant guards against null.
        switch (pBatteryState)
        {
            case DEAD:
            case MAINTENANCE_REQUIRED:
            {
                resId = R.drawable.battery_dead;
            }
            break;

            case LOW:
            {
                resId = R.drawable.battery_low;
            }
            break;

            // NO_DEFECT and NORMAL show the spent icon, not the full one.
            case NO_DEFECT:
            case NORMAL:
            {
                resId = R.drawable.battery_spent;
            }
            break;

            case UNKNOWN:
            {
                resId = -1;
            }
            break;

            case FULL:
            // FULL and any state not listed above show the full icon.
            default:
            {
                resId = R.drawable.battery_full;
            }
            break;
        }

        return resId;
    }

    /**
     * Get an adapted bitmap resourceId according to battery state for Heating Interface.
     *
     * @param pBatteryState : battery state associate to a device.
     *
     * @return resource bitmap id.
     */
    public static int getBitmapForBatteryStateForLorvivikHeatingInterface(EPOSDevicesStates.BatteryState pBatteryState)
    {
        if (pBatteryState == null)
        {
            return -1;
        }

        // On the heating interface LOW shows as dead, and NO_DEFECT shows full instead of spent.
        if (pBatteryState == EPOSDevicesStates.BatteryState.LOW)
        {
            pBatteryState = EPOSDevicesStates.BatteryState.DEAD;
        }

        if (pBatteryState == EPOSDevicesStates.BatteryState.NO_DEFECT || pBatteryState == EPOSDevicesStates.BatteryState.FULL)
        {
            return R.drawable.battery_full;
        }

        return getBitmapForBatteryState(pBatteryState);
    }

}
