/*
 * Wraps the SDK's REST endpoints as RxJava Singles for one user session, leaving the user and site
 * model types to subclasses. Requests go through ApiRequests.retrofitResponseTransformer. Calls
 * whose results the app displays then write into the memory cache and call the API data listener
 * once the Single ends, whether it succeeded or failed. Startup in apiData first checks the
 * localized dictionary against a server checksum and only then fetches API info. Some device and
 * site actions go on to wait for a websocket event on SdkConfig.messageSubject and, on error,
 * confirm the outcome from freshly fetched server data. Subclasses supply userData and the three
 * Function hooks used by siteData, userDataAndSiteData and siteUpdatePrivacy.
 */
package com.lorvivik.protect.sdk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lorvivik.protect.sdk.model.MyfoxApiInfo;
import com.lorvivik.protect.sdk.model.MyfoxDeviceSettings;
import com.lorvivik.protect.sdk.model.MyfoxLorawanTestResult;
import com.lorvivik.protect.sdk.model.MyfoxPhoto;
import com.lorvivik.protect.sdk.model.MyfoxProfile;
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice;
import com.lorvivik.protect.sdk.model.LorvivikProtectItems;
import com.lorvivik.protect.sdk.model.LorvivikProtectSite;
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteUser;
import com.lorvivik.protect.sdk.model.LorvivikProtectTahomaScenario;
import com.lorvivik.protect.sdk.model.LorvivikProtectUserBase;
import com.lorvivik.protect.sdk.model.UpdaterDeviceSettings;
import com.lorvivik.protect.sdk.model.UpdaterGeofence;
import com.lorvivik.protect.sdk.model.UpdaterUser;
import com.lorvivik.protect.sdk.model.WebRtcSessionId;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAlarmStart;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamChangeMail;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDeviceAction;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDeviceInstall;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamGeofenceCheck;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamRegisterMobile;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamSendFeedback;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamSendGuestInvitation;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamTagInstall;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUpdatePrivacy;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUploadPhoto;
import com.lorvivik.protect.sdk.model.websocket.WsMsg;
import com.lorvivik.protect.sdk.model.websocket.WsMsgSitePrivacy;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Request;

/**
 * U and S are the user and site models that a subclass's userData and hooks produce; TAG labels
 * log lines.
 */
public abstract class ApiRequestsUser<U extends LorvivikProtectUserBase, S extends LorvivikProtectSite> {
    protected static final String TAG = "ApiRequestsUser";

    /**
     * When the cached dictionary is not obsolete, only the API info is fetched. Otherwise the
     * server checksum is fetched first, and the cached map is handed on only if that checksum
     * equals the one stored before this call. For example, stored "a" and remote "b" pass null, so
     * apiDataForChecksum downloads the dictionary again.
     */
    public Single<MyfoxApiInfo> apiData() {
        final String currentLocale = FileCacheDictionary.currentLocale();
        final Map<String, String> fileCachedLocalizedDictionary = FileCacheDictionary.loadFromFile(currentLocale);
        if (FileCacheDictionary.isObsolete(fileCachedLocalizedDictionary)) {
            // Must be read here, before checksum() is subscribed, because its success handler
            // replaces the stored value; reading it later would compare the remote checksum with
            // itself.
            final String storedChecksum = LorvivikProtect.getData().getDictionaryChecksum();
            return checksum(currentLocale).flatMap(checksum -> apiDataForChecksum(checksum.equals(storedChecksum) ? fileCachedLocalizedDictionary : null, currentLocale, checksum));
        }
        // Fresh cache: no checksum or dictionary request is made, and the API info is fetched and
        // cached, with the listener called after it ends.
        return LorvivikProtect.getApi().infoEndpoints.apiInfo()
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdateBase.setApiInfo())
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    private SingleSource<MyfoxApiInfo> apiDataForChecksum(Map<String, String> fileCachedLocalizedDictionary, String currentLocale, String remoteChecksum) {
        // The dictionary is downloaded again if the remote checksum is null or empty, or there is
        // no cached file for the locale (apiData passes none when the remote checksum differs
        // from the one held before checksum() stored it). The API info is requested only after
        // the download succeeds, so a failed download skips it.
        if (remoteChecksum == null || remoteChecksum.isEmpty() || !remoteChecksum.equals(LorvivikProtect.getData().getDictionaryChecksum()) || fileCachedLocalizedDictionary == null) { // checksum not matching or nothing in file
            return dictionary(currentLocale)
                    .flatMap(ApiRequests.chain(LorvivikProtect.getApi().infoEndpoints.apiInfo()
                            .compose(ApiRequests.retrofitResponseTransformer())
                            .doOnSuccess(MemoryCacheUpdateBase.setApiInfo())
                            .doAfterTerminate(MemoryCacheUpdate.callApiDataListener())));
        } else {
            // The cached map still matches the server checksum, so the same map is saved back for
            // the locale with a creation date put into it, and no download happens.
            FileCacheDictionary.putCreationDateAndSaveToCache(currentLocale, fileCachedLocalizedDictionary);
            return LorvivikProtect.getApi().infoEndpoints.apiInfo()
                    .compose(ApiRequests.retrofitResponseTransformer())
                    .doOnSuccess(MemoryCacheUpdateBase.setApiInfo())
                    .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
        }
    }

