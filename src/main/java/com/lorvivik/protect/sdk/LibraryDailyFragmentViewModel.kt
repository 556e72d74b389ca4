/*
 * Turns a site's storage-provider lookup and a camera's cached events into observable state for a
 * daily library page. init must run first: it stores the site and camera, then chains the
 * storage-provider request through VideoProviderForwarder and DailyEventsLoader, publishing the
 * list on events or false on hasStorage on error. loadEvents filters camera events to a window and
 * may prepend a provider entry using videoProvider's latest value; BehaviorSubjects replay that
 * latest value to late subscribers.
 */
package com.lorvivik.protect.sdk

import android.util.Log
import androidx.lifecycle.ViewModel
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider
import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceJson
import com.lorvivik.protect.sdk.model.LorvivikProtectSite
import com.lorvivik.protect.sdk.model.VideoProvider
import com.lorvivik.protect.sdk.model.api.exception.ApiException
import com.lorvivik.protect.sdk.utils.addDispose
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class LibraryDailyFragmentViewModel : ViewModel() {
    val hasStorage: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val storageResource: BehaviorSubject<Int> = BehaviorSubject.create()
    internal val videoProvider: BehaviorSubject<VideoProvider> = BehaviorSubject.create()
    val openApp: BehaviorSubject<String> = BehaviorSubject.create()
    val events: BehaviorSubject<List<MyfoxTimelineEvent>> = BehaviorSubject.create()
    lateinit var currentSite: LorvivikProtectSite
    val compositeDisposable = CompositeDisposable()
    /**
     * Set by init; when it is null or has no camera device, loadEvents finds no camera events.
     */
    private var cameraConfiguration: CameraPlayerConfiguration? = null

    /**
     * Bounds are milliseconds while event start times are compared as seconds, so both are divided
     * by 1000 with integer division; nothing runs until the Single is subscribed.
     */
    internal fun loadEvents(start: Long, end: Long): Single<List<MyfoxTimelineEvent>> {
        return Single.create<List<MyfoxTimelineEvent>>(SingleOnSubscribe { emitter ->
            val camera: LorvivikProtectDeviceJson? = cameraConfiguration?.cameraDevice
            val filter = TimelineEventFilters.displayableFilter
            val events: MutableList<MyfoxTimelineEvent> = ArrayList<MyfoxTimelineEvent>()

            camera?.let { camera ->
                LorvivikProtect.getData().getCameraEvents(camera.deviceId).forEach { event ->
                    if(event.startTime > start / 1000
                        && event.startTime < end / 1000
                        && event.hasMedia()) {
                        events.add(event)
                    }
                }
                // Reverses the order in which getCameraEvents returned the kept events.
                events.reverse()
            }

            // The provider entry is added only when a provider is known and at least one event
            // passed the filter, so an empty window yields an empty list.
            videoProvider.value?.let { video ->
                if (!events.isEmpty()) {
                    val dropboxBtn: MyfoxTimelineEvent = MyfoxTimelineEvent.providerEvent()
                    events.add(0, dropboxBtn)
                }
            }

            // Skips emitting when the subscriber has already disposed.
            if (!emitter.isDisposed) emitter.onSuccess(events)
        })
    }

    /**
     * Must run before anything reads currentSite, since that lateinit property throws if read
     * unset.
     */
    fun init(api: ApiRequestsExternalStorage, site: LorvivikProtectSite, cameraConfiguration: CameraPlayerConfiguration?, startTime: Long, endTime: Long) {
        currentSite = site
        this.cameraConfiguration = cameraConfiguration

        api.storageProvider(site.siteId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .delay(50, TimeUnit.MILLISECONDS)
            .flatMap(VideoProviderForwarder(this))
            .flatMap(DailyEventsLoader(this, startTime, endTime))
            .subscribe(object : ApiCallback<List<MyfoxTimelineEvent>>() {
                override fun onApiError(ex: ApiException) {
                    super.onApiError(ex)
                    // On failure storage is reported absent and events gets no new value.
                    hasStorage.onNext(false)
                    Log.e(TAG, "Api Error - Fail to get events between $startTime and $endTime")
                }

                override fun onApiSuccess(events: List<MyfoxTimelineEvent>) {
                    this@LibraryDailyFragmentViewModel.events.onNext(events)
                }
            })

        val storageTypeObserver: Disposable = videoProvider
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StorageTypeConsumer(this))

        storageTypeObserver.addDispose(compositeDisposable)

    }

    fun onClickStorage() {
        openApp.onNext(
            when (videoProvider.value?.provider) {
                VideoProvider.Provider.dropbox -> "com.dropbox.android"
                VideoProvider.Provider.googledrive -> "com.google.android.apps.docs"
                VideoProvider.Provider.onedrive -> "com.microsoft.skydrive"
                else -> "com.dropbox.android"
            }
        )
        // Analytics are sent only when a provider is known.
        videoProvider.value?.let { provider ->
            AnalyticsProvider.event(R.string.Btn_CameraPlayer_Library_OpenStorage, provider)
        }
    }


    fun refreshEvents(start: Long, end: Long) {
        // Each call adds another subscription that only onDestroy cancels.
        val eventObserver: Disposable = loadEvents(start, end)
            .subscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.newThread())
            .subscribe(EventsForwarder(this))

        eventObserver.addDispose(compositeDisposable)
    }

    fun onDestroy() {
        // In RxJava a disposed CompositeDisposable also disposes anything added to it later.
        compositeDisposable.dispose()
    }

    companion object {
        const val TAG = "LibraryDailyFragmentVM"
    }
}
