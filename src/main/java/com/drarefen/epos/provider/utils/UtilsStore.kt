/*
 * Implements the city lookup as a single GET request built from fixed path segments plus both
 * arguments.
 */
package com.drarefen.epos.provider.utils

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object UtilsStore : UtilsRequest {

    override fun getLocations(countryCode: String, prefix: String): Int {
        // For example, "PT" and "Li" give the path utils/location/countries/PT/cities/Li, and
        // send() supplies the Int.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("utils", "location", "countries", countryCode, "cities", prefix)
            .send()
    }
}
