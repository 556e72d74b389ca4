/*
 * Holds the context, the keystore resource id, the keystore password and the user agent suffix
 * given at construction. All four fields are final, so changing any of them takes a new handler.
 */
package com.drarefen.epos.requests;

import android.content.Context;

/**
 * Request settings of the trusted certificate given in the Epos configuration: the keystore
 * (a raw resource id and its password) and the text appended to the user agent.
 */
public class EPOSRequestSettingsHandler {

    private final Context mContext;
    private final int mKeystoreId;
    private final String mKeystorePassword;
    private final String mUserAgentAppending;

    public EPOSRequestSettingsHandler(Context context, int keystoreId, String keystorePassword, String userAgentAppending) {
        mContext = context;
        mKeystoreId = keystoreId;
        mKeystorePassword = keystorePassword;
        mUserAgentAppending = userAgentAppending;
    }
}
