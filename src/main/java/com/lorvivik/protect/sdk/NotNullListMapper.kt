/*
 * Drops nulls from a list and emits the rest in a Single; empty input emits an empty list.
 */
package com.lorvivik.protect.sdk

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

internal object NotNullListMapper : Function<List<*>, Single<List<Any>>> {

    override fun apply(t: List<*>): Single<List<Any>> {
        return Single.just(t.filterNotNull())
    }
}
