/*
 * Holds a toolbar's fixed settings, namely click callbacks, title, background and colour mode,
 * plus BehaviorSubjects for icons and titles. Toolbar subscribes to these subjects and receives
 * their latest value on subscribing.
 */
package com.lorvivik.protect.components.toolbar

import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

import io.reactivex.rxjava3.subjects.BehaviorSubject

public class ToolbarViewModel(
    leftIcon: Int? = null,
    public val leftIconClick: (() -> Unit)? = null,
    rightIcon: Int? = null,
    public val rightIconClick: (() -> Unit)? = null,
    public val title: Int? = null,
    public val isAlternativeBackgroundMode: Boolean = false,
    public val backgroundColor: Int? = android.R.color.transparent
) {
    public var titleIdentifier: LorvivikViewTestIdentifier? = null

    public val leftIconRes: BehaviorSubject<Int> = BehaviorSubject.create()
    public val rightIconRes: BehaviorSubject<Int> = BehaviorSubject.create()
    public val titleRes: BehaviorSubject<Int> = BehaviorSubject.create()
    public val titleString: BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * Seeds each subject so a subscriber gets a value at once; null becomes 0, which Toolbar
     * treats as nothing to set.
     */
    init {
        leftIconRes.onNext(leftIcon ?: 0)
        rightIconRes.onNext(rightIcon ?: 0)
        titleRes.onNext(title ?: 0)
    }
}
