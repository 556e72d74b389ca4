/*
 * Triggers a doorlock over REST and resolves with the matching websocket confirmation, running on
 * the io scheduler and delivering on the main thread.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.WsMsgPredicates.withAnyKeyAndType
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDoorlockTrigger
import com.lorvivik.protect.sdk.model.websocket.WsMsg
import com.lorvivik.protect.sdk.model.websocket.WsMsgDoorlockTrigger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ApiRequestsAccess {
    fun accessTrigger(
        siteId: String,
        deviceId: String,
        type: ApiParamDoorlockTrigger
    ): Single<WsMsgDoorlockTrigger> {
        // The HTTP reply is mapped through EmptyWsMsgMapper and cast to WsMsg so it can pass
        // through the same filter as websocket messages; a failed request errors the whole result.
        val triggerRequest =
            LorvivikProtect.getApi().endpoints.accessTrigger(siteId, deviceId, type)
                .compose(ApiRequests.retrofitResponseTransformer())
                .map(EmptyWsMsgMapper.INSTANCE).cast(WsMsg::class.java).toObservable()
        // Errors with TimeoutException after 10 seconds without any message on the subject,
        // matching or not; once one item passes the filter, firstOrError disposes both sources.
        val triggerMessage =
            SdkConfig.messageSubject.timeout(10, TimeUnit.SECONDS)
        // The result is the first websocket message confirming the trigger
        return Observable.merge(triggerRequest, triggerMessage)
            .filter(withAnyKeyAndType(WsMsgDoorlockTrigger::class.java, "device.doorlock_triggered"))
            .cast(WsMsgDoorlockTrigger::class.java)
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
