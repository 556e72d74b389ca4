/*
 * Callbacks from CameraPlayerState; stream end and unexpected stop arrive before onStateChanged.
 */
package com.lorvivik.protect.sdk;

public interface PlayerStateListener {
	void onStateChanged();
	void onPlayerStreamEnd();
	void onPlayerUnexpectedStop();
}
