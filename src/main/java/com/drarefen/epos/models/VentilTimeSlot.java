/*
 * A TimeSlot that also carries a ventilation program mode and can be written as the small
 * start-plus-mode JSON object that ventilation time programs use. Only the start time and the mode
 * go into that object.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.parsers.JSONTimeProgramForVentilationParser;

import org.json.JSONException;
import org.json.JSONObject;

public class VentilTimeSlot extends TimeSlot {

    private JSONTimeProgramForVentilationParser.VentilProgramMode mVentilProgMode = null;

    public VentilTimeSlot() {
    }

    public VentilTimeSlot(int startH, int startM, int endH, int endM) {
        super(startH, startM, endH, endM);
    }

    /**
     * Passes the mode's value and an empty string to the base constructor and also keeps the mode
     * itself; ventMode must not be null, since getValue is called on it.
     */
    public VentilTimeSlot(int startH, int startM, int endH, int endM, JSONTimeProgramForVentilationParser.VentilProgramMode ventMode) {
        super(startH, startM, endH, endM, ventMode.getValue(), "");
        this.mVentilProgMode = ventMode;
    }

    public JSONTimeProgramForVentilationParser.VentilProgramMode getVentilProgramMode() {
        return this.mVentilProgMode;
    }

    public void setVentilProgramMode(JSONTimeProgramForVentilationParser.VentilProgramMode mode) {
        this.mVentilProgMode = mode;
    }

    /**
     * example json image
     *
     * @code
     * {
     * "start" :    "16:00",
     * "mode" :     "low"
     * }
     * @endcode
     */
    public JSONObject toVentilJsonObject() throws JSONException {
        // Needs a mode to be set. After the default or four-argument constructor with no
        // setVentilProgramMode call, mVentilProgMode is null and the mode line throws
        // NullPointerException.
        JSONObject json = new JSONObject();
        // The start hour and minute each pass through the base class's valueToString before they
        // are joined with a colon.
        json.put("start", (valueToString(mStartHour) + ":" + valueToString(mStartMinute)));
        json.put("mode", this.mVentilProgMode.getValue());

        return json;
    }
}
