/*
 * A device subtype that adds only the definition id constant for PIRs.
 */
package com.lorvivik.protect.sdk.model;

public class LorvivikProtectPir extends LorvivikProtectDevice {

    public static final String DEFINITION_ID = "mss_pir";
}
