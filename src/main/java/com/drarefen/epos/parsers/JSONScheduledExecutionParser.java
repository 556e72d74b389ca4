/*
 * Turns each object of the response array into a ScheduledActionGroup, whose JSON constructor
 * reads the trigger id, the action group and the time. The list is not sorted here.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.ScheduledActionGroup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Parses the list of scheduled executions of the setup.
 */
public class JSONScheduledExecutionParser extends JSONDefaultParser {

    private final List<ScheduledActionGroup> mScheduleds = new ArrayList<>();

    @Override
    public boolean parse(InputStream stream) {
        if (!super.parse(stream)) {
            return false;
        }
        if (hasError()) {
            // A body holding an error keeps the list from any earlier parse.
            return true;
        }
        mScheduleds.clear();
        // A single-object body gives an empty list, and entries that are not objects are skipped.
        if (mResponseArray != null) {
            for (int i = 0; i < mResponseArray.length(); i++) {
                JSONObject json = mResponseArray.optJSONObject(i);
                if (json != null) {
                    mScheduleds.add(new ScheduledActionGroup(json));
                }
            }
        }
        return true;
    }

    public List<ScheduledActionGroup> getScheduleds() {
        return mScheduleds;
    }
}
