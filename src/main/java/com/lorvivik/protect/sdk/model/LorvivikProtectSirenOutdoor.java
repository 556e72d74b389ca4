/*
 * A device subtype that adds only the definition id constant for outdoor sirens.
 */
package com.lorvivik.protect.sdk.model;

public class LorvivikProtectSirenOutdoor extends LorvivikProtectDevice {

    public static final String DEFINITION_ID = "mss_outdoor_siren";
}
