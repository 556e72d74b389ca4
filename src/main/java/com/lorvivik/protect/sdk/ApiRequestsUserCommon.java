/*
 * Wraps the user-facing REST operations for sites, devices, alarms, users, accounts and
 * dictionaries into RxJava Singles. Most methods call an endpoint on LorvivikProtect.getApi() and
 * pass it through handleRetrofitResponse, which turns the Retrofit reply into either a result or
 * an error. Methods that change server state then patch the in-memory cache through
 * MemoryCacheUpdate on success and notify the data listener once the Single ends, whether it
 * succeeded or failed. Device uninstall, privacy and security-level changes also wait up to 30
 * seconds for a matching websocket message. If that wait or the request fails, they re-read server
 * data to decide the outcome.
 */
package com.lorvivik.protect.sdk;

import android.text.TextUtils;

import com.lorvivik.protect.sdk.model.HkpDeviceBehavior;
import com.lorvivik.protect.sdk.model.MyfoxDeviceCompatibility;
import com.lorvivik.protect.sdk.model.MyfoxDeviceSettings;
import com.lorvivik.protect.sdk.model.MyfoxLorawanTestResult;
import com.lorvivik.protect.sdk.model.MyfoxPhoto;
import com.lorvivik.protect.sdk.model.MyfoxProfile;
import com.lorvivik.protect.sdk.model.Nullable;
import com.lorvivik.protect.sdk.model.LorvivikLegalDoc;
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice;
import com.lorvivik.protect.sdk.model.LorvivikProtectItems;
import com.lorvivik.protect.sdk.model.LorvivikProtectSite;
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteEvent;
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteEventFilters;
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteUser;
import com.lorvivik.protect.sdk.model.LorvivikProtectUserBase;
import com.lorvivik.protect.sdk.model.UpdaterDeviceSettings;
import com.lorvivik.protect.sdk.model.UpdaterHkpDeviceBehavior;
import com.lorvivik.protect.sdk.model.UpdaterSite;
import com.lorvivik.protect.sdk.model.UpdaterSiteUser;
import com.lorvivik.protect.sdk.model.UpdaterUser;
import com.lorvivik.protect.sdk.model.WebRtcSessionId;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAlarmStart;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAlexaPasscode;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamChangeMail;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDeviceAction;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDeviceActionWithDuration;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDeviceInstall;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamGeofenceCheck;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamRegisterMobile;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamSendFeedback;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamSendGuestInvitation;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamSendPassword;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamTagInstall;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUpdatePassword;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUpdatePrivacy;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUpdateSecurityLevel;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUploadPhoto;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUserAction;
import com.lorvivik.protect.sdk.model.websocket.WsMsg;
import com.lorvivik.protect.sdk.model.websocket.WsMsgSitePrivacy;
import com.lorvivik.protect.sdk.model.websocket.WsMsgSiteSecurityLevel;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Abstract base for user and site requests, generic over the concrete user and site types. It
 * builds on inherited helpers such as userData, siteDevices, dictionary and the three-argument
 * deviceAction, and on the Func builders used in its chains.
 */
abstract class ApiRequestsUserCommon<U extends LorvivikProtectUserBase, S extends LorvivikProtectSite> extends ApiRequestsUser<U, S> {

    /**
     * Reads legal documents from the authenticated SSO endpoints, passing the version through
     * unchanged; no cache is touched.
     */
    public Single<List<LorvivikLegalDoc>> legalDocs(Integer version) {
        return LorvivikProtect.getApi().authenticatedSSOEndpoints.legalDocs(version)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }


