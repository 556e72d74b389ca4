package com.lorvivik.protect.sdk

import io.reactivex.rxjava3.functions.Function

class DailyEventsLoader(
        val viewModel: LibraryDailyFragmentViewModel,
        val startTime: Long,
        val endTime: Long
):
        Function<Unit, Any> {
    /**
     * The Unit input is ignored; events are loaded between startTime and endTime.
     */
    override fun apply(t: Unit): Any {
        return viewModel.loadEvents(startTime, endTime)
    }
}
