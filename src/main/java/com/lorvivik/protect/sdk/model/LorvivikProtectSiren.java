/*
 * A device subtype that adds only the definition id constant for sirens.
 */
package com.lorvivik.protect.sdk.model;

public class LorvivikProtectSiren extends LorvivikProtectDevice {

    public static final String DEFINITION_ID = "mss_siren";
}
