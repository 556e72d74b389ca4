/*
 * Holds the data and callback for a checkable icon card: the left icon and its idle tint, a title
 * given either as a string resource or as formatted text, an optional subtitle resource, and the
 * selected flag. The two constructors differ only in how the title is supplied, so exactly one of
 * title and titleWithFormats is non-null. isSelected and onSelectedChangeAction stay public and
 * mutable because the card writes the flag back and invokes the callback when it is toggled.
 */
package com.lorvivik.protect.components.card.icontitle

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.card.AbstractCardViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import io.reactivex.rxjava3.subjects.BehaviorSubject

class IconTitleCheckableCardViewModel : AbstractCardViewModel {
    var iconLeft: Int = 0
        private set
    var iconLeftIdleTint: Int = 0
        private set
    var title: Int? = null
        private set
    var titleWithFormats: LabelStringFormats? = null
        private set
    var subtitle: Int? = null
        private set
    var isSelected: Boolean = false
    var onSelectedChangeAction: ((isChecked: Boolean) -> Unit)? = null
    /**
     * Carries the active state; because a BehaviorSubject keeps its latest value, a card that
     * subscribes later still receives the isActive given at construction.
     */
    val enableEvent = BehaviorSubject.create<Boolean>()

    /**
     * iconLeftIdleTint has a default but comes before the required title, so a caller who relies
     * on that default must pass title by name.
     */
    constructor(
        @DrawableRes iconLeft: Int,
        @ColorRes
        iconLeftIdleTint: Int = R.color.primary,
        @StringRes
        title: Int,
        @StringRes
        subtitle: Int? = null,
        isSelected: Boolean = false,
        isActive: Boolean = true,
        onSelectedChangeAction: ((isChecked: Boolean) -> Unit)? = null
    ) : super(ComponentType.ICON_TITLE_CHECKABLE_CARD_TYPE) {
        enableEvent.onNext(isActive)
        this.iconLeft = iconLeft
        this.iconLeftIdleTint = iconLeftIdleTint
        this.title = title
        this.subtitle = subtitle
        this.isSelected = isSelected
        this.onSelectedChangeAction = onSelectedChangeAction
    }

    constructor(
        @DrawableRes iconLeft: Int,
        @ColorRes
        iconLeftIdleTint: Int = R.color.primary,
        titleWithFormats: LabelStringFormats,
        @StringRes
        subtitle: Int? = null,
        isSelected: Boolean = false,
        isActive: Boolean = true,
        onSelectedChangeAction: ((isChecked: Boolean) -> Unit)? = null
    ) : super(ComponentType.ICON_TITLE_CHECKABLE_CARD_TYPE) {
        enableEvent.onNext(isActive)
        this.iconLeft = iconLeft
        this.iconLeftIdleTint = iconLeftIdleTint
        this.titleWithFormats = titleWithFormats
        this.subtitle = subtitle
        this.isSelected = isSelected
        this.onSelectedChangeAction = onSelectedChangeAction
    }
}
