/*
 * Base parser that reads a stream into text and tries it first as a JSON object, then as a JSON
 * array. Whichever succeeds is kept in mResponseObject or mResponseArray for subclasses.
 * Subclasses call super.parse first, then check hasError before reading those fields. An object
 * whose "error" field is non-empty marks the response as an error, and getError pairs that message
 * with the "errorCode" field.
 */
package com.drarefen.epos.parsers;

import android.text.TextUtils;

import com.drarefen.epos.models.EPError;
import com.drarefen.epos.utils.StringUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONDefaultParser implements IEPOSParser {
    public static final Class<JSONDefaultParser> TAG = JSONDefaultParser.class;
    protected JSONObject mResponseObject = null;
    protected JSONArray mResponseArray;
    protected String messageError;
    protected String errorCode;
    protected boolean hasError = false;

    @Override
    public boolean parse(InputStream stream) {
        if (stream == null) {
            return false;
        }

        // Both results are reset first, so subclasses never read an object or array left over from
        // an earlier call.
        mResponseObject = null;
        mResponseArray = null;

        String json = StringUtils.convertStreamToString(stream);
        try {
            mResponseObject = new JSONObject(json);
        } catch (JSONException e) {
            mResponseObject = null;
        }

        if (mResponseObject == null) {
            try {
                mResponseArray = new JSONArray(json);
            } catch (JSONException e) {
            }
        }

        // Text that is neither an object nor an array makes parse return false without flagging an
        // error.
        if ((mResponseObject == null) && (mResponseArray == null)) {
            hasError = false;
            return false;
        }

        hasError = false;
        if (mResponseObject != null) {
            messageError = mResponseObject.optString("error");
            errorCode = mResponseObject.optString("errorCode");
            // optString yields an empty string when "error" is missing, so only a non-empty
            // message sets the flag.
            hasError = !TextUtils.isEmpty(messageError);
        }
        return true;
    }

    @Override
    public boolean hasError() {
        return hasError;
    }

    @Override
    public String getErrorMessage() {
        return (TextUtils.isEmpty(messageError)) ? "" : messageError;
    }

    public EPError getError() {
        if (hasError) {
            return new EPError(errorCode, messageError);
        } else {
            return null;
        }
    }

    @Override
    public void clearHandler() {
        messageError = null;
        hasError = false;
    }
}
