/*
 * Model for the tag detector: defines its definition id and the support-type strings, and decides
 * from the support type in its global settings whether it can be recalibrated.
 */
package com.lorvivik.protect.sdk.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tag/Universal Detector
 */
public class LorvivikProtectTag extends LorvivikProtectDevice {

    public static final String DEFINITION_ID = "mss_tag";

    public static final String TAG_SLIDEWINDOW= "slidewindow";
    public static final String TAG_WINDOW= "window";
    public static final String TAG_EXTERNDOOR= "externdoor";
    public static final String TAG_INTERNDOOR= "interndoor";
    public static final String TAG_DOOR_LIST = "doorList";
    public static final String TAG_SLIDEDOOR= "slidedoor";
    public static final String TAG_GARAGE = "garage";
    public static final String TAG_OTHER = "other";

    public boolean canBeRecalibrated() {
        switch (getSettings().getGlobal().getSupportType()) {
            // Only these three give true; slidewindow, slidedoor, garage, other, doorList and
            // unknown values give false.
            case TAG_INTERNDOOR:
            case TAG_EXTERNDOOR:
            case TAG_WINDOW:
                return true;
            default:
                return false;
        }
    }

    /**
     * Kept in source only and has no members, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SupportType {}
}
