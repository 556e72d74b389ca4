/*
 * Sends place operations to the setup/places endpoints through EPRequestBuilder and returns the
 * Int from send() unchanged. Each method builds one request: reads for the list or a single place,
 * a POST that creates a child under a parent, a PUT for updates or relocation, and a DELETE.
 */
package com.drarefen.epos.provider.place

import com.drarefen.epos.models.Place
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

internal object PlaceRequestOnline : IPlaceRequest {
    /**
     * No method is set here, so the builder's default method is used for the list fetch, as it is
     * in getPlace.
     */
    override fun getPlaces(): Int {
        return EPRequestBuilder.create()
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "places")
            .send()
    }

    override fun getPlace(placeOID: String): Int {
        return EPRequestBuilder.create()
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "places", placeOID)
            .send()
    }

    override fun createPlace(
        parentPlaceOID: String,
        type: String,
        label: String,
        metaData: String
    ): Int {
        // The body holds type, label and metadata, while the parent's OID is carried in the URL
        // path rather than the body.
        val params = JSONObject()
        params.apply {
            put("type", type)
            put("label", label)
            put("metadata", metaData)
        }

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "places", parentPlaceOID, "subPlaces")
            .setPostData(params)
            .send()
    }

    override fun updatePlace(place: Place): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "places", place.placeOID)
            .setPostData(place.toJSON())
            .send()
    }

    override fun relocatePlace(placeOID: String, newParentPlaceOID: String): Int {
        // Both OIDs travel in the path, and no header or body is set.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "places", placeOID, "parent", newParentPlaceOID)
            .send()
    }

    override fun deletePlace(placeOID: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("setup", "places", placeOID)
            .setPostData(null as String?)
            .send()
    }
}