    /**
     * Asks for the dictionary checksum of this locale and client id and writes it to memory only
     * on success; apiData relies on that write coming after its own read of the old value.
     */
    protected Single<String> checksum(String localeString) {
        return LorvivikProtect.getApi().endpoints.checksum(localeString, SdkConfig.getClientId())
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdateBase.setDictionaryChecksum());
    }

    /**
     * The date and locale stamps are applied before both the asynchronous file save and the memory
     * update, so both copies carry them. A failed download fails the Single before anything is
     * saved.
     */
    protected Single<Map<String, String>> dictionary(String localeString) {
        return LorvivikProtect.getApi().endpoints.dictionary(localeString, SdkConfig.getClientId())
                .compose(ApiRequests.retrofitResponseTransformer())
                .map(FileCacheDictionary.DATE_STAMPER)
                .map(FileCacheDictionary.localeStamper(localeString))
                .doOnSuccess(FileCacheDictionary.saveAsync(localeString))
                .doOnSuccess(MemoryCacheUpdateBase.setDictionary());
    }

    /**
     * Subclass fetch of the current user. It is reused by userDataAndApiData, userDataAndSiteData,
     * the privacy fallback and the refetch after an alarm stop.
     */
    public abstract Single<U> userData();

    /**
     * flatMap subscribes to userData only after apiData succeeds, so an apiData error skips the
     * user request.
     */
    public Single<U> userDataAndApiData() {
        return apiData().flatMap(ApiRequests.chain(userData()));
    }

    /**
     * Maps the result of the users and devices requests to the site value that siteData emits.
     */
    abstract Function siteSelector(String siteId);

    /**
     * Users are fetched first, and devices only after users succeed; either error ends the Single.
     * Both calls update the cache before siteSelector runs.
     */
    public Single<S> siteData(String siteId) {
        return siteUsers(siteId).flatMap(ApiRequests.chain(siteDevices(siteId))).map(siteSelector(siteId));
    }

    /**
     * Receives the user from userData and must return a SingleSource, since its result feeds
     * flatMap.
     */
    abstract Function withSiteData(String siteId);

    public Single<U> userDataAndSiteData(String siteId) {
        return userData().flatMap(withSiteData(siteId));
    }

    /**
     * Turns fresh user data into the privacy message that siteUpdatePrivacy emits when the
     * websocket path fails, or throws when the site does not show the requested state.
     */
    abstract Function privacyMapper(String siteId, boolean active);

    /**
     * Subscribe to {@link WsMsgSitePrivacy} websocket events to catch request results, or model update that contains the site privacy setup.
     */
    @NonNull
    public Single<WsMsgSitePrivacy> siteUpdatePrivacy(String siteId, boolean activate) {
        // The API takes the state as the string "active" or "inactive".
        final String state = activate ? "active" : "inactive";
        // After the request, this waits up to 30 s for the first "site.privacy" websocket
        // message; unrelated messages do not restart the timer. onErrorResumeWith catches every
        // upstream error, including a failed HTTP request, and falls back to fresh user data
        // checked by privacyMapper.
        return LorvivikProtect.getApi().endpoints.updatePrivacy(siteId, new ApiParamUpdatePrivacy(state))
                .compose(ApiRequests.retrofitResponseTransformer())
                .flatMap(ApiRequests.chain(SdkConfig.messageSubject.filter(WsMsgPredicates.<WsMsgSitePrivacy>withKeyAndType("site.privacy", WsMsgSitePrivacy.class)).timeout(30, TimeUnit.SECONDS).firstOrError().cast(WsMsgSitePrivacy.class)))
                .onErrorResumeWith(userData().map(privacyMapper(siteId, activate)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Waits for the matching {@link WsMsg} websocket event after the device action.
     */
    @NonNull
    public Single<WsMsg> startDetectionTest(String siteId, String deviceId) {
        // The websocket wait starts only after the test_start action succeeds. With no
        // "detection.test.start" message within 30 s, the Single fails with a TimeoutException;
        // unlike siteUpdatePrivacy, there is no fallback check.
        return deviceAction(siteId, deviceId, "test_start")
                .flatMap(ApiRequests.chain(SdkConfig.messageSubject.filter(WsMsgPredicates.<WsMsg>withKeyAndType("detection.test.start", WsMsg.class)).timeout(30, TimeUnit.SECONDS).firstOrError().cast(WsMsg.class)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Waits for the matching {@link WsMsg} websocket event after the device action.
     */
    @NonNull
    public Single<WsMsg> stopDetectionTest(String siteId, String deviceId) {
        // Same flow as startDetectionTest, using "test_stop" and the "detection.test.stop"
        // message.
        return deviceAction(siteId, deviceId, "test_stop")
                .flatMap(ApiRequests.chain(SdkConfig.messageSubject.filter(WsMsgPredicates.<WsMsg>withKeyAndType("detection.test.stop", WsMsg.class)).timeout(30, TimeUnit.SECONDS).firstOrError().cast(WsMsg.class)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * On success the cache takes the sent UpdaterUser for the site without refetching the user;
     * the listener runs after success or error.
     */
    public Single<Object> updateUser(String siteId, UpdaterUser user) {
        return LorvivikProtect.getApi().endpoints.userUpdate(siteId, user)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.setUserData(siteId, user))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    // Site security related endpoints

    public Single<Object> siteStopAlarm(String siteId) {
        // retry(5) resubscribes to the whole chain above it, so errors allow up to 6 requests, and
        // invalidation and the cached alarm stop run only on the attempt that succeeds. delay
        // holds only the success for 2 s before userData fetches the new state; errors pass at
        // once.
        return LorvivikProtect.getApi().endpoints.stopAlarm(siteId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(ignore -> LorvivikProtect.getApi().invalidateApiData())
                .doOnSuccess(MemoryCacheUpdateBase.stopSiteAlarm(siteId))
                .retry(5)
                .delay(2, TimeUnit.SECONDS)
                .flatMap(ignore -> userData());
    }

    /**
     * Unlike siteStopAlarm, no memory cache update runs here; the state shown comes from the
     * userData refetch after 2 s.
     */
    public Single<Object> siteStopDomesticAlarm(String siteId, String code) {
        // invalidateApiData runs on every subscription, before any response. With retry(5)
        // it can run up to 6 times, unlike siteStopAlarm where it runs only on success.
        return LorvivikProtect.getApi().endpoints.stopDomesticAlarm(siteId, code)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSubscribe(ignore -> LorvivikProtect.getApi().invalidateApiData())
                .retry(5)
                .delay(2, TimeUnit.SECONDS)
                .flatMap(ignore -> userData());
    }

    /**
     * Sends the alarm state as given, with no retry, cache update or refetch.
     */
    public Single<Object> siteStartAlarm(String siteId, String alarmState) {
        return LorvivikProtect.getApi().endpoints.startAlarm(siteId, new ApiParamAlarmStart(alarmState))
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    /**
     * Stores the site's device list on success; siteData and the deviceUninstall fallback both go
     * through this.
     */
    public Single<LorvivikProtectItems<LorvivikProtectDevice>> siteDevices(String siteId) {
        return LorvivikProtect.getApi().endpoints.devices(siteId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdateBase.setDevices(siteId))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    /**
     * Stores the site's user list on success; siteData calls it before siteDevices.
     */
    public Single<LorvivikProtectItems<LorvivikProtectSiteUser>> siteUsers(String siteId) {
        return LorvivikProtect.getApi().endpoints.users(siteId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdateBase.setUsers(siteId))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    /**
     * Fetches one user of the site and merges it into the cache for that site.
     */
    public Single<LorvivikProtectSiteUser> siteUser(String siteId, String userId) {
        return LorvivikProtect.getApi().endpoints.getSiteUser(siteId, userId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.setUser(siteId))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    public Single<Object> triggerManualAlarm(String siteId) {
        return LorvivikProtect.getApi().endpoints.triggerManualAlarm(siteId)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    /**
     * The parameter receives, in order: the OS version, the email with the app version appended by
     * Utils, the device name, the fixed value "rate-us", and the comments.
     */
    public Single<Object> sendFeedback(String siteId, String email, String comments) {
        String longDescription = AndroidDeviceUtils.Companion.getDeviceOsVersion();
        String version = Utils.appendAppVersion(email);
        String registeredDeviceName = Utils.getDeviceName();
        ApiParamSendFeedback apiParamSendFeedback = new ApiParamSendFeedback(longDescription, version, registeredDeviceName, "rate-us", comments);
        return LorvivikProtect.getApi().endpoints.sendFeedback(siteId, apiParamSendFeedback)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    /**
     * The geofence check goes through the generic user action endpoint with the params as given.
     */
    public Single<Object> geofenceCheck(String siteId, String userId, ApiParamGeofenceCheck params) {
        return LorvivikProtect.getApi().endpoints.userAction(siteId, userId, params)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> location(String siteId, String userId, UpdaterGeofence params) {
        // The UpdaterGeofence is sent as the map from toMap, not as the object itself.
        return LorvivikProtect.getApi().endpoints.location(siteId, userId, params.toMap()).compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> sendBatteryChanged(String siteId, String deviceId) {
        // After the battery_changed action succeeds, the cache marks the device as not testing and
        // its battery level as "pending".
        return deviceAction(siteId, deviceId, "battery_changed")
                .doOnSuccess(MemoryCacheUpdateBase.setDeviceTestingUpdated(siteId, deviceId, false))
                .doOnSuccess(MemoryCacheUpdateBase.setBatteryLevelState(siteId, deviceId, "pending"))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    public Single<Object> sendActivation(String email) {
        // Goes through the authenticated SSO endpoints rather than the main API, with the email
        // wrapped in ApiParamChangeMail.
        return LorvivikProtect.getApi().authenticatedSsoEndpoints.changeMailAddress(new ApiParamChangeMail(email))
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> registerMobile(String siteId, String branding, String deviceTokenId) {

        // unregisterMobile takes its phone id from the same Utils.getPhoneId call.
        String phoneId = Utils.getPhoneId();

        ApiParamRegisterMobile apiParamRegisterMobile = new ApiParamRegisterMobile(deviceTokenId, phoneId);
        // Any exception in this block, such as a missing package, a null versionName or a null
        // branding, is logged. Because the four app fields are assigned only at the end, all of
        // them then stay unset, and the request is still sent.
        try {
            PackageManager packageManager = SdkConfig.getAppContext().getPackageManager();            //Get details of the application from the package manager
            PackageInfo packageInfo = packageManager.getPackageInfo(SdkConfig.getAppContext().getPackageName(), 0);
            String appVersion = packageInfo.versionName;
            // Example: "2.4.1-rc3" becomes "2.4.1"; a name without '-' is kept whole.
            if (appVersion.contains("-")) {
                // keep only the part before the first '-'
                appVersion = appVersion.substring(0, appVersion.indexOf('-'));
            }
            int appBuildVersion = packageInfo.versionCode;
            // Checked on the untrimmed packageInfo.versionName, so "2.4.1-MULTI" gives "Multi".
            // The match is case-sensitive.
            String appVariant = packageInfo.versionName.contains("MULTI") ? "Multi" : "Prod";

            // Removes every occurrence of "brand"; for example, "brandX" becomes "X".
            String brand = branding.replace("brand", "");
            apiParamRegisterMobile.version_app = appVersion;
            // The build code is sent as a decimal string.
            apiParamRegisterMobile.buildcode_app = appBuildVersion + "";
            apiParamRegisterMobile.app_variant = appVariant;
            apiParamRegisterMobile.branding_app = brand;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get app info " + e);
        }

        // The OS, codec, watch and hardware fields are filled outside the try, so they are sent
        // even when reading the package info failed.
        AndroidDeviceUtils.Companion deviceUtils = AndroidDeviceUtils.Companion;
        apiParamRegisterMobile.version_os = deviceUtils.getDeviceOsVersion();
        apiParamRegisterMobile.av1_codec = deviceUtils.getEncoder(AndroidDeviceUtils.CodecUtils.VideoType.AV1);
        apiParamRegisterMobile.h264_codec = deviceUtils.getEncoder(AndroidDeviceUtils.CodecUtils.VideoType.H264);
        apiParamRegisterMobile.hevc_codec = deviceUtils.getEncoder(AndroidDeviceUtils.CodecUtils.VideoType.HEVC);
        apiParamRegisterMobile.vp8_codec = deviceUtils.getEncoder(AndroidDeviceUtils.CodecUtils.VideoType.VP8);
        apiParamRegisterMobile.vp9_codec = deviceUtils.getEncoder(AndroidDeviceUtils.CodecUtils.VideoType.VP9);
        apiParamRegisterMobile.has_watch = deviceUtils.hasWearDevicePaired();
        apiParamRegisterMobile.model = deviceUtils.getDeviceModel();
        apiParamRegisterMobile.manufacturer = deviceUtils.getDeviceManufacturer();
        apiParamRegisterMobile.soc_model = deviceUtils.getSOCModel();
        apiParamRegisterMobile.soc_manufacturer = deviceUtils.getSOCManufacturer();

        return LorvivikProtect.getApi().endpoints.registerMobile(siteId, apiParamRegisterMobile)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> unregisterMobile(String siteId) {
        String phoneId = Utils.getPhoneId();
        return LorvivikProtect.getApi().endpoints.unregisterMobile(siteId, phoneId)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    /**
     * On success the cache adds the invited user with the given profiles to the site; the listener
     * runs afterwards either way.
     */
    public Single<LorvivikProtectSiteUser> sendGuestInvitation(@NonNull String siteId, @NonNull String participantEmail, List<MyfoxProfile> profiles, String timeZone) {
        ApiParamSendGuestInvitation param = new ApiParamSendGuestInvitation(profiles, siteId, participantEmail, timeZone);
        return LorvivikProtect.getApi().endpoints.sendGuestInvitation(param)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.addUserSiteData(siteId, profiles))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    public Single<Object> deviceReboot(String siteId, String deviceId) {
        return LorvivikProtect.getApi().endpoints.deviceReboot(siteId, deviceId).compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> deviceInstall(String siteId, String deviceId, String appToken, int status) {
        return LorvivikProtect.getApi().endpoints.deviceInstall(siteId, deviceId, new ApiParamDeviceInstall(appToken, status)).compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> deviceUninstall(String siteId, String deviceId) {
        // Any error from the request, the websocket wait or the 30 s timeout triggers a fresh
        // device list. The uninstall counts as done (emitting 0) when the device is gone, and
        // fails with TimeoutException when it is still listed; a failed list request also fails
        // the Single.
        return LorvivikProtect.getApi().endpoints.deviceUninstall(siteId, deviceId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .flatMap(ApiRequests.chain(SdkConfig.messageSubject.filter(WsMsgPredicates.withKey("device.uninstall.ok")).timeout(30, TimeUnit.SECONDS).firstOrError()))
                .cast(Object.class)
                .onErrorResumeWith(siteDevices(siteId).map(devices -> {
                    for (LorvivikProtectDevice device : devices.getItems()) {
                        if (device.getDeviceId().equals(deviceId)) {
                            throw new TimeoutException();
                        }
                    }
                    return 0;
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<Object> tagInstall(String siteId, String tagId, String appToken, int status) {
        return LorvivikProtect.getApi().endpoints.tagInstall(siteId, tagId, new ApiParamTagInstall(appToken, status)).compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> startTagCalibration(String siteId, String tagId) {
        return LorvivikProtect.getApi().endpoints.startTagCalibration(siteId, tagId).compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> stopDeviceInstall(String siteId, String deviceId) {
        return LorvivikProtect.getApi().endpoints.stopDeviceInstall(siteId, deviceId).compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> deviceChangeSettings(String siteId, String deviceId, UpdaterDeviceSettings params) {
        // buildParamsForUpdate turns the updater's map into the request body, while the cache
        // receives the original params on success.
        HashMap<String, Object> map = MyfoxDeviceSettings.buildParamsForUpdate(params.toMap());
        return LorvivikProtect.getApi().endpoints.deviceChangeSetting(siteId, deviceId, map)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdateBase.setDeviceSettings(siteId, deviceId, params))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    /**
     * Shared by startDetectionTest, stopDetectionTest and sendBatteryChanged, with the action
     * string wrapped in ApiParamDeviceAction.
     */
    public Single<Object> deviceAction(String siteId, String deviceId, String action) {
        return LorvivikProtect.getApi().endpoints.deviceAction(siteId, deviceId, new ApiParamDeviceAction(action))
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    /**
     * Same body as deviceAction, sent to the WebRTC endpoint, which answers with a list of session
     * ids.
     */
    public Single<LorvivikProtectItems<WebRtcSessionId>> deviceActionWebRtc(String siteId, String deviceId, String action) {
        return LorvivikProtect.getApi().endpoints.deviceActionWebRtc(siteId, deviceId, new ApiParamDeviceAction(action))
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> sirenPlaySound(String siteId, String deviceId, String key) {
        return LorvivikProtect.getApi().endpoints.sirenPlaySound(siteId, deviceId, key)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    /**
     * startDiagnosis, extendDiagnosis and stopDiagnosis each send one site-level request with no
     * cache update.
     */
    public Single<Object> startDiagnosis(String siteId) {
        return LorvivikProtect.getApi().endpoints.startDiagnosis(siteId)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> extendDiagnosis(String siteId) {
        return LorvivikProtect.getApi().endpoints.extendDiagnosis(siteId)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> stopDiagnosis(String siteId) {
        return LorvivikProtect.getApi().endpoints.stopDiagnosis(siteId)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> tahomaScenario(String siteId, String scenarioId, List<LorvivikProtectTahomaScenario> params) {
        return LorvivikProtect.getApi().endpoints.tahomaScenario(siteId, scenarioId, params)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    /**
     * Retrofit's Call.request() only builds the request, so nothing is sent. The URL is returned
     * after AuthInterceptor.withAccessToken has processed the request, and a null or empty path
     * gives null.
     */
    public String getPhotoUrl(String path) {
        if (!TextUtils.isEmpty(path)) {
            Request request = LorvivikProtect.getApi().endpoints.photo(path).request();
            request = AuthInterceptor.withAccessToken(request);
            return request.url().toString();
        }
        return null;
    }

    public Single<MyfoxPhoto> uploadPhoto(String photo) {
        return LorvivikProtect.getApi().endpoints.uploadPhoto(new ApiParamUploadPhoto(photo))
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    /**
     * Both LoRaWAN calls pass only the site id; this one returns a MyfoxLorawanTestResult.
     */
    public Single<MyfoxLorawanTestResult> checkLorawanCoverage(@NonNull String siteId) {
        return LorvivikProtect.getApi().endpoints.checkLorawanCoverage(siteId)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> performLorawanCoverage(@NonNull String siteId) {
        return LorvivikProtect.getApi().endpoints.performLorawanCoverage(siteId)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

}
