/*
 * Turns an account JSON string into EndUser models. A JSON object yields one primary user, read
 * from its nested "endUser" object when that exists and from the whole object otherwise. A JSON
 * array yields secondary accounts, built the same way element by element. parse stores the parsed
 * object, the primary user and the secondary list in fields that the getters expose afterwards.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.EndUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAccountParser extends JSONTimeProgramParser {
    public static final String TAG = "JSONAccountParser";

    private JSONObject mResponseObject = null;
    private EndUser mParsedEndUser = null;
    private List<EndUser> mSecondaryAccount = new ArrayList<EndUser>();

    @Override
    public boolean parse(String jsonString) {
        // Starts from an empty EndUser, so getEndUser returns a non-null user after parse even
        // when the input is an array.
        mParsedEndUser = new EndUser();
        mResponseObject = null;

        JSONArray jsonArray = null;
        try {
            mResponseObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            // When the input falls back to an array, the response object stays null and only the
            // secondary list is filled.
            try {
                jsonArray = new JSONArray(jsonString);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return false;
            }
        }

        // If "endUser" exists but is not an object, getJSONObject throws and parse reports
        // failure.
        if (mResponseObject != null && mResponseObject.has("endUser")) {
            try {
                JSONObject endUserObject = mResponseObject.getJSONObject("endUser");
                mParsedEndUser = new EndUser(endUserObject);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        } else if (mResponseObject != null) {
            mParsedEndUser = new EndUser(mResponseObject);
        }

        if (jsonArray != null) {
            parseSecondary(jsonArray);
        }

        return true;
    }

    public JSONObject getResponseObject() {
        return mResponseObject;
    }

    public EndUser getEndUser() {
        return mParsedEndUser;
    }

    public List<EndUser> getSecondaryAccount() {
        return mSecondaryAccount;
    }

    private void parseSecondary(JSONArray jsonArray) {
        JSONObject object;
        JSONObject endUserJson;
        // Elements that are not objects are skipped rather than failing the parse.
        for (int i = 0; i < jsonArray.length(); i++) {
            object = jsonArray.optJSONObject(i);
            if (object != null) {
                endUserJson = object.optJSONObject("endUser");
                if (endUserJson != null) {
                    mSecondaryAccount.add(new EndUser(endUserJson));
                } else {
                    mSecondaryAccount.add(new EndUser(object));
                }
            }
        }
    }
}
