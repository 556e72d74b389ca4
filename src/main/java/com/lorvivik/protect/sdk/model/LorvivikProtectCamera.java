/*
 * Derives a camera's video mode from the global HD flag in its settings: HD when the flag is set,
 * SD otherwise.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.NonNull;

public class LorvivikProtectCamera extends LorvivikProtectDeviceVideo {

	public static final String DEFINITION_ID = "mss_camera_myfox_1";
	public static final String DEFINITION_ID_COMPATIBILITY = "mss_camera";

	@NonNull
    @Override
	public String getVideoMode() {
        return getSettings().getGlobal().isHdvideoEnabled() ? "HD" : "SD";
	}
}
