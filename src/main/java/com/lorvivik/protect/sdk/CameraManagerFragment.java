/*
 * Headless camera manager whose only own behaviour is redrawing the player view when data arrives.
 */
package com.lorvivik.protect.sdk;

/**
 * The camera player manager that {@link CameraManagerFragmentBase#createOrAttach} adds to the host
 * activity, headless, under the tag "myfox_camera_manager".
 */
public final class CameraManagerFragment extends CameraManagerFragmentBase {

    /**
     * New API data may change the camera (online, privacy, shutter), so the player is redrawn.
     */
    @Override
    public void onDataUpdate(MyfoxData updatedData, boolean success) {
        // The configuration is null until one has been set, and then nothing is redrawn.
        if (getPlayerConfiguration() != null) {
            invalidateComponent(getPlayerConfiguration().getCameraPlayerView());
        }
    }
}
