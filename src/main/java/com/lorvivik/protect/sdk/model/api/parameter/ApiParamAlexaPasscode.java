/*
 * Request body carrying one passcode string under the key passcode.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamAlexaPasscode {
    String passcode;

    public ApiParamAlexaPasscode(String passcode) {
        this.passcode = passcode;
    }
}
