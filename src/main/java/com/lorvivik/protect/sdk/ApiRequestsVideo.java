/*
 * Builds RxJava Singles for camera and video-device actions: gate or latch trigger, visit answer,
 * timeline events and sequences, QR code, clip export, light measurement, snapshots, the sound
 * recording setting, light and shutter toggles, and stream start. Confirmations come from
 * websocket messages matched by key and type, and sometimes by site and device. Their timeouts run
 * from 5 to 120 seconds and end the Single with an error. Timeline loads merge server results into
 * per-device lists held by LorvivikProtect.getData() and write them back there. Some pipelines
 * subscribe on the io scheduler and deliver on the Android main thread; the others run on the
 * subscriber's thread.
 */
package com.lorvivik.protect.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateUtils;
import android.util.Log;

import com.lorvivik.protect.sdk.model.MyfoxDeviceSettings;
import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineSequence;
import com.lorvivik.protect.sdk.model.LorvivikMediaEvent;
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAccessTrigger;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAnswerCall;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamGenerateQrCode;
import com.lorvivik.protect.sdk.model.websocket.WsMsg;
import com.lorvivik.protect.sdk.model.websocket.WsMsgAmbientLightMeasured;
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceSettingChange;
import com.lorvivik.protect.sdk.model.websocket.WsMsgDeviceVAddon;
import com.lorvivik.protect.sdk.model.websocket.WsMsgSnapshotReady;
import com.lorvivik.protect.sdk.model.websocket.WsMsgStreamReady;
import com.lorvivik.protect.sdk.model.websocket.WsMsgVideoDownloadReady;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Video-device requests. Several pair a REST call with the first matching message from
 * SdkConfig.messageSubject, so the REST failure and the websocket wait both end the
 * returned Single.
 */
public class ApiRequestsVideo {

