/*
 * Carries the data for a pending cell: a title resource, a State, an icon with its tint, and an
 * optional subtitle given either as a resource id or as a format. The fields are set only in the
 * constructors. Each constructor also pushes its initial values into the BehaviorSubjects, which
 * replay them to a cell that subscribes later. The three constructors differ in the subtitle they
 * accept and in which subjects they emit on.
 */
package com.lorvivik.protect.components.cell.titlepending

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.FormatStringFormats
import io.reactivex.rxjava3.subjects.BehaviorSubject

class TitlePendingCellViewModel : AbstractCellViewModel {

    val stateChanged: BehaviorSubject<TitlePendingCell.State> = BehaviorSubject.create()
    val iconChanged: BehaviorSubject<Int> = BehaviorSubject.create()
    val iconTintEvent: BehaviorSubject<Int> = BehaviorSubject.create()
    val subTitleFormatChanged: BehaviorSubject<FormatStringFormats> = BehaviorSubject.create()
    val subtitleVisibleChanged: BehaviorSubject<Boolean> = BehaviorSubject.create()

    var title: Int = 0
        private set

    /**
     * Has no initializer, so every constructor must assign it.
     */
    var state: TitlePendingCell.State
        private set

    var icon: Int = 0
        private set

    var iconTint: Int = R.color.primary
        private set

    var subTitleFormat: FormatStringFormats? = null
        private set

    var subtitleVisible: Boolean = false
        private set

    var subTitle: Int? = null
        private set

    constructor(@StringRes title: Int, state: TitlePendingCell.State, @DrawableRes icon: Int = 0, @ColorRes iconTint: Int = R.color.primary)
            : super(ComponentType.TITLE_PENDING_TYPE) {
        this.title = title
        this.state = state
        this.icon = icon
        this.iconTint = iconTint

        // Emitted even for the default tint, so a subscriber always receives one tint event.
        this.iconTintEvent.onNext(iconTint)

        this.stateChanged.onNext(state)

        // With the default icon of 0, nothing is emitted on iconChanged.
        if (icon != 0) {
            this.iconChanged.onNext(icon)
        }
    }

    constructor(@StringRes title: Int, state: TitlePendingCell.State, @StringRes subTitle: Int? = null, @DrawableRes icon: Int = 0, @ColorRes iconTint: Int = R.color.primary, subtitleVisible: Boolean = false)
            : super(ComponentType.TITLE_PENDING_TYPE) {
        this.title = title
        this.state = state
        this.subTitle = subTitle
        this.subtitleVisible = subtitleVisible
        this.icon = icon
        this.iconTint = iconTint

        this.iconTintEvent.onNext(iconTint)

        this.stateChanged.onNext(state)

        if (icon != 0) {
            this.iconChanged.onNext(icon)
        }

        // Emitted even when false, so the subscriber's visibility follows the constructor value.
        this.subtitleVisibleChanged.onNext(subtitleVisible)
    }

    /**
     * Unlike the other two, this constructor never emits on iconChanged, whatever the icon.
     */
    constructor(@StringRes title: Int, state: TitlePendingCell.State, subTitleFormat: FormatStringFormats? = null, @DrawableRes icon: Int = 0, @ColorRes iconTint: Int = R.color.primary, subtitleVisible: Boolean = false)
            : super(ComponentType.TITLE_PENDING_TYPE) {
        this.title = title
        this.state = state
        this.subTitleFormat = subTitleFormat
        this.subtitleVisible = subtitleVisible
        this.icon = icon
        this.iconTint = iconTint

        this.iconTintEvent.onNext(iconTint)

        this.stateChanged.onNext(state)
        // With a null format nothing is emitted, and subTitleFormatChanged stays empty.
        this.subTitleFormat?.let { this.subTitleFormatChanged.onNext(it) }

        this.subtitleVisibleChanged.onNext(subtitleVisible)
    }

}
