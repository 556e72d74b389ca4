/*
 * A device subtype that adds only the definition id constant for extenders.
 */
package com.lorvivik.protect.sdk.model;

public class LorvivikProtectExtender extends LorvivikProtectDevice {

    public static final String DEFINITION_ID = "mss_extender";
}