    /**
     * Lance la requête d'ouverture du portail ou de la gâche
     * Souscrire avant d'envoyer la requête au websocket pour ne pas rater la réponse.
     */
    public Single<WsMsgDeviceVAddon> accessTrigger(String siteId, String deviceId, String accessType) {
        // Any accessType other than "gate" selects the latch keys, including unknown values.
        // accessType must not be null, because equals is called on it. Either pair accepts a
        // trigger reported from the monitor or from the mobile.
        String[] keys = (accessType.equals("gate")) ? new String[]{
                "device.gate_triggered_from_monitor",
                "device.gate_triggered_from_mobile"
        } : new String[]{
                "device.latch_triggered_from_monitor",
                "device.latch_triggered_from_mobile"
        };
        // The REST success is mapped to a bare WsMsg only so it can share the merged stream; the
        // type filter and cast below decide what ends the Single, while a REST error ends it at
        // once. The 5-second timeout covers the whole message stream, so any websocket message,
        // matching or not, restarts the wait, and 5 seconds of silence ends the Single with a
        // TimeoutException.
        return Observable
                .merge(LorvivikProtect
                                .getApi().endpoints
                                .accessTrigger(siteId, deviceId, new ApiParamAccessTrigger(accessType))
                                .compose(ApiRequests.retrofitResponseTransformer())
                                .map(_nil -> new WsMsg())
                                .toObservable(),
                        SdkConfig.messageSubject.timeout(5, TimeUnit.SECONDS))
                .filter(WsMsgPredicates.withAnyKeyAndType(WsMsgDeviceVAddon.class, keys))
                .cast(WsMsgDeviceVAddon.class)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the visit id to the device and returns the transformed REST result, without waiting
     * for a websocket message or switching threads.
     */
    public Single<Object> answerVisit(final String siteId,
                                      final String deviceId,
                                      final String visitId) {
        return LorvivikProtect
                .getApi().endpoints
                .answerVisit(siteId, deviceId, new ApiParamAnswerCall(visitId))
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    /**
     * Loads timeline events between from and to, both in epoch milliseconds, and emits the
     * device's merged cached list.
     */
    public Single<List<MyfoxTimelineEvent>> events(final LorvivikProtectDeviceVideo device,
                                                   final long from,
                                                   final long to) {
        // The conversion truncates toward zero, so 1,999 ms becomes 1 s.
        long fromInSeconds = TimeUnit.SECONDS.convert(from, TimeUnit.MILLISECONDS);
        long toInSeconds = TimeUnit.SECONDS.convert(to, TimeUnit.MILLISECONDS);
        // Captured before the request. It is the cached list for the device or a fresh empty list,
        // and it serves both as the early result and as the merge base below.
        List<MyfoxTimelineEvent> currentEventList = LorvivikProtect.getData().getCameraEvents(device.getDeviceId());
        Date date = new Date(from);
        // By De Morgan this returns the cache only when from is not today and the same Date is
        // already recorded, so today's range is always fetched and an earlier day only once. Date
        // equality compares exact milliseconds, so from values a minute apart count as different
        // entries here.
        if (!(DateUtils.isToday(from) || !ApiRequestsVideoHelper.INSTANCE.getAlreadyLoadedEventsDays().contains(date))) {
            return Single.just(currentEventList);
        } else {
            // Recorded before the request starts, so a second call with the same past from returns
            // the cache instead of sending a duplicate request.
            ApiRequestsVideoHelper.INSTANCE.getAlreadyLoadedEventsDays().add(date);
        }
        // Server events go through the displayable filter, are merged into the captured list,
        // sorted and purged for the device, then replace the cached entry. On error the Date is
        // removed, so a later call fetches that range again.
        return LorvivikProtect.getApi().videoEndpoints
                .cameraEvents(device.getSiteId(), device.getDeviceId(),
                        "all", fromInSeconds, toInSeconds)
                .compose(ApiRequests.retrofitResponseTransformer())
                .map(TimelineEventFilters.displayableFilter)
                .map(TimelineEventFilters.mergeEvents(currentEventList))
                .map(TimelineEventFilters.sortEvents())
                .map(TimelineEventFilters.purgeOldEvents(device))
                .doOnSuccess(events -> LorvivikProtect.getData().getCamerasEvents().put(device.getDeviceId(), events))
                .doOnError(throwable -> ApiRequestsVideoHelper.INSTANCE.getAlreadyLoadedEventsDays().remove(date));
    }

    /**
     * Generate QRCode from its content
     */
    public Single<Bitmap> generateQrCode(final String siteId,
                                         final String deviceType,
                                         final String deviceWifiPassword) {
        // The response body is decoded into a Bitmap. If decodeStream returns null for undecodable
        // bytes, RxJava's map ends the Single with a NullPointerException.
        return LorvivikProtect
                .getApi().endpoints
                .generateQrCode(siteId, new ApiParamGenerateQrCode(deviceType, deviceWifiPassword))
                .compose(ApiRequests.retrofitResponseTransformer())
                .map(apiResult -> BitmapFactory.decodeStream(apiResult.byteStream()));
    }

    /**
     * Asks the camera for a clip of duration seconds from date (epoch seconds) and waits, at most
     * two minutes, for the websocket message that gives its download url.
     */
    public Single<WsMsg> cameraVideoExportWs(String siteId, String deviceId, long date, long duration) {
        // The websocket wait is subscribed only when flatMap runs, after the REST call succeeds,
        // so its two-minute timer starts then. A REST failure ends the Single without listening.
        // Messages are matched by key and type and by this site and device.
        return LorvivikProtect.getApi().endpoints
                .cameraVideoExport(siteId, deviceId, date, duration)
                .compose(ApiRequests.retrofitResponseTransformer())
                .flatMap(ApiRequests.chain(SdkConfig.messageSubject
                        .filter(WsMsgPredicates.withKeyAndType("videoexportready", WsMsgVideoDownloadReady.class))
                        .filter(WsMsgPredicates.withSiteAndDevice(siteId, deviceId))
                        .timeout(120, TimeUnit.SECONDS)
                        .firstOrError()));
    }

    /**
     * Requests an ambient light reading and waits up to 60 seconds for a message keyed
     * "ambient.light.level", not filtered by site or device. The cast throws ClassCastException if
     * the first matching message is of another WsMsg type.
     */
    public Single<WsMsgAmbientLightMeasured> measureLight(String siteId,
                                                          String deviceId) {
        return LorvivikProtect.getApi().user.deviceAction(siteId, deviceId, "measure_ambient_light")
                .flatMap(ApiRequests.chain(
                        SdkConfig.messageSubject
                                .filter(WsMsgPredicates.withKey("ambient.light.level"))
                                .timeout(60, TimeUnit.SECONDS)
                                .firstOrError()))
                .cast(WsMsgAmbientLightMeasured.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the device's media events from the video endpoints, with no caching and no thread
     * switch.
     */
    public Single<List<LorvivikMediaEvent>> mediaEvents(final String siteId,
                                                     final String deviceId) {
        return LorvivikProtect
                .getApi().videoEndpoints
                .mediaEvents(siteId, deviceId)
                .compose(ApiRequests.retrofitResponseTransformer());
    }

    /**
     * Emits whether the device holds a valid snapshot after the call, fetching a new one only when
     * needed. It calls the api data listener after either success or failure.
     */
    public Single<Boolean> requestSnapshot(LorvivikProtectDeviceVideo device) {
        if (device.isLastSnapshotValid() || device.isRequestingSnapshot()) {
            // prevents querying the backend, while the same device is requesting a snapshot url.
            Log.v("ApiRequestsVideo", "Getting snapshot for " + device.getDeviceId() + " from cache");
            // While another request is in flight this can emit false, because the cached validity
            // is returned instead of waiting for that request.
            return Single.just(device.isLastSnapshotValid());
        } else {
            Log.v("ApiRequestsVideo", "Getting snapshot for " + device.getDeviceId() + " from api");
        }
        // Set when the Single is subscribed. The success, error and dispose callbacks below
        // clear it.
        // refreshSnapshotUrl emits only after both the REST call and the "snapshotready" message.
        // Its first URL is fetched without a token.
        return refreshSnapshotUrl(device)
                .firstOrError()
                .flatMap((url) -> LorvivikProtect.getApi().noTokenEndpoints
                        .getSnapshot(url))
                .compose(ApiRequests.retrofitResponseTransformer())
                .map(apiResult -> BitmapFactory.decodeStream(apiResult.byteStream()))
                .doOnSuccess((snapshot) -> {
                    // Saved before the map below reads isLastSnapshotValid, so the emitted value
                    // reflects the new image.
                    device.saveSnapshot(snapshot);
                    device.setRequestingSnapshot(false);
                })
                .doOnError(throwable -> device.setRequestingSnapshot(false))
                .map(__ -> device.isLastSnapshotValid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener())
                .doOnSubscribe(d -> device.setRequestingSnapshot(true))
                .doOnDispose(() -> device.setRequestingSnapshot(false));
    }

    public Single<Object> setSoundRecordingEnabled(boolean enabled,
                                                   final String siteId,
                                                   final String deviceId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sound_recording_enabled", enabled);
        // buildParamsForUpdate returns the map that is actually posted, which replaces the raw one
        // built above.
        params = MyfoxDeviceSettings.buildParamsForUpdate(params);
        // After the setting REST call succeeds, waits up to 30 seconds for any
        // "device.setting.change" message, not filtered by site or device, and emits it as Object.
        return LorvivikProtect
                .getApi().endpoints
                .deviceChangeSetting(siteId, deviceId, params)
                .compose(ApiRequests.retrofitResponseTransformer())
                .flatMap(ApiRequests.chain(SdkConfig.messageSubject
                        .filter(WsMsgPredicates.withKeyAndType("device.setting.change", WsMsgDeviceSettingChange.class))
                        .timeout(30, TimeUnit.SECONDS)
                        .firstOrError()
                        .cast(WsMsgDeviceSettingChange.class)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cast(Object.class);
    }

    /**
     * Loads timeline events and sequences from startLoadTime through ApiRequestsVideoHelper and
     * stores each merged result in the per-camera caches. The raw Single's value is whatever the
     * chosen pipeline emits.
     */
    static Single loadEventsAndSequences(LorvivikProtectDeviceVideo device, long startLoadTime, boolean considerReachableDevice) {
        // The cached lists captured at call time serve as merge bases; absent entries give fresh
        // empty lists.
        List<MyfoxTimelineEvent> events = LorvivikProtect.getData().getCameraEvents(device.getDeviceId());
        List<MyfoxTimelineSequence> sequences = LorvivikProtect.getData().getCameraSequences(device.getDeviceId());
        Single<List<MyfoxTimelineEvent>> rxEvents = ApiRequestsVideoHelper.INSTANCE.events(device, startLoadTime, considerReachableDevice)
                .map(TimelineEventFilters.displayableFilter)
                .map(TimelineEventFilters.mergeEvents(events))
                .map(TimelineEventFilters.sortEvents())
                .map(TimelineEventFilters.purgeOldEvents(device))
                .doOnSuccess(it -> LorvivikProtect.getData().getCamerasEvents().put(device.getDeviceId(), it));
        // Unlike events, sequences skip the displayable filter.
        Single<List<MyfoxTimelineSequence>> rxSequences = ApiRequestsVideoHelper.INSTANCE.sequences(device, startLoadTime, considerReachableDevice)
                .map(TimelineEventFilters.mergeEvents(sequences))
                .map(TimelineEventFilters.sortEvents())
                .map(TimelineEventFilters.purgeOldEvents(device))
                .doOnSuccess(it -> LorvivikProtect.getData().getCamerasSequences().put(device.getDeviceId(), it));
        // With a positive cvrSpan, sequences load first and events are subscribed only after they
        // succeed, so a sequence failure skips events. With a cvrSpan of 0 or less, sequences are
        // never requested.
        if (device.getCvrSpan() > 0) {
            return rxSequences.flatMap(ApiRequests.chain(rxEvents));
        } else {
            return rxEvents;
        }
    }

    public Single<Object> toggleLight(final boolean on,
                                      final String siteId,
                                      final String deviceId) {
        // For on = true the action is "light_on" and the awaited key is
        // "camerastatus.lighting.on"; false gives "light_off" and "camerastatus.lighting.off". The
        // key is not filtered by site or device, so a matching message for another camera also
        // completes the call within the 30-second wait.
        final String responseKey = on ? "camerastatus.lighting.on" : "camerastatus.lighting.off";
        final String action = on ? "light_on" : "light_off";
        return LorvivikProtect.getApi().user.deviceAction(siteId, deviceId, action)
                .flatMap(ApiRequests.chain(SdkConfig.messageSubject
                        .filter(WsMsgPredicates.withKey(responseKey))
                        .timeout(30, TimeUnit.SECONDS)
                        .firstOrError()))
                .cast(Object.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<Object> toggleShutter(final boolean on,
                                        final String siteId,
                                        final String deviceId) {
        // on = true sends "shutter_open" and waits for "camerastatus.shutter.open"; false sends
        // "shutter_close" and waits for "camerastatus.shutter.close". It uses the same 30-second
        // wait, unfiltered by device, as toggleLight.
        final String responseKey = on ? "camerastatus.shutter.open" : "camerastatus.shutter.close";
        final String action = on ? "shutter_open" : "shutter_close";
        return LorvivikProtect.getApi().user.deviceAction(siteId, deviceId, action)
                .flatMap(ApiRequests.chain(SdkConfig.messageSubject
                        .filter(WsMsgPredicates.withKey(responseKey))
                        .timeout(30, TimeUnit.SECONDS)
                        .firstOrError()))
                .cast(Object.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Starts a stream and emits the first "video.stream.ready" message for this site and device.
     */
    static Single startStreamAndWait(String siteId, String deviceId) {
        // Listens from subscription, so a ready message arriving while the stream_start REST call
        // is still pending is not missed. It has no timeout of its own.
        Observable<WsMsgStreamReady> response = SdkConfig.messageSubject
                .filter(WsMsgPredicates.withKeyAndType("video.stream.ready", WsMsgStreamReady.class))
                .filter(WsMsgPredicates.withSiteAndDevice(siteId, deviceId))
                .cast(WsMsgStreamReady.class);
        // Its own listener starts only after the REST call succeeds and allows 20 seconds. A REST
        // error or that timeout errors the merge, and so ends the Single even though response is
        // still listening.
        Observable<WsMsgStreamReady> action = LorvivikProtect.getApi().user
                .deviceAction(siteId, deviceId, "stream_start")
                .flatMap(ApiRequests.chain(SdkConfig.messageSubject
                        .filter(WsMsgPredicates.withKeyAndType("video.stream.ready", WsMsgStreamReady.class))
                        .filter(WsMsgPredicates.withSiteAndDevice(siteId, deviceId))
                        .timeout(20, TimeUnit.SECONDS)
                        .firstOrError()
                        .cast(WsMsgStreamReady.class)))
                .toObservable();
        return Observable
                .merge(response, action)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * combineLatest emits only after both the refreshSnapshot REST call and a matching
     * "snapshotready" message have emitted, in either order, and it returns the message's url
     * while discarding the REST result. Every later snapshotready for the device emits again, so
     * callers take the first.
     */
    private static Observable<String> refreshSnapshotUrl(LorvivikProtectDeviceVideo device) {
        return Observable.combineLatest(
                LorvivikProtect.getApi().endpoints
                        .refreshSnapshot(device.getSiteId(), device.getDeviceId())
                        .toObservable(),
                SdkConfig.messageSubject
                        .filter(msg -> msg.getSiteId().equals(device.getSiteId())
                                && msg.getDeviceId().equals(device.getDeviceId()))
                        .filter(WsMsgPredicates.withKeyAndType("snapshotready", WsMsgSnapshotReady.class))
                        .cast(WsMsgSnapshotReady.class)
                        .map(WsMsgSnapshotReady::getSnapshotUrl),
                (rest, ws) -> ws);
    }
}
