/*
 * Declares a city lookup by country code and name prefix, returning an Int.
 */
package com.drarefen.epos.provider.utils

interface UtilsRequest {

    fun getLocations(countryCode: String, prefix: String): Int
}
