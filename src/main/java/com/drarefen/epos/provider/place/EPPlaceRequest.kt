/*
 * Static facade for place requests: each call asks Factory for an IPlaceRequest and forwards its
 * arguments, returning the Int result. Factory reads EPOSAgent.isOffLine() on every call. Offline,
 * only updatePlace and deletePlace do work, and getPlaces, getPlace, createPlace and relocatePlace
 * fall back to the interface's -1.
 */
package com.drarefen.epos.provider.place

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Place
import com.drarefen.epos.provider.IProvider
import kotlin.jvm.JvmStatic

class EPPlaceRequest {
    companion object {
        @JvmStatic
        fun getPlaces() = Factory.provide().getPlaces()

        @JvmStatic
        fun getPlace(placeOID: String) = Factory.provide().getPlace(placeOID)

        @JvmStatic
        fun createPlace(parentPlaceOID: String, type: String, label: String, metaData: String) =
            Factory.provide().createPlace(parentPlaceOID, type, label, metaData)

        @JvmStatic
        fun updatePlace(place: Place) = Factory.provide().updatePlace(place)

        @JvmStatic
        fun relocatePlace(placeOID: String, newParentPlaceOID: String) =
            Factory.provide().relocatePlace(placeOID, newParentPlaceOID)

        @JvmStatic
        fun deletePlace(placeOID: String) = Factory.provide().deletePlace(placeOID)

        /**
         * Both implementations are Kotlin objects, so choosing one creates nothing per call.
         */
        object Factory : IProvider<IPlaceRequest> {
            override fun provide(): IPlaceRequest {
                return if (EPOSAgent.isOffLine()) {
                    PlaceRequestOffline
                } else {
                    PlaceRequestOnline
                }
            }
        }
    }
}
