/*
 * Holds a nullable site name and site id; update copies each non-null field of the argument onto
 * this one and returns this so calls can chain.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SiteInfo( @Json(name = "name") var name: String? = null,
                @Json(name = "site_id") var siteId: String? = null,
) {
        fun update(siteinfo: SiteInfo?): SiteInfo {
                siteinfo?.let {
                        it.name?.let { value -> name = value }
                        it.siteId?.let { value -> siteId = value }
                }
                return this
        }
}
