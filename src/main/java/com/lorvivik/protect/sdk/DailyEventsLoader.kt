/*
 * An RxJava Function that ignores its Unit input and returns the view model's event load for the
 * start and end times fixed at construction.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class DailyEventsLoader(
        val viewModel: LibraryDailyFragmentViewModel,
        val startTime: Long,
        val endTime: Long
):
        Function<Unit, Single<List<MyfoxTimelineEvent>>> {
    override fun apply(t: Unit): Single<List<MyfoxTimelineEvent>> {
        return viewModel.loadEvents(startTime, endTime)
    }
}
