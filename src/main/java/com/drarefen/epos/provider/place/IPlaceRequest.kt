/*
 * Contract for place requests; every method defaults to returning -1, so an implementation
 * overrides only the operations it supports and the others report -1.
 */
package com.drarefen.epos.provider.place

import com.drarefen.epos.models.Place

interface IPlaceRequest {
    fun getPlaces(): Int {
        return -1
    }

    fun getPlace(placeOID: String): Int {
        return -1
    }

    fun createPlace(parentPlaceOID: String, type: String, label: String, metaData: String): Int {
        return -1
    }

    fun updatePlace(place: Place): Int {
        return -1
    }

    fun relocatePlace(placeOID: String, newParentPlaceOID: String): Int {
        return -1
    }

    fun deletePlace(placeOID: String): Int {
        return -1
    }
}
