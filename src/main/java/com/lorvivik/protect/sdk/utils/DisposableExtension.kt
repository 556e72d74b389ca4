/*
 * Lets any Disposable register itself in a CompositeDisposable, and a null composite leaves it
 * untracked.
 */
package com.lorvivik.protect.sdk.utils

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

fun Disposable.addDispose(compositeDisposable: CompositeDisposable?) {
    compositeDisposable?.add(this)
}
