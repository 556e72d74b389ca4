/*
 * Declares a Retrofit search call that looks up addresses matching free text and asks for five
 * results unless the caller passes another limit.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.AddressResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

internal interface ApiEndpointsAddress {
    @GET("/search")
    fun getVerifiedAddress(
            @Query("q") address: String,
            @Query("limit") limit: Int = 5
    ): Single<Response<AddressResponse>>
}
