/*
 * Carries only the diagnosis, which starts null. The constructor passes LorvivikProtectSite.class
 * as the target type.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

/**
 * Parsed from a site device testing status websocket payload; writes the diagnosis into the site.
 */
public class UpdaterDeviceTestingStatus extends UpdaterWithJavaReflection<LorvivikProtectSite> {
    private MyfoxDiagnosis diagnosis = null;

    public UpdaterDeviceTestingStatus() {
        super(LorvivikProtectSite.class);
    }
}
