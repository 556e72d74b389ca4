/*
 * Wraps three endpointsTahoma calls from the shared LorvivikProtect API as Single results, each
 * passed through ApiRequests.retrofitResponseTransformer. Nothing here runs login before the other
 * calls or sets a scheduler, so call order and threading are left to the caller.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.tahoma.TahomaActionGroup
import com.lorvivik.protect.sdk.model.tahoma.TahomaExecutionResponse
import io.reactivex.rxjava3.core.Single

class ApiRequestTahoma {
    fun login(accessToken: String): Single<Any> = LorvivikProtect.getApi().endpointsTahoma.login(accessToken)
        .compose(ApiRequests.retrofitResponseTransformer())

    fun getActionGroupCollection(): Single<List<TahomaActionGroup>> =
        LorvivikProtect.getApi().endpointsTahoma.getActionGroups().compose(ApiRequests.retrofitResponseTransformer())

    fun executeActionGroup(oid: String): Single<TahomaExecutionResponse> =
        LorvivikProtect.getApi().endpointsTahoma.execScenario(oid)
            .compose(ApiRequests.retrofitResponseTransformer())
}
