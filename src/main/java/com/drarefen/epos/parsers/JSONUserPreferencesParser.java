/*
 * Builds a map of UserPreference objects keyed by OID from a JSON response, after the superclass
 * parse has filled mResponseObject or mResponseArray. Each successful, error-free parse rebuilds
 * the map, which getUserPreferenceById then returns.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.UserPreference;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUserPreferencesParser extends JSONDefaultParser {
    private Map<String, UserPreference> mUserPreferenceByOid = new HashMap<String, UserPreference>();

    public JSONUserPreferencesParser() {
        super();
    }

    @Override
    public boolean parse(InputStream in) {
        if (super.parse(in) == false) {
            return false;
        }

        // An error response still returns true, and the previous map is kept because clearing
        // happens only after this check.
        if (hasError() == true) {
            return true;
        }

        mUserPreferenceByOid.clear();

        JSONArray preferences = null;

        // A "userPreferences" array is used when present; otherwise a lone response object counts
        // as one preference, and the top-level array is used only when there is no object.
        if (mResponseObject != null
                && mResponseObject.has("userPreferences") == true) {
            preferences = mResponseObject.optJSONArray("userPreferences");
        }
        else if(mResponseObject != null){
            preferences = new JSONArray();
            preferences.put(mResponseObject);
        }
        else {
            preferences = mResponseArray;
        }

        if (preferences == null) {
            return true;
        }

        JSONObject preferenceJSon = null;
        UserPreference userPreference = null;

        for (int i = 0; i < preferences.length(); i++) {
            preferenceJSon = preferences.optJSONObject(i);
            // Non-object entries are skipped, and a later entry with the same OID replaces an
            // earlier one in the map.
            if (preferenceJSon == null) {
                continue;
            }
            userPreference = new UserPreference(preferenceJSon);
            mUserPreferenceByOid.put(userPreference.getOid(), userPreference);
        }
        return true;
    }

    /**
     * Get UserPreference Map, identified by OID.
     *
     * @return the map of UserPreference created
     */
    public Map<String, UserPreference> getUserPreferenceById() {
        return mUserPreferenceByOid;
    }

}
