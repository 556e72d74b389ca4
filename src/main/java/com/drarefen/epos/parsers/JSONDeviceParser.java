/*
 * Builds a Device model from a response whose "devices" array holds device objects, reading only
 * its first element. The device factory from EPOSAgent is tried first. If it throws, a class under
 * com.drarefen.epos.device.overkiz named after the widget is loaded by reflection, and if that
 * also fails an UnknownDevice is used. The factory result and the fallback are kept in separate
 * fields, so callers check getDevice and then getUnknownDevice.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.UnknownDevice;
import com.drarefen.epos.extension.device.DeviceParser;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONDeviceParser extends JSONDefaultParser {
    public static final String TAG = "JSONDeviceParser";

    private Device mDevice = null;
    private Device mUnknownDevice = null;

    /*
     * (non-Javadoc)
     *
     * @see com.drarefen.epos.parsers.JSONDefaultParser#parse(java.io.InputStream)
     */
    @Override
    public boolean parse(InputStream stream) {
        if (!super.parse(stream)) {
            return false;
        }

        if (hasError()) {
            return true;
        }

        // Array responses and responses without devices still count as success and leave both
        // devices null.
        if (mResponseObject == null) {
            return true;
        }

        JSONArray devices = mResponseObject.optJSONArray("devices");

        if ((devices != null) && (devices.length() > 0)) {
            return parseFromJSONObject(devices.optJSONObject(0));
        }
        return true;
    }

    public boolean parseFromJSONObject(JSONObject deviceObject) {
        // A null object counts as success with nothing parsed.
        if (deviceObject == null) {
            return true;
        }
        try {
            mDevice = EPOSAgent.getDeviceFactory().getDevice(deviceObject);

        } catch (Exception e) {
            parseForUnknownDevice(deviceObject);
        }
        return true;
    }

    private void parseForUnknownDevice(JSONObject deviceObject) {
        try {
            String name = DeviceParser.parseWidgetName(deviceObject);
            // The class name is the package prefix plus the widget name from DeviceParser, and the
            // class needs a public constructor taking a JSONObject.
            mUnknownDevice = (Device) Class.forName("com.drarefen.epos.device.overkiz." + name).getConstructor(JSONObject.class).newInstance(
                    deviceObject);
        } catch (Exception e1) {
            mUnknownDevice = new UnknownDevice(deviceObject);
        }
    }

    public Device getDevice() {
        return mDevice;
    }

    public Device getUnknownDevice() {
        return mUnknownDevice;
    }

    @Override
    public void clearHandler() {
        super.clearHandler();

        // Clearing both device fields lets the parser be reused without returning a device from an
        // earlier response.
        mDevice = null;
        mUnknownDevice = null;
    }
}
