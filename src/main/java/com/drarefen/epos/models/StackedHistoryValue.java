/*
 * One time-stamped sample holding a value for each stack level. fromJSON accepts a null object or
 * a missing array, and compareTo orders samples by their time.
 */
package com.drarefen.epos.models;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of a stacked history: a value for each stack level, taken at the same time.
 */
public class StackedHistoryValue implements Comparable<StackedHistoryValue> {

    public double[] values;
    public long when;

    public static StackedHistoryValue fromJSON(JSONObject json) {
        StackedHistoryValue stackedHistoryValue = new StackedHistoryValue();
        JSONArray array = json != null ? json.optJSONArray("values") : null;
        // Sized from the "values" array, or zero when the object or the array is absent, so the
        // loop below runs only when the array exists.
        stackedHistoryValue.values = new double[array != null ? array.length() : 0];
        for (int i = 0; i < stackedHistoryValue.values.length; i++) {
            // An entry that is not a number becomes 0, which keeps this array the same length as
            // the JSON array.
            stackedHistoryValue.values[i] = array.optDouble(i, 0);
        }
        // A null object or a missing "when" gives time 0.
        stackedHistoryValue.when = json != null ? json.optLong("when") : 0;
        return stackedHistoryValue;
    }

    /**
     * Values are ordered by time.
     */
    @Override
    public int compareTo(StackedHistoryValue other) {
        return Long.compare(when, other.when);
    }
}
