/*
 * Listener contract with the same three callbacks as EPRequestManager.EPRequestManagerListener:
 * request started, completed with response bytes, or failed.
 */
package com.drarefen.epos.requests;

import com.drarefen.epos.models.EposError;

import java.util.Map;

public interface IEPOSRequestStateChangeListener {
    void onRequestStarted(int requestIdentifier, String url);
    void onRequestComplete(int requestIdentifier, byte[] data, String url, Map<String, String> headers);
    void onRequestError(EposError.Network data);
}
