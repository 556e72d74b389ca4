/*
 * Applies place edits to the in-memory PlaceManager and EPPlacesManager instead of sending them.
 * updatePlace copies fields onto each manager's existing copy and notifies listeners at once.
 * deletePlace defers removal from both managers to a scheduled task. Both return 0 straight away,
 * whether or not the place was found.
 */
package com.drarefen.epos.provider.place

import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.EPPlacesManager
import com.drarefen.epos.manager.PlaceManager
import com.drarefen.epos.models.Place

//TODO : Handle local connection part
internal object PlaceRequestOffline : IPlaceRequest {
    override fun updatePlace(place: Place): Int {
        //Epos Manager : PlaceManager
        val placeManager = PlaceManager.getInstance()
        placeManager.getPlaceById(place.placeOID)?.let {
            it.setPlaceType(place.placeType)
            // PlaceManager's name comes from the incoming label, whereas EPPlacesManager's
            // placeName below is copied from place.placeName.
            it.setPlaceName(place.label)
            it.label = place.label
            placeManager.notifyPlaceUpdated(place.placeOID)
            placeManager.notifyPlaceEvent()
        }

        //Manager: EPPlacesManager
        val placesManager = EPPlacesManager.instance
        placesManager.getPlaceByOID(place.placeOID)?.let {
            it.placeName = place.placeName
            it.placeType = place.placeType
            it.label = place.label
            placesManager.addOrUpdatePlace(it)
            placesManager.notifyPlaceUpdated(it)
        }

        return 0
    }

    override fun deletePlace(placeOID: String): Int {
        // The removal runs later, after this method has already returned 0.
        scheduleTimerTask(3000) {
            //Epos Manager : PlaceManager
            val placeManager = PlaceManager.getInstance()
            placeManager.removePlaceFromManager(placeManager.getPlaceById(placeOID))
            placeManager.notifyPlaceDeleted(placeOID)
            placeManager.notifyPlaceEvent()

            //Manager: EPPlacesManager
            val placesManager = EPPlacesManager.instance
            val place = placesManager.allPlaces.find { it.oid == placeOID }
            if (place != null) {
                // Replaces the list with one lacking every place of that OID; the deletion notice
                // fires only when a match existed.
                placesManager.setPlaces(placesManager.allPlaces.filter {it.oid != placeOID})
                placesManager.notifyPlaceDeleted(place)
            }
        }

        return 0
    }
}
