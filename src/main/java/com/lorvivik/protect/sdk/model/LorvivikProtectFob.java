/*
 * A device subtype that adds only the definition id constant for fobs.
 */
package com.lorvivik.protect.sdk.model;

public class LorvivikProtectFob extends LorvivikProtectDevice {

    public static final String DEFINITION_ID = "mss_remote";
}
