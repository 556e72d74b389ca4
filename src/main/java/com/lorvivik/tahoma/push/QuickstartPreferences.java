/*
 * Holds two string keys as public constants and has no other members.
 */
package com.lorvivik.tahoma.push;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
