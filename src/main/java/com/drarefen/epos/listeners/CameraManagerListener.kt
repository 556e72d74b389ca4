/*
 * Told when pictures for a device arrive, with a flag for success.
 */
package com.drarefen.epos.listeners

interface CameraManagerListener : EPListener {
    fun onPicturesReceived(deviceUrl: String?, wentOK: Boolean)
}
