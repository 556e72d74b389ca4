/*
 * Predicate that matches a site by exact siteId equality, for use with filter or find.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.LorvivikProtectSite

class SiteIdFilter(val siteId: String) : (LorvivikProtectSite) -> Boolean {
    override fun invoke(site: LorvivikProtectSite): Boolean {
        return site.siteId == siteId
    }
}
