/*
 * Reads a camera's shutter status and extracts the site and camera ids from the part of the device
 * URL that follows the marker.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Camera whose site and camera ids are carried in the device URL after "LORVIVIK_PROTECT-".
 */
public class MyFoxSecurityCamera extends Device {

    public MyFoxSecurityCamera(final JSONObject jsonObject) {
        super(jsonObject);
    }

    public EPOSDevicesStates.OpenCloseStates getCurrentOpenCloseState() {
        final String result = getValueForDeviceStateName("myfox:ShutterStatusState");
        return EPOSDevicesStates.OpenCloseStates.fromString(result);
    }

    public Command getRefreshShutterCommand() {
        return new Command("refreshShutterStatus");
    }

    @Override
    public List<DeviceState> getStateFromCommandList(final List<Command> commandList) {
        return Collections.emptyList();
    }

    /**
     * The device URL must contain "LORVIVIK_PROTECT-". Otherwise split returns one element and index
     * 1 throws.
     */
    public String getInfoString() {
        return getDeviceUrl().split("LORVIVIK_PROTECT-")[1];
    }

    /**
     * Takes the text before the first slash, so for the info string "abc/cam1#2" the site id is
     * "abc". The split array is empty only when the info string holds nothing but slashes.
     */
    public String getSiteId() {
        final String infoString = getInfoString();

        if (TextUtils.isEmpty(infoString)) {
            return "";
        }

        final String[] split = infoString.split("/");
        if (split.length > 0) {
            return split[0];
        }

        return "";
    }

    /**
     * Takes the second slash-separated part and drops everything from the first "#" onward, so
     * "abc/cam1#2" gives "cam1". An info string without a slash gives "".
     */
    public String getCameraId() {
        final String infoString = getInfoString();

        if (TextUtils.isEmpty(infoString)) {
            return "";
        }

        final String[] split = infoString.split("/");
        if (split.length > 1) {
            if (split[1].contains("#")) {
                final String[] split2 = split[1].split("#");
                return split2[0];
            }
            return split[1];
        }

        return "";
    }
}
