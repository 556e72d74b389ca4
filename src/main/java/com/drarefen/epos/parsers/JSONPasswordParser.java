/*
 * Parses a password-check reply from a string into a JSONObject and wraps it in a
 * CheckPasswordResult that callers read after parse returns true.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.CheckPasswordResult;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONPasswordParser extends JSONTimeProgramParser{
    public static final String TAG = JSONPasswordParser.class.getSimpleName();

    private JSONObject mResponseObject;
    private CheckPasswordResult mCheckPassResult;


    public JSONPasswordParser() {
    }

    @Override
    public boolean parse(String input) {

        try {
            mResponseObject = new JSONObject(input);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // Built only after the JSON parsed, so getCheckPasswordResult stays null until the first
        // successful call.
        mCheckPassResult = new CheckPasswordResult(mResponseObject);

        return true;
    }

    public JSONObject getResponseObject() {
        return mResponseObject;
    }

    public CheckPasswordResult getCheckPasswordResult(){
        return this.mCheckPassResult;
    }

}
