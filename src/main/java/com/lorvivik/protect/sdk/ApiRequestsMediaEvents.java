/*
 * Loads camera timeline events, fetches fresh camera snapshots, and decodes site QR codes into
 * bitmaps. Event loading shares two pieces of state: the set of already loaded days in
 * ApiRequestsVideoHelper, and the per-device event map in the SDK data, which each successful load
 * replaces. Snapshot loading pairs a REST refresh request with a matching snapshotready websocket
 * message and downloads the URL that message carries. The device's requesting flag keeps a second
 * download from starting while one runs.
 */
package com.lorvivik.protect.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateUtils;
import android.util.Log;

import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamGenerateQrCode;
import com.lorvivik.protect.sdk.model.websocket.WsMsgSnapshotReady;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApiRequestsMediaEvents {


   public Single<List<MyfoxTimelineEvent>> events(LorvivikProtectDeviceVideo device, long fromDateLong, long toDateLong) {
        // The API takes whole seconds, so milliseconds are truncated: 1,699,999 ms becomes 1,699
        // s.
        long utcTimeFrom = TimeUnit.SECONDS.convert(fromDateLong, TimeUnit.MILLISECONDS);
        long utcTimeTo = TimeUnit.SECONDS.convert(toDateLong, TimeUnit.MILLISECONDS);

       List<MyfoxTimelineEvent> previousEvents = LorvivikProtect.getData().getCameraEvents(device.getDeviceId());

       Date day = new Date(fromDateLong);

       // A day other than today that is already in the set returns the cached list without a
       // request; today is always fetched again. The set matches the exact Date built from
       // fromDateLong, so only the same start instant counts as loaded.
       if (!DateUtils.isToday(fromDateLong) && ApiRequestsVideoHelper.INSTANCE.getAlreadyLoadedEventsDays().contains(day)) {
           return Single.just(previousEvents);
       }

       // The day is recorded when this method runs, before any subscription. It is removed again
       // on error so that a later call retries.
       ApiRequestsVideoHelper.INSTANCE.getAlreadyLoadedEventsDays().add(day);

        return LorvivikProtect.getApi().videoEndpoints.cameraEvents(device.getSiteId(), device.getDeviceId(), "all", utcTimeFrom, utcTimeTo)
                .compose(ApiRequests.retrofitResponseTransformer())
                .map(TimelineEventFilters.displayableFilter)
                .map(TimelineEventFilters.mergeEvents(previousEvents))
                .map(TimelineEventFilters.sortEvents())
                .map(TimelineEventFilters.purgeOldEvents(device))
                .doOnSuccess(events -> LorvivikProtect.getData().getCamerasEvents().put(device.getDeviceId(), events))
                .doOnError(err -> ApiRequestsVideoHelper.INSTANCE.getAlreadyLoadedEventsDays().remove(day));
    }

    public Single<Boolean> requestSnapshot(LorvivikProtectDeviceVideo lorvivikProtectDeviceVideo) {
        // A request starts only when the stored snapshot is invalid and none is running; otherwise
        // the current validity returns at once. Work runs on the io scheduler and results arrive
        // on the main thread.
        if (! lorvivikProtectDeviceVideo.isLastSnapshotValid() && ! lorvivikProtectDeviceVideo.isRequestingSnapshot()
        ) {
            Log.v(ApiRequestsMediaEvents.class.getSimpleName(), "Getting snapshot for " + lorvivikProtectDeviceVideo.getDeviceId() + " from api");
            // Cleared in both the success and error branches, so a failed attempt does not block
            // the next one.
            lorvivikProtectDeviceVideo.setRequestingSnapshot(true);
            return ApiRequestsMediaEvents.snapshotReadyObservable(lorvivikProtectDeviceVideo)
                    .firstOrError()
                    .flatMap(url -> LorvivikProtect.getApi().noTokenEndpoints.getSnapshot(url))
                    .compose(ApiRequests.retrofitResponseTransformer())
                    .map(body -> BitmapFactory.decodeStream(body.byteStream()))
                    .doOnSuccess(bitmap -> {
                        lorvivikProtectDeviceVideo.saveSnapshot(bitmap);
                        lorvivikProtectDeviceVideo.setRequestingSnapshot(false);
                    })
                    .doOnError(err -> {
                        lorvivikProtectDeviceVideo.setRequestingSnapshot(false);
                    })
                    .map(str -> lorvivikProtectDeviceVideo.isLastSnapshotValid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(MemoryCacheUpdate.callApiDataListener() );

        }
        else {
            Log.v(ApiRequestsMediaEvents.class.getSimpleName(), "Getting snapshot for " + lorvivikProtectDeviceVideo.getDeviceId() + " from cache");
            return Single.just(lorvivikProtectDeviceVideo.isLastSnapshotValid());
        }
    }

    /**
     * combineLatest emits only after the refresh call has answered and a snapshotready message for
     * this site and device has arrived, in either order. The combiner keeps only the message's
     * URL.
     */
    private static Observable<String> snapshotReadyObservable(LorvivikProtectDeviceVideo lorvivikProtectDeviceVideo) {
        return Observable.combineLatest(LorvivikProtect.getApi()
                        .endpoints
                        .refreshSnapshot(lorvivikProtectDeviceVideo.getSiteId(), lorvivikProtectDeviceVideo.getDeviceId())
                        .toObservable(),
                SdkConfig.messageSubject
                        .filter(msg -> msg.getSiteId().equals(lorvivikProtectDeviceVideo.getSiteId())
                                && msg.getDeviceId().equals(lorvivikProtectDeviceVideo.getDeviceId()))
                        .filter(WsMsgPredicates.withKeyAndType("snapshotready", WsMsgSnapshotReady.class))
                        .cast(WsMsgSnapshotReady.class)
                        .map(WsMsgSnapshotReady::getSnapshotUrl),
                (__, url) -> url
        );
    }

    public Single<Bitmap> generateQrCode(String siteId, String qrCodeType, String qrCodeVerificationToken) {
        return LorvivikProtect.getApi().endpoints.generateQrCode(siteId, new ApiParamGenerateQrCode(qrCodeType, qrCodeVerificationToken))
                .compose(ApiRequests.retrofitResponseTransformer())
                .map(body -> BitmapFactory.decodeStream(body.byteStream()));
    }
}
