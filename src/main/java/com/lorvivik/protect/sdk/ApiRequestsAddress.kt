/*
 * Fetches a verified address for the given address string through addressEndpoints, unwrapped by
 * ApiRequests.retrofitResponseTransformer, without setting any scheduler.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.AddressResponse
import io.reactivex.rxjava3.core.Single

class ApiRequestsAddress {
    fun getVerifiedAddress(address: String): Single<AddressResponse> {
        return LorvivikProtect.getApi().addressEndpoints.getVerifiedAddress(address)
            .compose(ApiRequests.retrofitResponseTransformer())
    }
}