    /**
     * Sends the given document identifiers to the SSO endpoint to sign them and emits the list the
     * server returns.
     */
    public Single<List<LorvivikLegalDoc>> signLegalDocs(List<String> legalDocuments) {
        return LorvivikProtect.getApi().authenticatedSSOEndpoints.signLegalDocs(legalDocuments)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    /**
     * List all devices compatible for a site
     *
     * @param siteId ID of site
     */
    public Single<LorvivikProtectItems<MyfoxDeviceCompatibility>> siteDevicesCompatible(String siteId) {
        // Read-only query: nothing is written to the memory cache and no listener is notified.
        return LorvivikProtect.getApi().endpoints.devicesCompatible(siteId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    /**
     * Get user data and list all sites
     *
     * @param updateSiteId ID of site
     * @return {@link Single} object with {@link LorvivikProtectUserBase} object
     * @see LorvivikProtectUserBase
     */
    @Override
    public Single<U> userDataAndSiteData(String updateSiteId) {
        // The site step runs only after userData succeeds, because flatMap subscribes to the
        // function's Single with the user result. If userData fails, the site load never starts
        // and the error reaches the caller.
        return userData().flatMap(userDataAndSiteDataFunc(updateSiteId));
    }

    /**
     * Update site data
     *
     * @param siteId ID of site
     * @param data   {@link UpdaterSite} object
     */
    public Single<Object> updateSite(String siteId, UpdaterSite data) {
        // The same UpdaterSite is both serialised for the request and applied to the cache on
        // success, so the cache only changes the fields that were sent. doOnSuccess runs only when
        // the server accepts. doAfterTerminate runs on success and on error, so listeners are
        // notified either way.
        HashMap<String, Object> params = data.toMap();
        return LorvivikProtect.getApi().endpoints.updateSite(siteId, params)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSuccess(MemoryCacheUpdate.setSiteData(siteId, data))
                .doAfterTerminate(MemoryCacheUpdate.<Object>callApiDataListener());
    }

    /**
     * Delete a site
     *
     * @param siteId ID of site
     */
    public Single<Object> deleteSite(String siteId) {
        // The site is dropped from the memory cache only after the server confirms the delete; a
        // failed delete leaves it cached.
        return LorvivikProtect.getApi().endpoints.deleteSite(siteId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSuccess(MemoryCacheUpdate.<Object>removeSite(siteId))
                .doAfterTerminate(MemoryCacheUpdate.<Object>callApiDataListener());
    }

    /**
     * Delete a user from a site
     *
     * @param siteId ID of site
     * @param userId ID of user to remove
     */
    public Single<Object> deleteUserSite(String siteId, String userId) {
        // Removes the site-user link from the cache only on success; the listener still fires
        // after a failure.
        return LorvivikProtect.getApi().endpoints.deleteUserSite(siteId, userId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSuccess(MemoryCacheUpdate.<Object>removeUserSite(siteId, userId))
                .doAfterTerminate(MemoryCacheUpdate.<Object>callApiDataListener());
    }

    /**
     * Changes the behavior of a device
     *
     * @param siteId   ID of site
     * @param deviceId ID of device
     * @param data     {@link UpdaterHkpDeviceBehavior} object
     */
    public Single<Object> deviceChangeBehavior(String siteId, String deviceId,
                                               UpdaterHkpDeviceBehavior data) {
        // The flat updater map is reshaped by HkpDeviceBehavior.buildParamsForUpdate before
        // sending. It goes to the same deviceChangeSetting endpoint that settings updates use, and
        // the cache is patched through MemoryCacheUpdateBase rather than MemoryCacheUpdate.
        HashMap<String, Object> params = HkpDeviceBehavior.buildParamsForUpdate(data.toMap());
        return LorvivikProtect.getApi().endpoints.deviceChangeSetting(siteId, deviceId, params)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSuccess(MemoryCacheUpdateBase.setDeviceBehavior(siteId, deviceId, data))
                .doAfterTerminate(MemoryCacheUpdate.<Object>callApiDataListener());
    }

    /**
     * Search history for a site
     *
     * @param siteId  ID of site
     * @param filters filters to apply to search
     */
    public Single<LorvivikProtectItems<LorvivikProtectSiteEvent>> siteHistory(
            String siteId, LorvivikProtectSiteEventFilters filters) {
        // The filter object becomes a map of request parameters; the matching events are returned
        // as-is and not cached.
        return LorvivikProtect.getApi().endpoints.history(siteId, filters.toMap())
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    /**
     * Set user's passcode for Alexa skill
     *
     * @param siteId   ID of site
     * @param password Passcode value
     */
    public Single<Object> alexaPasscode(String siteId, String password) {
        // The passcode travels in the request body inside ApiParamAlexaPasscode; the cache is not
        // updated.
        return LorvivikProtect.getApi().endpoints.alexaPasscode(siteId, new ApiParamAlexaPasscode(password))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    /**
     * Set user's default site for Alexa skill
     *
     * @param siteId ID of new default site
     * @param userId ID of user to change
     */
    public Single<Object> updateAlexaDefaultSite(String siteId, String userId) {
        // Sends the fixed user action "alexaSelect" on the given site. On success, the cached user
        // gets its Alexa selected site set to that same siteId, so the cache mirrors the new
        // default without a refetch.
        return LorvivikProtect.getApi().endpoints.userAction(siteId, userId, new ApiParamUserAction("alexaSelect"))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSuccess(MemoryCacheUpdate.setUserData(userId, new UpdaterUser().setAlexaSelectedSiteId(siteId)))
                .doAfterTerminate(MemoryCacheUpdate.<Object>callApiDataListener());
    }

    /**
     * Send a WebRTC action to a device
     *
     * @param siteId   ID of site
     * @param deviceId ID of device
     * @param action   action to send
     */
    @Override
    public Single<LorvivikProtectItems<WebRtcSessionId>> deviceActionWebRtc(String siteId, String deviceId, String action) {
        // Returns the session ID items produced by the server; no cache change and no thread
        // switching is applied here.
        return LorvivikProtect.getApi().endpoints.deviceActionWebRtc(siteId, deviceId, new ApiParamDeviceAction(action))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    /**
     * Send an action with a duration to a device
     *
     * @param siteId      ID of site
     * @param deviceId    ID of device
     * @param action      action to send
     * @param param_value duration
     */
    public Single<Object> deviceAction(String siteId, String deviceId, String action, int param_value) {
        // The action name and its duration (param_value) are sent together in one
        // ApiParamDeviceActionWithDuration body.
        return LorvivikProtect.getApi().endpoints.deviceAction(siteId, deviceId, new ApiParamDeviceActionWithDuration(action, param_value))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    /**
     * Uses the same settings endpoint and parameter reshaping as deviceChangeSettings, but leaves
     * the memory cache untouched. It also switches threads itself: work subscribes on the io
     * scheduler and results arrive on the Android main thread.
     */
    public Single<Object> deviceChangeRepeater(String siteId, String deviceId,
                                               UpdaterDeviceSettings data) {
        HashMap<String, Object> params = MyfoxDeviceSettings.buildParamsForUpdate(data.toMap());
        return LorvivikProtect.getApi().endpoints.deviceChangeSetting(siteId, deviceId, params)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Change the values of some device settings
     *
     * @param siteId   ID of site
     * @param deviceId ID of device
     * @param data     {@link UpdaterDeviceSettings} object
     */
    @Override
    public Single<Object> deviceChangeSettings(String siteId, String deviceId,
                                               UpdaterDeviceSettings data) {
        // Reshapes the updater map with MyfoxDeviceSettings.buildParamsForUpdate, then patches the
        // cached device settings with the original updater on success.
        HashMap<String, Object> params = MyfoxDeviceSettings.buildParamsForUpdate(data.toMap());
        return LorvivikProtect.getApi().endpoints.deviceChangeSetting(siteId, deviceId, params)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSuccess(MemoryCacheUpdate.<Object>setDeviceSettings(siteId, deviceId, data))
                .doAfterTerminate(MemoryCacheUpdate.<Object>callApiDataListener());
    }

    /**
     * Create association between alarm panel and a controllable device
     *
     * @param siteId   ID of site
     * @param deviceId ID of device
     */
    @Override
    public Single<Object> deviceInstall(String siteId, String deviceId, String type, int param_value) {
        // Type and numeric value are wrapped in ApiParamDeviceInstall; the result is passed back
        // without touching the cache.
        return LorvivikProtect.getApi().endpoints.deviceInstall(siteId, deviceId, new ApiParamDeviceInstall(type, param_value))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> tagInstall(String siteId, String deviceId, String type, int param_value) {
        // Same shape as deviceInstall but sent to the tag install endpoint in an
        // ApiParamTagInstall body.
        return LorvivikProtect.getApi().endpoints.tagInstall(siteId, deviceId, new ApiParamTagInstall(type, param_value))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> stopDeviceInstall(String siteId, String param_value) {
        // param_value is handed to the endpoint as a raw string, with no parameter wrapper object.
        return LorvivikProtect.getApi().endpoints.stopDeviceInstall(siteId, param_value)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    /**
     * Removes the association between the alarm panel and the controllable device
     *
     * @param siteId   ID of site
     * @param deviceId ID of device
     */
    @Override
    public Single<Object> deviceUninstall(String siteId, String deviceId) {
        // A REST success is not treated as done. chain then waits for the first websocket message
        // keyed "device.uninstall.ok", with a 30-second timeout. Any error along the way switches
        // to the siteDevices fallback, which is only subscribed after such an error: a REST
        // failure, the timeout, or a socket error.
        return LorvivikProtect.getApi().endpoints.deviceUninstall(siteId, deviceId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .flatMap(ApiRequests.<Object>chain(LorvivikProtect.getWebSocketObservable().timeout(30, TimeUnit.SECONDS)
                        .filter(RxWebSocket.filterKey("device.uninstall.ok")).firstOrError()))
                .cast(Object.class).onErrorResumeNext(siteDevices(siteId).map(new Function<LorvivikProtectItems<LorvivikProtectDevice>, Object>() {
                    @Override
                    public Object apply(LorvivikProtectItems<LorvivikProtectDevice> devices) throws Exception {
                        // Device still listed: the uninstall did not complete
                        for (LorvivikProtectDevice d : devices.getItems()) {
                            // Fallback decision: if the refreshed list still holds this deviceId,
                            // the caller receives a TimeoutException. For example, after a
                            // 30-second timeout with the device still listed, the Single fails; if
                            // the device is gone, it succeeds.
                            if (d.getDeviceId().equals(deviceId)) {
                                throw new TimeoutException();
                            }
                        }
                        // The value 0 is only a success marker for Single<Object>; callers get no
                        // device data from it.
                        return 0;
                    }
                })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Plain variant: the REST reply alone decides success. There is no websocket wait, no fallback
     * device check and no cache update, but it runs on io and delivers on the main thread.
     */
    public Single<Object> simpleDeviceUninstall(String siteId, String deviceId) {
        return LorvivikProtect.getApi().endpoints.deviceUninstall(siteId, deviceId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sound the siren
     *
     * @param siteId   ID of site
     * @param deviceId ID of device
     * @param sound    sound to play
     */
    @Override
    public Single<Object> sirenPlaySound(String siteId, String deviceId, String sound) {
        // The sound name is passed straight to the endpoint; nothing is cached.
        return LorvivikProtect.getApi().endpoints.sirenPlaySound(siteId, deviceId, sound)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> startTagCalibration(String siteId, String deviceId) {
        // Starts tag calibration with a single call and returns the server reply unchanged.
        return LorvivikProtect.getApi().endpoints.startTagCalibration(siteId, deviceId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    /**
     * Stop site alarm
     *
     * @param siteId ID of site
     */
    @Override
    public Single<Object> siteStopAlarm(String siteId) {
        // Both doOnSubscribe steps sit upstream of retry(5), so each of the up to six attempts
        // invalidates API data and marks the alarm stopped in the cache before the request is
        // sent. After success, delay holds the result for 2 seconds. flatMap then reloads
        // userData, so the emitted value is refreshed user data, not the stop reply.
        return LorvivikProtect.getApi().endpoints.stopAlarm(siteId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Clears cached API data so that the userData call at the end of the chain
                        // fetches fresh state.
                        LorvivikProtect.getApi().invalidateApiData();
                    }
                })
                .doOnSubscribe(MemoryCacheUpdate.<Object>stopSiteAlarm(siteId))
                .retry(5).delay(2, TimeUnit.SECONDS)
                .flatMap(new Function<Object, Single<U>>() {
                    @Override
                    public Single<U> apply(@NonNull Object o) throws Exception {
                        return userData();
                    }
                });
    }

    @Override
    public Single<Object> siteStopDomesticAlarm(String siteId, String domesticPanelId) {
        // Same retry, delay and refresh pattern as siteStopAlarm, but no local alarm state is
        // changed in the cache before the request.
        return LorvivikProtect.getApi().endpoints.stopDomesticAlarm(siteId, domesticPanelId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        LorvivikProtect.getApi().invalidateApiData();
                    }
                })
                .retry(5).delay(2, TimeUnit.SECONDS)
                .flatMap(new Function<Object, Single<U>>() {
                    @Override
                    public Single<U> apply(@NonNull Object o) throws Exception {
                        return userData();
                    }
                });
    }

    /**
     * Start site alarm
     *
     * @param siteId ID of site
     */
    @Override
    public Single<Object> siteStartAlarm(String siteId, String value) {
        // The caller's value is sent unchanged inside ApiParamAlarmStart.
        return LorvivikProtect.getApi().endpoints.startAlarm(siteId, new ApiParamAlarmStart(value))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    /**
     * Manually trigger the alarm
     *
     * @param siteId ID of site
     */
    @Override
    public Single<Object> triggerManualAlarm(String siteId) {
        // Single request with no cache side effects; the reply is returned as
        // handleRetrofitResponse produces it.
        return LorvivikProtect.getApi().endpoints.triggerManualAlarm(siteId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    /**
     * Update privacy mode
     */
    @Override
    public Single<WsMsgSitePrivacy> siteUpdatePrivacy(final String siteId, final boolean enable) {
        // The boolean maps to the server's strings: true gives "active", false gives "inactive".
        String value = (enable ? "active" : "inactive");
        // After the REST call succeeds, waits up to 30 seconds for a "site.privacy" message of
        // type WsMsgSitePrivacy. On any error, userData is reloaded and siteUpdatePrivacyFunc
        // builds the result from it using the requested siteId and flag.
        return LorvivikProtect.getApi().endpoints.updatePrivacy(siteId, new ApiParamUpdatePrivacy(value))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .flatMap(ApiRequests.<WsMsgSitePrivacy>chain(LorvivikProtect.getWebSocketObservable().timeout(30, TimeUnit.SECONDS)
                        .filter(RxWebSocket.filterKeyClass("site.privacy", WsMsgSitePrivacy.class)).firstOrError()
                        .cast(WsMsgSitePrivacy.class)))
                .onErrorResumeNext(userData().map(siteUpdatePrivacyFunc(siteId, enable)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Update the security level of a site
     */
    public Single<WsMsgSiteSecurityLevel> siteUpdateSecurityLevel(String siteId, String value) {
        // Either a change or a scheduled change counts as confirmation of the new security level.
        final String[] filterKeys = {"security.level.change", "security.level.scheduled"};
        // merge subscribes to the request and the websocket at the same time, so a confirmation
        // that arrives before the HTTP reply is not lost. The 30-second timeout applies only to
        // the websocket stream. Either source failing sends the chain to the userData fallback.
        return Observable.merge(
                LorvivikProtect.getApi().endpoints.updateSecurityLevel(siteId, new ApiParamUpdateSecurityLevel(value))
                        .compose(LorvivikProtect.getApi().handleRetrofitResponse()).map(new Function<Object, WsMsg>() {
                    @Override
                    public WsMsg apply(@NonNull Object o) throws Exception {
                        // Maps the REST reply to a plain WsMsg only so both merged sources share
                        // one type; the following filter keeps only WsMsgSiteSecurityLevel
                        // messages with one of the two keys.
                        return new WsMsg();
                    }
                }).toObservable(), LorvivikProtect.getWebSocketObservable().timeout(30, TimeUnit.SECONDS))
                .filter(RxWebSocket.filterKeysClass(WsMsgSiteSecurityLevel.class, filterKeys))
                .cast(WsMsgSiteSecurityLevel.class).firstOrError()
                .onErrorResumeNext(userData().map(siteUpdateSecurityLevelFunc(siteId, value)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Notify that a device battery was replaced
     *
     * @param siteId ID of site
     * @param hubId  ID of device
     */
    @Override
    public Single<Object> sendBatteryChanged(String siteId, String hubId) {
        // The hub ID is used unchanged as the target device of the battery action.
        String commberId = hubId;
        // Sends "battery_changed" through the three-argument deviceAction. On success, the cache
        // marks the device's testing flag false and its battery level state "pending", and the
        // listener fires after either outcome.
        return deviceAction(siteId, commberId, "battery_changed")
                .doOnSuccess(MemoryCacheUpdate.<Object>setDeviceTestingUpdated(siteId, commberId, false))
                .doOnSuccess(MemoryCacheUpdate.<Object>setBatteryLevelState(siteId, commberId, "pending"))
                .doAfterTerminate(MemoryCacheUpdate.<Object>callApiDataListener());
    }

    @Override
    public Single<Object> startDiagnosis(String siteId) {
        // Starts a site diagnosis; the reply is returned without any cache change.
        return LorvivikProtect.getApi().endpoints.startDiagnosis(siteId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> extendDiagnosis(String siteId) {
        // Extends a running diagnosis with one request; no state is kept here between start,
        // extend and stop.
        return LorvivikProtect.getApi().endpoints.extendDiagnosis(siteId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> stopDiagnosis(String siteId) {
        // Stops the diagnosis; like start and extend, it leaves the memory cache alone.
        return LorvivikProtect.getApi().endpoints.stopDiagnosis(siteId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> geofenceCheck(String siteId, String userId, ApiParamGeofenceCheck body) {
        // Uses the generic userAction endpoint with the caller's ready-made ApiParamGeofenceCheck
        // body.
        return LorvivikProtect.getApi().endpoints.userAction(siteId, userId, body)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<MyfoxLorawanTestResult> checkLorawanCoverage(String hubDeviceId) {
        // Coverage is queried by hub device ID only, with no site ID.
        return LorvivikProtect.getApi().endpoints.checkLorawanCoverage(hubDeviceId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> performLorawanCoverage(String hubDeviceId) {
        // Asks the hub to run a coverage measurement; the result is read separately through
        // checkLorawanCoverage.
        return LorvivikProtect.getApi().endpoints.performLorawanCoverage(hubDeviceId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> updateUser(String userId, UpdaterUser data) {
        // The cached user is patched with the same updater on success, and listeners are notified
        // after success or failure.
        return LorvivikProtect.getApi().endpoints.userUpdate(userId, data.toMap())
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSuccess(MemoryCacheUpdate.<Object>setUserData(userId, data))
                .doAfterTerminate(MemoryCacheUpdate.<Object>callApiDataListener());
    }

    public Single<Object> userUpdatePassword(String userId, String oldPassword, String password) {
        // The client ID travels with the old and new passwords; no cache entry changes.
        return LorvivikProtect.getApi().endpoints.userUpdatePassword(userId,
                new ApiParamUpdatePassword(oldPassword, password), LorvivikProtect.getClientId())
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    public Single<Object> sendPassword(String email) {
        // Uses the endpointsSso set rather than authenticatedSSOEndpoints, and passes the client
        // ID with the email.
        return LorvivikProtect.getApi().endpointsSso.sendPassword(new ApiParamSendPassword(email), LorvivikProtect.getClientId())
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    public Single<Object> changeMailAddress(String email) {
        // Sends the new address to the authenticated SSO endpoint; the cached user is not changed
        // here.
        return LorvivikProtect.getApi().authenticatedSSOEndpoints.changeMailAddress(new ApiParamChangeMail(email))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<MyfoxPhoto> uploadPhoto(String photo) {
        // Uploads the photo string and returns the resulting MyfoxPhoto as the server describes
        // it.
        return LorvivikProtect.getApi().endpoints.uploadPhoto(new ApiParamUploadPhoto(photo))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> registerMobile(String userId, String packageName, String pushToken) {
        // OS version, app version and phone ID are read at call time. The phone ID must match the
        // one later sent by unregisterMobile.
        String version = Utils.getAndroidVersion();
        String appVersion = Utils.getAppVersion(packageName);
        String phoneId = Utils.getPhoneId();
        // Platform is fixed to "android", and the final constructor flag is always true for this
        // registration.
        ApiParamRegisterMobile params = new ApiParamRegisterMobile("android", pushToken, version, appVersion, phoneId, true);
        return LorvivikProtect.getApi().endpoints.registerMobile(userId, params)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> unregisterMobile(String userId) {
        // Unregisters by the same phone ID that registerMobile sent, so a changed ID would leave
        // the old registration in place.
        String androidId = Utils.getPhoneId();
        return LorvivikProtect.getApi().endpoints.unregisterMobile(userId, androidId)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> updateSiteUser(String siteId, String userId, UpdaterSiteUser data) {
        // Patches the cached site-user entry, keyed by userId and siteId, on success and notifies
        // listeners after either outcome.
        return LorvivikProtect.getApi().endpoints.updateSiteUser(siteId, userId, data.toMap())
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSuccess(MemoryCacheUpdate.<Object>setUserSiteData(userId, siteId, data))
                .doAfterTerminate(MemoryCacheUpdate.<Object>callApiDataListener());
    }

    @Override
    public String getPhotoUrl(String photoUid) {
        // Retrofit's request() builds the photo request without sending it. The request is cloned
        // with the access token attached, and only the resulting URL string is returned, so
        // nothing goes over the network here.
        return AuthInterceptor.cloneRequestWithAccessToken(LorvivikProtect.getApi().endpoints.photo(photoUid).request())
                .url().toString();
    }

    @Override
    public Single<Object> sendFeedback(String userId, String packageName, String message) {
		// Gathers OS version, app version and device name at call time to describe the sender.
		String version = Utils.getAndroidVersion();
        String appVersion = Utils.getAppVersion(packageName);
        String deviceName = Utils.getDeviceName();
        // The feedback category is always "rate-us", whatever the message.
        ApiParamSendFeedback params = new ApiParamSendFeedback(version, appVersion, deviceName, "rate-us", message);
        return LorvivikProtect.getApi().endpoints.sendFeedback(userId, params)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<Object> sendActivation(String email) {
        // Reuses the changeMailAddress SSO endpoint with the same email wrapper as
        // changeMailAddress above.
        return LorvivikProtect.getApi().authenticatedSSOEndpoints.changeMailAddress(new ApiParamChangeMail(email))
                .compose(LorvivikProtect.getApi().handleRetrofitResponse());
    }

    @Override
    public Single<LorvivikProtectSiteUser> sendGuestInvitation(String siteId, String locale, List<MyfoxProfile> profiles,
                                                            @Nullable String message) {
        // The site, locale, profiles and optional message all go in one
        // ApiParamSendGuestInvitation body.
        ApiParamSendGuestInvitation params = new ApiParamSendGuestInvitation(profiles, siteId, locale, message);
        // On success, the invited profiles are added as site users in the cache for that site, and
        // the listener fires afterwards.
        return LorvivikProtect.getApi().endpoints.sendGuestInvitation(params)
                .compose(LorvivikProtect.getApi().handleRetrofitResponse())
                .doOnSuccess(MemoryCacheUpdate.<LorvivikProtectSiteUser>addUserSiteData(siteId, profiles))
                .doAfterTerminate(MemoryCacheUpdate.<LorvivikProtectSiteUser>callApiDataListener());
    }

    public Single<Map<String, String>> dictionaryDefaultLocale() {
        // Fetches the dictionary for the locale the device reports right now.
        return dictionary(FileCacheDictionary.getDeviceLocale());
    }

    /**
     * Obtain updated dictionary if device locale changed from last fetch
     *
     * @param tag {@link String} to identify dictionary callback {@link ApiCallback}
     */
    public void updateDictionaryOnLocaleChanged(final String tag) {
        // Compares the device's current locale with the locale of the cached dictionary to decide
        // whether a refetch is needed.
        String deviceLocale = FileCacheDictionary.getDeviceLocale();
        String cachelocale = LorvivikProtect.getData().getDictionaryLocale();

        // A fetch happens only when the locales differ and a dictionary locale is already cached.
        // For example, device "fr" against cache "en" triggers a fetch; an empty cached locale
        // never does.
        if (!TextUtils.equals(deviceLocale, cachelocale) && !cachelocale.isEmpty()) {
            MyfoxLog.d("ApiRequestsUser", "New dictionary locale to fetch: " + deviceLocale);

            // Fire-and-forget: the result goes to an ApiCallback identified by the caller's tag,
            // and the subscription is not kept or returned.
            dictionary(deviceLocale)
                    .subscribe(new ApiCallback<Map<String, String>>() {
                        @Override
                        public String getTag() {
                            return tag;
                        }
                    });
        }
    }
}
