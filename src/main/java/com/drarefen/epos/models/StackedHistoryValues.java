/*
 * Holds the entries of one state's stacked history, built from JSON by fromJSON or as a
 * deep-enough copy of another instance. Callers read and change the entries through the list
 * getValues returns, and instances order by state name alone.
 */
package com.drarefen.epos.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stacked history of one state of a device. Stacked histories sort by state name.
 */
public class StackedHistoryValues implements Comparable<StackedHistoryValues> {

    private final List<StackedHistoryValue> values = new ArrayList<>();
    /**
     * Starts as "" and fromJSON only sets it through optString, which gives "" for a missing key,
     * so compareTo never meets a null name.
     */
    private String stateName = "";

    public StackedHistoryValues() {
    }

    /**
     * A copy whose entries can be edited without changing the other's.
     */
    public StackedHistoryValues(StackedHistoryValues other) {
        stateName = other.stateName;
        for (StackedHistoryValue value : other.values) {
            StackedHistoryValue copy = new StackedHistoryValue();
            // Each entry is rebuilt with its own clone of values; when is assigned as is.
            copy.values = value.values.clone();
            copy.when = value.when;
            values.add(copy);
        }
    }

    public static StackedHistoryValues fromJSON(JSONObject json) {
        StackedHistoryValues stackedHistoryValues = new StackedHistoryValues();
        if (json != null) {
            stackedHistoryValues.stateName = json.optString("stateName");
        }
        // A null json or a missing array leaves the list empty; optJSONObject gives null for a
        // non-object item, and that null is passed to StackedHistoryValue.fromJSON.
        JSONArray array = json != null ? json.optJSONArray("stackedHistoryValues") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                stackedHistoryValues.values.add(StackedHistoryValue.fromJSON(array.optJSONObject(i)));
            }
        }
        return stackedHistoryValues;
    }

    public List<StackedHistoryValue> getValues() {
        // The live list, not a copy, so adding or removing through it changes this instance.
        return values;
    }

    @Override
    public int compareTo(StackedHistoryValues other) {
        return stateName.compareTo(other.stateName);
    }
}
