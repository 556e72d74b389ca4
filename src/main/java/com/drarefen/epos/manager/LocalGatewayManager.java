/*
 * Keeps one process-wide token for the local session in a lazily built singleton, which is created
 * under the class lock. The token field is volatile, so a token set on one thread is seen by
 * readers on other threads. Local mode depends only on whether the token is non-null.
 */
package com.drarefen.epos.manager;

/**
 * Holds the token of the local session with a gateway. The library talks to the gateway on the
 * local network (local mode) while a token is set, even an empty one set during registration.
 */
public class LocalGatewayManager {

    private static LocalGatewayManager sInstance;

    private volatile String mToken = null;

    public static synchronized LocalGatewayManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalGatewayManager();
        }
        return sInstance;
    }

    private LocalGatewayManager() {
    }

    /**
     * @return the local token, null out of local mode.
     */
    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public boolean isInLocalMode() {
        return mToken != null;
    }
}
