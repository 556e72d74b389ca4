/*
 * Declares Retrofit calls that need an authenticated session: token introspection, reading and
 * signing legal documents, reading and changing user data, and deleting the account. Each returns
 * a Single of the raw Response, so an HTTP error status arrives as a value to inspect rather than
 * as an error.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.AuthTokenInfoResponse
import com.lorvivik.protect.sdk.model.LorvivikLegalDoc
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamChangeMail
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamCreateAccount
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamPassword
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

internal interface ApiAuthenticatedSSOEndpoints {

    @GET("/oauth/oauth/v2/tokeninfo")
    fun checkTokenInfo(): Single<Response<AuthTokenInfoResponse>>

    @POST("/legal-docs/v1/document/sign")
    fun signLegalDocs(
            @Body legalDocIds: List<String>
    ): Single<Response<List<LorvivikLegalDoc>>>

    /**
     * A null signatureRequired leaves the query parameter out entirely.
     */
    @GET("/legal-docs/v1/document/current")
    fun userLegalDocs(
            @Query("signature_required") signatureRequired: Int? = null
    ): Single<Response<List<LorvivikLegalDoc>>>

    @GET("/api/users")
    fun getUserData(): Single<Response<ApiParamCreateAccount>>

    @PATCH("/api/users")
    fun changeMailAddress(
            @Body params: ApiParamChangeMail
    ): Single<Response<Any>>

    @HTTP(method = "DELETE", path = "/api/users", hasBody = true)
    fun deleteAccount(
            @Body password: ApiParamPassword,
            @Header("client-id") clientId: String,
    ): Single<Response<Any>>
}
