/*
 * Implementors redraw from the given player state and camera video specs.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo;

public interface CameraViewComponent {
	void invalidate(CameraPlayerState state, LorvivikProtectDeviceVideo videoSpecs);
}
