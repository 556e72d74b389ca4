/*
 * Carries the content and callbacks for a HeaderControlCard, tagged with HEADER_CONTROL_CARD_TYPE.
 * One constructor takes resource ids and the other takes format objects. Each constructor fills
 * its own set of fields and nulls the other set, so the card calls both setter variants for every
 * slot. A Boolean BehaviorSubject carries the loading state, which the card subscribes to when it
 * is bound.
 */
package com.lorvivik.protect.components.card.headercontrol

import com.lorvivik.protect.components.card.AbstractCardViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.IconFormats
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import io.reactivex.rxjava3.subjects.BehaviorSubject

class HeaderControlCardViewModel : AbstractCardViewModel {

    /**
     * For iconLeft and title, exactly one of the plain and WithFormats fields is non-null, since
     * each constructor requires one and nulls the other. The description and iconBtn pairs have at
     * most one set. iconLeftTint, btnUpRes and btnDownRes are shared by both constructors.
     */
    val iconLeft: Int?
    val iconLeftWithFormats: IconFormats?
    val iconLeftTint: Int?
    val title: Int?
    val titleWithFormats: LabelStringFormats?
    val description: Int?
    val descriptionWithFormats: LabelStringFormats?
    val btnUpRes: Int?
    val btnDownRes: Int?
    val iconBtn: Int?
    val iconBtnWithFormats: IconFormats?
    val onUpClickAction: () -> Unit
    val onDownClickAction: () -> Unit
    /**
     * When null, the card attaches no icon listener and leaves the icon button's visibility
     * unchanged while loading.
     */
    val onIconClickAction: (() -> Unit)?

    constructor(
        iconLeft: Int,
        iconLeftTint: Int? = null,
        title: Int,
        description: Int? = null,
        btnUpRes: Int,
        btnDownRes: Int,
        iconBtn: Int? = null,
        onUpClickAction: () -> Unit,
        onDownClickAction: () -> Unit,
        onIconClickAction: (() -> Unit)? = null
    ) : super(ComponentType.HEADER_CONTROL_CARD_TYPE) {
        this.iconLeft = iconLeft
        this.iconLeftTint = iconLeftTint
        this.title = title
        this.description = description
        this.btnUpRes = btnUpRes
        this.btnDownRes = btnDownRes
        this.iconBtn = iconBtn
        this.onUpClickAction = onUpClickAction
        this.onDownClickAction = onDownClickAction
        this.onIconClickAction = onIconClickAction
        this.iconLeftWithFormats = null
        this.titleWithFormats = null
        this.descriptionWithFormats = null
        this.iconBtnWithFormats = null
    }

    constructor(
        iconLeftWithFormats: IconFormats,
        iconLeftTint: Int? = null,
        titleWithFormats: LabelStringFormats,
        descriptionWithFormats: LabelStringFormats? = null,
        btnUpRes: Int,
        btnDownRes: Int,
        iconBtnWithFormats: IconFormats? = null,
        onUpClickAction: () -> Unit,
        onDownClickAction: () -> Unit,
        onIconClickAction: (() -> Unit)? = null
    ) : super(ComponentType.HEADER_CONTROL_CARD_TYPE) {
        this.iconLeftWithFormats = iconLeftWithFormats
        this.iconLeftTint = iconLeftTint
        this.titleWithFormats = titleWithFormats
        this.descriptionWithFormats = descriptionWithFormats
        this.btnUpRes = btnUpRes
        this.btnDownRes = btnDownRes
        this.iconBtnWithFormats = iconBtnWithFormats
        this.onUpClickAction = onUpClickAction
        this.onDownClickAction = onDownClickAction
        this.onIconClickAction = onIconClickAction
        this.iconLeft = null
        this.title = null
        this.description = null
        this.iconBtn = null
    }

    //Rx

    private var isLoading: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Returns the subject itself, so callers can push loading states with onNext. It is created
     * with no initial value, so it emits nothing until the first push, and the card's loading
     * handler does not run until then.
     */
    fun isLoading() = isLoading

    /**
     * Only affects subscribers that call isLoading() afterwards. A card that is already bound
     * keeps its subscription to the previous subject, so call this before setViewModel.
     */
    fun setLoading(isLoading: BehaviorSubject<Boolean>) {
        this.isLoading = isLoading
    }
}
