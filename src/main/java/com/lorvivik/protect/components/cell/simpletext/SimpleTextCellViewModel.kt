/*
 * Carries what a SimpleTextCell shows: a formatted text, a string resource or a drawable text,
 * plus a Style, an optional test identifier and a click action; the two subjects let code change
 * text and style after binding.
 */
package com.lorvivik.protect.components.cell.simpletext

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.DrawableStringFormats
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import io.reactivex.rxjava3.subjects.BehaviorSubject

class SimpleTextCellViewModel : AbstractCellViewModel {
    var textWithFormats: LabelStringFormats? = null
    var state: SimpleTextCell.Style

    /**
     * Values pushed here reach a bound cell on the main thread, and the latest one is replayed to
     * each new subscriber.
     */
    val text = BehaviorSubject.create<LabelStringFormats>()
    val textStyle = BehaviorSubject.create<SimpleTextCell.Style>()

    var textSrc: Int? = null
        private set
    var textWithDrawable: DrawableStringFormats? = null

    var cellIdentifier : LorvivikViewTestIdentifier? = null

    var onClickAction: (() -> Unit)? = null


    /**
     * Also emits the text so the cell's subscription applies it once bound.
     */
    constructor(
        textWithFormats: LabelStringFormats,
        state: SimpleTextCell.Style = SimpleTextCell.Style.DESCRIPTION_CENTER
    )
        : super(ComponentType.SIMPLE_TEXT_TYPE) {
        this.textWithFormats = textWithFormats
        this.state = state
        text.onNext(textWithFormats)
    }

    /**
     * Neither subject emits, so the resource text is applied only by setViewModel.
     */
    constructor(text: Int, state: SimpleTextCell.Style = SimpleTextCell.Style.DESCRIPTION_CENTER)
        : super(ComponentType.SIMPLE_TEXT_TYPE) {
        this.textSrc = text
        this.state = state
    }
    /**
     * Because state has a default but cellIdentifier does not, cellIdentifier must be passed by
     * name to keep the default style.
     */
    constructor(text: Int, state: SimpleTextCell.Style = SimpleTextCell.Style.DESCRIPTION_CENTER, cellIdentifier : LorvivikViewTestIdentifier)
            : super(ComponentType.SIMPLE_TEXT_TYPE) {
        this.textSrc = text
        this.state = state
        this.cellIdentifier = cellIdentifier
    }

    constructor(textWithDrawable: DrawableStringFormats)
        : super(ComponentType.SIMPLE_TEXT_TYPE) {
        this.textWithDrawable = textWithDrawable
        this.state = SimpleTextCell.Style.INFORMATION_CENTER
    }

    constructor(textWithDrawable: DrawableStringFormats, onClickAction: () -> Unit)
            : super(ComponentType.SIMPLE_TEXT_TYPE) {
        this.textWithDrawable = textWithDrawable
        this.onClickAction = onClickAction
        this.state = SimpleTextCell.Style.INFORMATION_CENTER
    }

}
