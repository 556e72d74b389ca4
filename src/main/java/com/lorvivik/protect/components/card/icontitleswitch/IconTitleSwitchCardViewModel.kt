/*
 * Holds the state for an icon-title-switch card. Display fields are set only by the constructors,
 * while BehaviorSubjects carry values that can change after binding. Each constructor stores its
 * fields and seeds the subjects, which replay their latest value when the card subscribes in
 * setViewModel. One constructor takes string resource IDs and the other takes formatted labels;
 * each nulls the fields of the other form.
 */
package com.lorvivik.protect.components.card.icontitleswitch

import com.lorvivik.protect.components.card.AbstractCardViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats

import io.reactivex.rxjava3.subjects.BehaviorSubject

class IconTitleSwitchCardViewModel : AbstractCardViewModel {

    /**
     * BehaviorSubjects keep their latest value, so emissions made in a constructor before any card
     * subscribes are still delivered, and pushing a new value later updates a bound card.
     */
    val titleEvent = BehaviorSubject.create<Int>()
    val titleWithFormatsEvent = BehaviorSubject.create<LabelStringFormats>()
    val subtitleEvent = BehaviorSubject.create<Int>()
    val subtitleWithFormatsEvent = BehaviorSubject.create<LabelStringFormats>()
    /**
     * Also written by the card's switch listener on each user toggle.
     */
    val checkedEvent = BehaviorSubject.create<Boolean>()
    /**
     * Stays empty until an action is given; the card keeps the switch non-clickable until this
     * subject emits.
     */
    val onCheckedChangeActionEvent = BehaviorSubject.create<((Boolean) -> Unit)>()
    val isLoadingEvent = BehaviorSubject.create<Boolean>()

    /**
     * Only the constructors set these fields; changes after binding must go through the subjects
     * above.
     */
    var title: Int? = null
        private set
    var titleWithFormats: LabelStringFormats? = null
        private set
    var subtitle: Int? = null
        private set
    var subtitleWithFormats: LabelStringFormats? = null
        private set
    var iconLeft: Int? = null
        private set
    var iconLeftTint: Int? = null
        private set
    var switchTint: Int? = null
        private set
    var hasSwitch: Boolean = false
        private set
    var isTitleBold: Boolean = true
        private set
    var onClickAction: (() -> Unit)? = null
        private set

    // Init for title as resourceId
    constructor(
        iconLeft: Int,
        iconLeftTint: Int? = null,
        title: Int,
        isTitleBold: Boolean = true,
        subtitle: Int? = null,
        switchTint: Int? = null,
        hasSwitch: Boolean = true,
        checked: Boolean = false,
        onCheckedChangeAction: ((Boolean) -> Unit)? = null,
        isLoading: Boolean = false,
        onClickAction: (() -> Unit)? = null
    ) : super(ComponentType.ICON_TITLE_SWITCH_CARD_TYPE) {
        this.iconLeft = iconLeft
        this.iconLeftTint = iconLeftTint
        this.title = title
        this.titleWithFormats = null
        this.isTitleBold = isTitleBold
        this.subtitle = subtitle
        this.subtitleWithFormats = null
        this.switchTint = switchTint
        this.hasSwitch = hasSwitch
        this.onClickAction = onClickAction

        // Send init data to the subscribers
        titleEvent.onNext(title)
        // A null subtitle is sent as -1, which the card's setSubtitle(Int?) treats as hidden.
        subtitleEvent.onNext(subtitle ?: -1)
        // checked and isLoading are not stored as properties; they exist only as the subjects'
        // current values.
        checkedEvent.onNext(checked)
        // With no action, nothing is emitted and the switch stays non-clickable.
        onCheckedChangeAction?.let { onCheckedChangeActionEvent.onNext(it) }
        isLoadingEvent.onNext(isLoading)
    }

    // Init for title as LabelStringFormats
    // Used when the string contains formats
    constructor(
        iconLeft: Int,
        iconLeftTint: Int? = null,
        titleWithFormats: LabelStringFormats,
        isTitleBold: Boolean = true,
        subtitleWithFormats: LabelStringFormats? = null,
        switchTint: Int? = null,
        hasSwitch: Boolean = true,
        checked: Boolean = false,
        onCheckedChangeAction: ((Boolean) -> Unit)? = null,
        isLoading: Boolean = false,
        onClickAction: (() -> Unit)? = null
    ) : super(ComponentType.ICON_TITLE_SWITCH_CARD_TYPE) {
        this.iconLeft = iconLeft
        this.iconLeftTint = iconLeftTint
        // Exactly one title form is set per constructor, here the formatted one.
        this.title = null
        this.titleWithFormats = titleWithFormats
        this.isTitleBold = isTitleBold
        this.subtitle = null
        this.subtitleWithFormats = subtitleWithFormats
        this.switchTint = switchTint
        this.hasSwitch = hasSwitch
        this.onClickAction = onClickAction

        // Send init data to the subscribers
        titleWithFormatsEvent.onNext(titleWithFormats)
        // A null formatted subtitle emits nothing, so the card relies on the direct setSubtitle
        // call in setViewModel, which hides the view.
        subtitleWithFormats?.let { subtitleWithFormatsEvent.onNext(it) }
        checkedEvent.onNext(checked)
        onCheckedChangeAction?.let { onCheckedChangeActionEvent.onNext(it) }
        isLoadingEvent.onNext(isLoading)
    }
}
