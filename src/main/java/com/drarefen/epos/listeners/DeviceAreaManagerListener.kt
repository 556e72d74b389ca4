/*
 * Told of place and device area changes; each place creation, update or deletion reports the place
 * URL, and each failure adds a description.
 */
package com.drarefen.epos.listeners

interface DeviceAreaManagerListener : EPListener {
    fun onPlaceAreaEvent()
    fun onDeviceAreaEvent()
    fun onPlaceCreatedEvent(placeUrl: String?)
    fun onPlaceCreationFailed(placeUrl: String?, description: String?)
    fun onPlaceUpdatedEvent(placeUrl: String?)
    fun onPlaceUpdateFailed(placeUrl: String?, description: String?)
    fun onPlaceDeletedEvent(placeUrl: String?)
    fun onPlaceDeleteFailed(placeUrl: String?, description: String?)
}
