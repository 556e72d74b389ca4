/*
 * Maps the global video-mode setting of an all-in-one video device to SD, FHD or HD, treating HD
 * and any other value as HD.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.NonNull;

public class LorvivikProtectAllInOne extends LorvivikProtectDeviceVideo {

	public static final String DEFINITION_ID = "mss_aio_1";
	public static final String DEFINITION_ID_AIO_PLUS = "mss_aio_1_plus";
	public static final String TYPE_ONE = "lorvivik_one";
	public static final String TYPE_PLUS = "lorvivik_one_plus";

	@NonNull
	@Override
	public String getVideoMode() {
		// A null setting would throw NullPointerException, because a switch on a null String does
		// so before any case is tried.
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
