/*
 * Reads a response that lists protocol ids as a JSON array of integers into an int array. The base
 * parser reads the stream and detects error responses.
 */
package com.drarefen.epos.parsers;

import java.io.InputStream;

/**
 * Parses the json content which represents the available protocols
 */
public class JSONAvailableProtocolsParser extends JSONDefaultParser {
    public static final String TAG = "JSONAvailableProtocolsParser";

    private int[] availableProtocols;

    /*
         * (non-Javadoc)
         *
         * @see com.drarefen.epos.parsers.JSONDefaultParser#parse(java.io.InputStream)
         */
    @Override
    public boolean parse(InputStream inputStream) {
        if (!super.parse(inputStream)) {
            return false;
        }

        // An error response counts as handled: parse returns true and leaves the array as it was.
        if (hasError()) {
            return true;
        }

        if (mResponseArray == null) {
            return false;
        }

        // For [1, 2, 5] the result is {1, 2, 5}; any non-integer element makes getInt throw, so
        // parse returns false.
        try {
            availableProtocols = new int[mResponseArray.length()];
            for (int i = 0; i < mResponseArray.length(); i++) {
                availableProtocols[i] = mResponseArray.getInt(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * @return the available protocols
     */
    public int[] getAvailableProtocols() {
        return availableProtocols;
    }

}
