/*
 * Holds the name, icon and optional click action of a circle image cell. It also holds a subject
 * through which callers push Behaviour values, which the bound cell turns into its enabled state,
 * opacity and progress visibility.
 */
package com.lorvivik.protect.components.cell.circleimagetitlecell

import android.widget.ImageView
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.IconFormats
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.ref.WeakReference

/**
 * This class is form to display an image with a circular mask and a title
 */
class CircleImageTitleCellViewModel(
        var name: SimpleStringFormats,
        var icon: IconFormats,
        var onClickAction: (() -> Unit)? = null) : AbstractCellViewModel(
    ComponentType.CIRCLE_IMAGE_TITLE_CELL) {

    /**
     * Filled by the cell on each bind; weak, so the view can still be collected.
     */
    var sharedImageForTransition: WeakReference<ImageView>? = null

    var behaviour: Behaviour = Behaviour.NOTHING

    enum class Behaviour {
        SELECTED, DISABLED, NOTHING
    }

    /**
     * Emits only to current subscribers, so a value pushed before the cell binds is lost.
     */
    val changeBehaviourEvent = PublishSubject.create<Behaviour>()
}
