/*
 * Issues automation and security-scenario requests for a site's devices through
 * automationEndpoints, each as a Single subscribed on a new thread and observed on the Android
 * main thread. Most methods are plain pass-throughs via ApiRequests.retrofitResponseTransformer.
 * deviceInfo also updates the memory cache, and updateSecurityScenario pairs the HTTP update from
 * simpleUpdateSecurityScenario with a websocket result read from SdkConfig.messageSubject. The
 * SecurityScenarioTrigger value selects both the endpoint and the expected message types, so the
 * two when blocks must stay in step.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.WsMsgPredicates.withAnyKeyAndType
import com.lorvivik.protect.datamodel.api.parameter.ApiParamPatchScenarioAction
import com.lorvivik.protect.datamodel.api.parameter.IoKey2WIsJoined
import com.lorvivik.protect.datamodel.dto.enums.SecurityScenarioTrigger
import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.datamodel.dto.services.AutomationScan
import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.lorvivik.protect.datamodel.dto.services.Identify
import com.lorvivik.protect.datamodel.dto.services.IoKey2wSharing
import com.lorvivik.protect.datamodel.dto.services.IoLightControl
import com.lorvivik.protect.datamodel.dto.services.SecurityScenario
import com.lorvivik.protect.sdk.model.websocket.WsMsgScenarioChangeActivation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import retrofit2.Response

class ApiRequestsAutomation {
    fun deviceInfo(
        siteId: String,
        deviceId: String,
        deviceInfo: DeviceInfo,
    ): Single<Any> {
        // Because doOnSuccess comes after observeOn, the cache update runs on the main thread and
        // only when the request succeeds; it stores the deviceInfo that was sent, not anything
        // from the response. MemoryCacheUpdateBase.updateDeviceInfo builds the consumer when this
        // method is called, before anything subscribes.
        return LorvivikProtect.getApi().automationEndpoints.deviceInfo(siteId, deviceId, deviceInfo)
            .compose(ApiRequests.retrofitResponseTransformer())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(
                MemoryCacheUpdateBase.updateDeviceInfo(
                    siteId,
                    deviceId,
                    deviceInfo
                )
            )
    }

    /**
     * identify, lightControl, ioKey2wSharing, automationScan and ioKey2wIsJoined differ only in
     * endpoint and parameter types; none of them updates the cache or waits for a websocket
     * message.
     */
    fun identify(siteId: String, deviceId: String, params: Identify): Single<Any> {
        return LorvivikProtect.getApi().automationEndpoints.identify(siteId, deviceId, params)
            .compose(ApiRequests.retrofitResponseTransformer())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes only siteId, and the reply is typed as a list of Device interfaces.
     */
    fun getDataModelDeviceScenarios(siteId: String): Single<List<Device>> {
        return LorvivikProtect.getApi().automationEndpoints.dataModelDeviceScenarios(siteId)
            .compose(ApiRequests.retrofitResponseTransformer())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun lightControl(siteId: String, deviceId: String, params: IoLightControl): Single<Any> {
        return LorvivikProtect.getApi().automationEndpoints.lightControl(siteId, deviceId, params)
            .compose(ApiRequests.retrofitResponseTransformer())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun ioKey2wSharing(siteId: String, deviceId: String, params: IoKey2wSharing): Single<Any> {
        return LorvivikProtect.getApi().automationEndpoints.ioKey2wSharing(siteId, deviceId, params)
            .compose(ApiRequests.retrofitResponseTransformer())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun automationScan(siteId: String, deviceId: String, params: AutomationScan): Single<Any> {
        return LorvivikProtect.getApi().automationEndpoints.automationScan(siteId, deviceId, params)
            .compose(ApiRequests.retrofitResponseTransformer())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Passes no parameter object beyond the ids, and the reply is typed as IoKey2WIsJoined rather
     * than Any.
     */
    fun ioKey2wIsJoined(siteId: String, deviceId: String): Single<IoKey2WIsJoined> {
        return LorvivikProtect.getApi().automationEndpoints.ioKey2wIsJoined(siteId, deviceId)
            .compose(ApiRequests.retrofitResponseTransformer())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Resolves with the first success or fail message for the scenario's trigger, so a server-side
     * failure arrives as a value, not as an error, and callers must read the message type. For
     * example, trigger Arm accepts only device.security_scenario.arm.success and
     * device.security_scenario.arm.fail.
     */
    fun updateSecurityScenario(
        siteId: String,
        deviceId: String,
        securityScenario: SecurityScenario,
    ): Single<WsMsgScenarioChangeActivation> {

        val scenarioUpdate = simpleUpdateSecurityScenario(siteId, deviceId, securityScenario)
        // The 10-second timeout comes before each filter, so it measures the gap between any
        // messages on the subject: unrelated traffic keeps it alive, and silence errors with
        // TimeoutException.
        val messageTimeout = SdkConfig.messageSubject.timeout(10, TimeUnit.SECONDS)
        // Built eagerly but cold, so nothing subscribes to the subject until this Single is itself
        // subscribed.
        val scenarioUpdateWsResponse =
            when (securityScenario.trigger) {
                SecurityScenarioTrigger.Arm -> messageTimeout.filter(withAnyKeyAndType(WsMsgScenarioChangeActivation::class.java, "device.security_scenario.arm.success", "device.security_scenario.arm.fail"))
                SecurityScenarioTrigger.Partial -> messageTimeout.filter(withAnyKeyAndType(WsMsgScenarioChangeActivation::class.java, "device.security_scenario.partial.success", "device.security_scenario.partial.fail"))
                SecurityScenarioTrigger.Disarm -> messageTimeout.filter(withAnyKeyAndType(WsMsgScenarioChangeActivation::class.java, "device.security_scenario.disarm.success", "device.security_scenario.disarm.fail"))
                SecurityScenarioTrigger.Alarm -> messageTimeout.filter(withAnyKeyAndType(WsMsgScenarioChangeActivation::class.java, "device.security_scenario.alarm.success", "device.security_scenario.alarm.fail"))
                SecurityScenarioTrigger.Smoke -> messageTimeout.filter(withAnyKeyAndType(WsMsgScenarioChangeActivation::class.java, "device.security_scenario.smoke.success", "device.security_scenario.smoke.fail"))
                SecurityScenarioTrigger.Sos -> messageTimeout.filter(withAnyKeyAndType(WsMsgScenarioChangeActivation::class.java, "device.security_scenario.sos.success", "device.security_scenario.sos.fail"))
                // Without a trigger the emitted Throwable fails the cast below
                null -> Observable.just<Any>(Throwable())
            }
                .firstOrError()
                .cast(WsMsgScenarioChangeActivation::class.java)

        // The update Single runs first, and its success is handed to ApiRequests.chain, which is
        // given the websocket Single; an update error skips the websocket wait entirely.
        return scenarioUpdate.flatMap(ApiRequests.chain(scenarioUpdateWsResponse))
    }

    /**
     * Picks one of six trigger-specific endpoints and sends the same siteId, deviceId and scenario
     * body to each; no websocket message is awaited here.
     */
    fun simpleUpdateSecurityScenario(
        siteId: String,
        deviceId: String,
        securityScenario: SecurityScenario,
    ): Single<Any> {
        return when(securityScenario.trigger) {
            SecurityScenarioTrigger.Arm -> LorvivikProtect.getApi().automationEndpoints.updateScenarioArm(siteId, deviceId, securityScenario)
            SecurityScenarioTrigger.Partial -> LorvivikProtect.getApi().automationEndpoints.updateScenarioPartial(siteId, deviceId, securityScenario)
            SecurityScenarioTrigger.Disarm -> LorvivikProtect.getApi().automationEndpoints.updateScenarioDisarm(siteId, deviceId, securityScenario)
            SecurityScenarioTrigger.Alarm -> LorvivikProtect.getApi().automationEndpoints.updateScenarioAlarm(siteId, deviceId, securityScenario)
            SecurityScenarioTrigger.Smoke -> LorvivikProtect.getApi().automationEndpoints.updateScenarioSmoke(siteId, deviceId, securityScenario)
            SecurityScenarioTrigger.Sos -> LorvivikProtect.getApi().automationEndpoints.updateScenarioSos(siteId, deviceId, securityScenario)
            // A null trigger yields an immediate NullPointerException error instead of a request,
            // typed as Response<Any> so every branch shares the compose call.
            null -> Single.error<Response<Any>>(NullPointerException())
        }.compose(ApiRequests.retrofitResponseTransformer())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the update methods, this takes a non-null trigger and no deviceId, so the when needs
     * no null branch, and it sends the whole scenarioActions list in a single call.
     */
    fun patchDevicesScenario(
        siteId: String,
        trigger: SecurityScenarioTrigger,
        scenarioActions: List<ApiParamPatchScenarioAction>,
    ): Single<Any> {
        return when (trigger) {
            SecurityScenarioTrigger.Arm -> LorvivikProtect.getApi().automationEndpoints.patchDevicesScenarioArm(siteId, scenarioActions)
            SecurityScenarioTrigger.Partial -> LorvivikProtect.getApi().automationEndpoints.patchDevicesScenarioPartial(siteId, scenarioActions)
            SecurityScenarioTrigger.Disarm -> LorvivikProtect.getApi().automationEndpoints.patchDevicesScenarioDisarm(siteId, scenarioActions)
            SecurityScenarioTrigger.Alarm -> LorvivikProtect.getApi().automationEndpoints.patchDevicesScenarioAlarm(siteId, scenarioActions)
            SecurityScenarioTrigger.Smoke -> LorvivikProtect.getApi().automationEndpoints.patchDevicesScenarioSmoke(siteId, scenarioActions)
            SecurityScenarioTrigger.Sos -> LorvivikProtect.getApi().automationEndpoints.patchDevicesScenarioSos(siteId, scenarioActions)
        }.compose(ApiRequests.retrofitResponseTransformer())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
