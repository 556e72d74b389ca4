/*
 * A device subtype that adds only the definition id constant for links.
 */
package com.lorvivik.protect.sdk.model;

public class LorvivikProtectLink extends LorvivikProtectDevice {

    public static final String DEFINITION_ID = "mss_plug";
}
