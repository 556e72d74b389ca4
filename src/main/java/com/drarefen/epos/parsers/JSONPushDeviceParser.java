/*
 * Collects the push-notification devices registered under each subscription in a top-level
 * response array. For every subscription's "devices" object it reads the Android list, falling
 * back to the FCM list, then the Apple list. Each entry becomes a PushSubscribedDevice flagged
 * with whether it came from the FCM list. Results build up in mPushDevices across parse calls.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.PushSubscribedDevice;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONPushDeviceParser extends JSONDefaultParser {

    public static final String TAG = JSONPushDeviceParser.class.getSimpleName();

    private ArrayList<PushSubscribedDevice> mPushDevices;

    public JSONPushDeviceParser() {
        mPushDevices = new ArrayList<>();
    }

    public boolean parse(InputStream input) {
        if (!super.parse(input)) return false;

        if (hasError()) return true;

        // Only an array response is read; an object response is accepted but yields no devices.
        if (mResponseArray == null) return true;

        for (int i = 0; i < mResponseArray.length(); i++) {
            JSONObject jSubscription = mResponseArray.optJSONObject(i);

            if (jSubscription == null) continue;

            JSONObject jDevices = jSubscription.optJSONObject("devices");

            if (jDevices == null) continue;

            JSONArray jAndroidDevices = jDevices.optJSONArray("androidDevices");

            // The FCM list is read only when "androidDevices" is absent, so when both keys are
            // present the FCM devices are ignored.
            if (jAndroidDevices == null) {
                jAndroidDevices = jDevices.optJSONArray("androidFcmDevices");
                addPushDevices(jAndroidDevices, true);
            } else {
                addPushDevices(jAndroidDevices, false);
            }

            JSONArray jAppleDevices = jDevices.optJSONArray("appleDevices");
            // Apple devices are always recorded with the FCM flag false.
            addPushDevices(jAppleDevices, false);
        }

        return true;
    }

    private void addPushDevices(JSONArray jDevices, boolean isFcm) {
        // Missing or empty lists add nothing, which lets callers pass optJSONArray results
        // straight through.
        if (jDevices == null || jDevices.length() == 0) {
            return;
        }

        for (int i = 0; i < jDevices.length(); i++) {
            JSONObject jDevice = jDevices.optJSONObject(i);

            mPushDevices.add(new PushSubscribedDevice(jDevice, isFcm));
        }
    }

    public ArrayList<PushSubscribedDevice> getParsedPuhDevices() {
        return mPushDevices;
    }
}
