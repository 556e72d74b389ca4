/*
 * Site requests. waitSecurityLevel polls the raw site response until a filter accepts it.
 * dataModelDevices writes the device list into the memory cache and then notifies the data
 * listener. deleteDevice reuses dataModelDevices, so the cache is refreshed after a delete before
 * the list is checked for the removed id.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.sdk.model.SPSite
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDeviceProvisioning
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import java.util.concurrent.TimeUnit

/**
 * Site requests of the v4 API: the site, its data-model devices and their provisioning.
 */
class ApiRequestsSite {

    fun site(siteId: String): Single<SPSite> {
        return LorvivikProtect.getApi().siteEndpoints.getSiteV4(siteId)
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    /**
     * Polls the site every [POLL_DELAY_S] seconds until its security level contains [level].
     */
    fun waitSecurityLevel(siteId: String, level: String): Single<SPSite> {
        // repeatWhen subscribes again POLL_DELAY_S seconds after each response completes.
        // firstOrError ends the loop at the first response SecurityLevelFilter accepts. Responses
        // are not passed through retrofitResponseTransformer here. There is no timeout in this
        // chain, so polling goes on until a response passes or the subscriber disposes.
        return LorvivikProtect.getApi().siteEndpoints.getSiteV4(siteId)
            .repeatWhen { completed -> completed.delay(POLL_DELAY_S, TimeUnit.SECONDS) }
            .map { @Suppress("UNCHECKED_CAST") (it as Response<SPSite?>) }
            .filter(SecurityLevelFilter(level))
            .firstOrError()
            .map { it.body()!! }
    }

    /**
     * doOnSuccess stores the list for the site before it is emitted. doAfterTerminate notifies the
     * listener after either success or failure.
     */
    fun dataModelDevices(siteId: String): Single<List<Device>> {
        return LorvivikProtect.getApi().siteEndpoints.dataModelDevices(siteId)
            .compose(ApiRequests.retrofitResponseTransformer())
            .doOnSuccess(MemoryCacheUpdateBase.setDataModelDevices(siteId))
            .doAfterTerminate(MemoryCacheUpdateBase.callApiDataListener())
    }

    /**
     * Succeeds once the reloaded device list no longer holds [deviceId]; fails with
     * ApiExceptionTimeout while it still does.
     */
    fun deleteDevice(siteId: String, deviceId: String): Single<Any> {
        // The reload runs only after the delete succeeds. DeviceIdCheck then looks for deviceId in
        // the fresh list.
        return LorvivikProtect.getApi().siteEndpoints.deleteDevice(siteId, deviceId)
            .compose(ApiRequests.retrofitResponseTransformer())
            .flatMap { dataModelDevices(siteId) }
            .map(DeviceIdCheck(deviceId))
    }

    fun deviceProvisioning(siteId: String, deviceDefinition: String, params: ApiParamDeviceProvisioning): Single<Any> {
        return LorvivikProtect.getApi().siteEndpoints.postDeviceProvisioning(siteId, deviceDefinition, params)
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    companion object {
        /**
         * Worked number: ten polls wait 20 seconds, plus the time of the requests.
         */
        private const val POLL_DELAY_S = 2L
    }
}
