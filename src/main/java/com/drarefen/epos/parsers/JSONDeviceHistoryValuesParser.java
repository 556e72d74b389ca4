/*
 * Parses device state history responses into DeviceStateHistoryValue and StackedHistoryValues
 * models. The base parser supplies the stream and the error check, and parsing then branches on
 * the shape of the response. A top-level array is handled element by element, producing either
 * stacked values or per-state histories keyed by state name. For a top-level object, stacked
 * history is looked for first and classic history second; its values are appended to one list,
 * which is then sorted by the values' natural order.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.StackedHistoryValues;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONDeviceHistoryValuesParser extends JSONDefaultParser {

    private List<DeviceStateHistoryValue> mList = new ArrayList<DeviceStateHistoryValue>();
    private List<StackedHistoryValues> stackedHistoryValuesList = new ArrayList<>();

    /**
     * Maps a state name to its history values; a repeated state name replaces the earlier list.
     */
    private ConcurrentHashMap<String, List<DeviceStateHistoryValue>> mAllStatesHistoryValues = new ConcurrentHashMap<>();

    @Override
    public boolean parse(InputStream stream) {
        if (!super.parse(stream)) {
            return false;
        }

        if (hasError()) {
            return true;
        }

        // Array responses replace the stacked list and clear the state map but leave mList as it
        // is, and they return before any sorting.
        if (mResponseArray != null) {
            stackedHistoryValuesList = new ArrayList<>();
            mAllStatesHistoryValues.clear();
            for (int i = 0; i < mResponseArray.length(); i++) {
                JSONObject jsonObject;
                JSONArray jsonArray;

                jsonObject = mResponseArray.optJSONObject(i);
                jsonArray = jsonObject.optJSONArray("historyValues");

                // Elements without a "historyValues" array are read as stacked values.
                if (jsonArray == null) {
                    StackedHistoryValues stackedHistoryValues = StackedHistoryValues.fromJSON(mResponseArray.optJSONObject(i));
                    stackedHistoryValuesList.add(stackedHistoryValues);
                } else {
                    List<DeviceStateHistoryValue> histories = new ArrayList<>();
                    String deviceUnit = jsonObject.optString("deviceUnit");
                    String stateName = jsonObject.optString("stateName");
                    // The unit and historization method sit on the enclosing element and are
                    // copied into every value of its list.
                    int historizationType = jsonObject.optInt("historizationMethod");

                    for (int j = 0; j < jsonArray.length(); j++) {
                        DeviceStateHistoryValue history = new DeviceStateHistoryValue(jsonArray.optJSONObject(j), deviceUnit);
                        history.setHistorizationType(historizationType);
                        histories.add(history);
                    }
                    // Empty histories are not stored, so a state with no values is absent from the
                    // map rather than mapped to an empty list.
                    if (histories.size() > 0) {
                        mAllStatesHistoryValues.put(stateName, histories);
                    }
                }

            }
            return true;
        }

        JSONObject stackedHistoryObject;
        JSONObject classicHistoryObject;
        // Prefers a top-level "stackedHistoryValues" array and falls back to the top-level
        // "historyValues".
        JSONArray jsonArray = mResponseObject.has("stackedHistoryValues") ? mResponseObject.optJSONArray("stackedHistoryValues") : mResponseObject.optJSONArray("historyValues");
        stackedHistoryObject = mResponseObject.optJSONObject("stackedHistory");
        classicHistoryObject = mResponseObject.optJSONObject("deviceStateHistory");

        String unit = null;
        // A nested "stackedHistory" object overrides both the array and the unit. If it has no
        // "stackedHistoryValues" array, jsonArray becomes null and the classic path below runs.
        if (stackedHistoryObject != null) {
            unit = stackedHistoryObject.optString("deviceUnit");
            jsonArray = stackedHistoryObject.optJSONArray("stackedHistoryValues");
        }

        if (unit == null) {
            unit = mResponseObject.optString("deviceUnit");
        }

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                DeviceStateHistoryValue deviceStateHistoryValue = new DeviceStateHistoryValue(jsonArray.optJSONObject(i), unit);
                // Only values that come from the nested stacked object get a historization type.
                if (stackedHistoryObject != null) {
                    deviceStateHistoryValue.setHistorizationType(stackedHistoryObject.optInt("historizationMethod"));
                }
                mList.add(deviceStateHistoryValue);
            }
        } else {

            // Classic history uses the nested "deviceStateHistory" object when present. Otherwise
            // it uses the top-level "historyValues" with the unit found so far.
            if (classicHistoryObject != null) {
                unit = classicHistoryObject.optString("deviceUnit");
                jsonArray = classicHistoryObject.optJSONArray("historyValues");

            } else {
                jsonArray = mResponseObject.optJSONArray("historyValues");
            }

            if (unit == null) {
                unit = mResponseObject.optString("deviceUnit");
            }

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    DeviceStateHistoryValue deviceStateHistoryValue = new DeviceStateHistoryValue(jsonArray.optJSONObject(i), unit);
                    // Classic values get the historization method of the "deviceStateHistory"
                    // object only when that object exists.
                    if (classicHistoryObject != null) {
                        deviceStateHistoryValue.setHistorizationType(classicHistoryObject.optInt("historizationMethod"));
                    }
                    // Each classic value is added as a copy made with DeviceStateHistoryValue's
                    // copy constructor.
                    mList.add(new DeviceStateHistoryValue(deviceStateHistoryValue));
                }
            }
        }
        // Sorting relies on DeviceStateHistoryValue's Comparable ordering.
        Collections.sort(mList);
        return true;
    }

    public List<DeviceStateHistoryValue> getList() {
        return mList;
    }

    public List<StackedHistoryValues> getStackedValues() {
        return stackedHistoryValuesList;
    }

    public ConcurrentHashMap<String, List<DeviceStateHistoryValue>> getAllStatesHistoryValues() {
        return mAllStatesHistoryValues;
    }
}
