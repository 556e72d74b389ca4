/*
 * Reports an indoor camera's video mode from its global settings, passing SD and FHD through and
 * returning HD for HD or any other value.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.NonNull;

public class LorvivikProtectSic extends LorvivikProtectDeviceVideo {

	public static final String DEFINITION_ID = "sp_indoor_cam1";

	@NonNull
	@Override
	public String getVideoMode() {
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
