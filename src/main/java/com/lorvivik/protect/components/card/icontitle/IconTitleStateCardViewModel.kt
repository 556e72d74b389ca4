/*
 * Wraps a plain icon-title card model with an initial status and a stream for later status
 * changes; the stream starts empty, so the card shows initialState until a value is pushed.
 */
package com.lorvivik.protect.components.card.icontitle

import com.lorvivik.protect.components.card.AbstractCardViewModel
import com.lorvivik.protect.components.helper.ComponentType
import io.reactivex.rxjava3.subjects.BehaviorSubject

class IconTitleStateCardViewModel(
    val iconTitleCardViewModel: IconTitleCardViewModel,
    val initialState: IconTitleStateCard.State = IconTitleStateCard.State.NONE
) : AbstractCardViewModel(ComponentType.ICON_TITLE_STATE_CARD_TYPE) {
    val stateEvent = BehaviorSubject.create<IconTitleStateCard.State>()
}
