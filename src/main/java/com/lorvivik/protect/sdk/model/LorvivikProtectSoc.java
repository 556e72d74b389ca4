/*
 * Model for a camera device type known by two definition ids; getVideoMode narrows the stored
 * global video mode to "SD", "FHD" or "HD".
 */
package com.lorvivik.protect.sdk.model;

/**
 * Outdoor Camera
 */
public class LorvivikProtectSoc extends LorvivikProtectDeviceVideo {

    public static final String DEFINITION_ID = "sp_outdoor_cam1";
    public static final String DEFINITION_ID_V2 = "sp_outdoor_cam2";

    public static final String[] AVAILABLE_WARNING_LOCALES = {
            "fr_FR",
            "en_US"
    };

    @Override
    public String getVideoMode() {
        // Any other mode string falls back to "HD".
        switch (getSettings().getGlobal().getVideoMode()) {
            case "SD":
                return "SD";
            case "FHD":
                return "FHD";
            case "HD":
            default:
                return "HD";
        }
    }
}
