/*
 * Holds whether Alexa is enabled; the flag is false when the response leaves it out.
 */
package com.lorvivik.protect.sdk.model;

public class AlexaEnabledStatus {
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }
}
