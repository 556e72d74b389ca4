/*
 * A Function that pushes each value, cast to VideoProvider, into the view model's subject and
 * returns Single of Unit for chaining.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.VideoProvider

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class VideoProviderForwarder(
        val viewModel: LibraryDailyFragmentViewModel
):
        Function<Any, Single<Unit>> {
    override fun apply(t: Any): Single<Unit> {
        viewModel.videoProvider.onNext(t as VideoProvider)
        return Single.just(Unit)
    }
}
