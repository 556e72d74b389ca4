/*
 * Passes only successful responses with a body whose securityLevel contains expectedLevel,
 * case-sensitive; a substring suffices, so expected "B" passes "AB". A null body or level fails.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.SPSite
import io.reactivex.rxjava3.functions.Predicate
import retrofit2.Response

class SecurityLevelFilter(private val expectedLevel: String) : Predicate<Response<SPSite?>> {

    override fun test(spSiteResponse: Response<SPSite?>): Boolean {
        return spSiteResponse.body()?.let { spSite ->
            spSiteResponse.isSuccessful && spSite.securityLevel?.contains(expectedLevel, false)
            ?: false
        }
        ?: false
    }
}
