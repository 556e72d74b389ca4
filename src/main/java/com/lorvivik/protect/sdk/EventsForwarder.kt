/*
 * A Consumer that casts each emitted value to a timeline event list and pushes it into the view
 * model's events subject.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent
import io.reactivex.rxjava3.functions.Consumer

class EventsForwarder(
        val viewModel: LibraryDailyFragmentViewModel
):
        Consumer<Any> {
    override fun accept(t: Any) {
        @Suppress("UNCHECKED_CAST")
        viewModel.events.onNext(t as List<MyfoxTimelineEvent>)
    }
}
