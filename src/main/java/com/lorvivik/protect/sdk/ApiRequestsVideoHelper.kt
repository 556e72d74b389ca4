/*
 * Singleton shared by the video requests. alreadyLoadedEventsDays is process-wide state that every
 * caller reads and changes. events and sequences ask for the same window: from one day before
 * startLoadTime up to the current time, both converted to epoch seconds.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo
import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent
import com.lorvivik.protect.sdk.model.MyfoxTimelineSequence
import io.reactivex.rxjava3.core.Single
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Timeline loading shared by the video requests.
 */
object ApiRequestsVideoHelper {

    /**
     * Days whose events were already fetched; a past day in this set is served from the cache.
     */
    val alreadyLoadedEventsDays: MutableSet<Date> = HashSet()

    /**
     * Forgets the loaded days that fall on the same calendar day as [timeMs] (epoch milliseconds),
     * so that day is fetched again.
     */
    fun removeLoadedDays(timeMs: Long) {
        // Days are compared by year and day of year in the device's default time zone.
        val day = Calendar.getInstance().apply { timeInMillis = timeMs }
        // Every stored date on that day is removed. For a 23:00 timeMs, a stored 00:05 of the same
        // day goes, while 00:05 of the next day stays.
        alreadyLoadedEventsDays.removeAll { loaded ->
            val other = Calendar.getInstance().apply { time = loaded }
            other.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
                other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
        }
    }

    /**
     * Events of the day before [startLoadTime] (epoch milliseconds) up to now. With
     * [considerReachableDevice], an offline camera gives no events and no request is made.
     */
    fun events(
        device: LorvivikProtectDeviceVideo,
        startLoadTime: Long,
        considerReachableDevice: Boolean
    ): Single<List<MyfoxTimelineEvent>> {
        // When considerReachableDevice is false, the request is sent whatever the camera's status.
        if (considerReachableDevice && !device.status.isOnline) {
            return Single.just(ArrayList())
        }
        // The type filter is always "all" here.
        return LorvivikProtect.getApi().videoEndpoints
            .cameraEvents(device.siteId, device.deviceId, "all", fromSeconds(startLoadTime), nowSeconds())
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    /**
     * Recorded sequences over the same window as [events].
     */
    fun sequences(
        device: LorvivikProtectDeviceVideo,
        startLoadTime: Long,
        considerReachableDevice: Boolean
    ): Single<List<MyfoxTimelineSequence>> {
        if (considerReachableDevice && !device.status.isOnline) {
            return Single.just(ArrayList())
        }
        return LorvivikProtect.getApi().videoEndpoints
            .cameraSequences(device.siteId, device.deviceId, fromSeconds(startLoadTime), nowSeconds())
            .compose(ApiRequests.retrofitResponseTransformer())
    }

    /**
     * toSeconds truncates. A startLoadTime of 90_000_500 ms minus 86_400_000 leaves 3_600_500 ms,
     * which gives 3_600 s.
     */
    private fun fromSeconds(startLoadTime: Long): Long =
        TimeUnit.MILLISECONDS.toSeconds(startLoadTime - TimeUnit.DAYS.toMillis(1))

    /**
     * The upper bound is read when the request is built, not when it is sent.
     */
    private fun nowSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
}
