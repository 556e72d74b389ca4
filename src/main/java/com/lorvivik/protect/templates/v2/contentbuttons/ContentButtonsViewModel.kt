/*
 * Holds the state for a screen built from a toolbar, a top illustration or animation, a
 * title-and-content cell and a set of buttons. The four constructors choose the combination: a
 * drawable resource or an animation file name on top, and either optional primary and secondary
 * buttons or a two-buttons row below. Nullable fields that a constructor does not set stay null.
 * Later changes travel through Rx subjects: illustration changes replay their latest value to new
 * subscribers, while animation, tag and loading events reach only subscribers that are already
 * attached.
 */
package com.lorvivik.protect.templates.v2.contentbuttons

import androidx.annotation.DrawableRes
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel
import com.lorvivik.protect.components.cell.twobuttonsrow.TwoButtonsRowCellViewModel
import com.lorvivik.protect.components.helper.AnimationTag
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import com.lorvivik.protect.components.toolbar.ToolbarViewModel

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

class ContentButtonsViewModel {
    /**
     * Toolbar
     */
    val toolbar: ToolbarViewModel
    /**
     * No constructor takes this, so it stays null unless it is assigned after creation.
     */
    var startButtonIdentifier: LorvivikViewTestIdentifier? = null

    /**
     * Box illustration rsc section
     */
    var illustration: Int? = null
    var illustrationIdentifier: LorvivikViewTestIdentifier? = null
    /**
     * Created without an initial value, so subscribers get nothing until the first onNext. After
     * that, each new subscriber immediately receives the latest drawable.
     */
    val illustrationChangeEvent: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * Publish subjects do not buffer, so any event emitted before a subscriber attaches is lost to
     * that subscriber.
     */
    val setAnimationEvent: PublishSubject<String> = PublishSubject.create()
    val goToTagAnimationEvent: PublishSubject<AnimationTag> = PublishSubject.create()
    val isLoading: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Content section
     */
    val titleContent: TitleContentCellViewModel

    /**
     * Buttons section
     */
    var primaryButton: PrimaryButtonCellViewModel? = null
    var secondaryButton: SecondaryButtonCellViewModel? = null
    /**
     * Defaults to false in every constructor unless the caller passes true.
     */
    var hasCircularLoadingCell: Boolean = false
    var twoButtonsRow: TwoButtonsRowCellViewModel? = null
    var animationFile: String? = null

    /**
     * Drawable-plus-buttons form. Both buttons are optional, so a screen with no buttons is
     * possible, and animationFile and twoButtonsRow stay null.
     */
    constructor(toolbar: ToolbarViewModel, @DrawableRes illustration: Int, illustrationIdentifier: LorvivikViewTestIdentifier? = null, titleContent: TitleContentCellViewModel, primaryButton: PrimaryButtonCellViewModel? = null, secondaryButton: SecondaryButtonCellViewModel? = null, hasCircularLoadingCell: Boolean = false) {
        this.toolbar = toolbar
        this.illustration = illustration
        this.illustrationIdentifier = illustrationIdentifier
        this.titleContent = titleContent
        this.primaryButton = primaryButton
        this.secondaryButton = secondaryButton
        this.hasCircularLoadingCell = hasCircularLoadingCell
    }

    /**
     * Drawable-plus-row form. twoButtonsRow is required here, while primaryButton and
     * secondaryButton stay null.
     */
    constructor(toolbar: ToolbarViewModel, @DrawableRes illustration: Int, illustrationIdentifier: LorvivikViewTestIdentifier? = null, titleContent: TitleContentCellViewModel, twoButtonsRow: TwoButtonsRowCellViewModel, hasCircularLoadingCell: Boolean = false) {
        this.toolbar = toolbar
        this.illustration = illustration
        this.illustrationIdentifier = illustrationIdentifier
        this.titleContent = titleContent
        this.twoButtonsRow = twoButtonsRow
        this.hasCircularLoadingCell = hasCircularLoadingCell
    }

    /**
     * Animation-plus-buttons form. illustration and illustrationIdentifier stay null, and the
     * illustration subjects carry nothing unless something later emits to them.
     */
    constructor(toolbar: ToolbarViewModel, animationFile: String,  titleContent: TitleContentCellViewModel, primaryButton: PrimaryButtonCellViewModel? = null, secondaryButton: SecondaryButtonCellViewModel? = null, hasCircularLoadingCell: Boolean = false) {
        this.toolbar = toolbar
        this.animationFile = animationFile
        this.titleContent = titleContent
        this.primaryButton = primaryButton
        this.secondaryButton = secondaryButton
        this.hasCircularLoadingCell = hasCircularLoadingCell
    }

    /**
     * Animation-plus-row form. No illustration is set, and the single buttons stay null.
     */
    constructor(toolbar: ToolbarViewModel, animationFile: String,  titleContent: TitleContentCellViewModel, twoButtonsRow: TwoButtonsRowCellViewModel, hasCircularLoadingCell: Boolean = false) {
        this.toolbar = toolbar
        this.animationFile = animationFile
        this.titleContent = titleContent
        this.twoButtonsRow = twoButtonsRow
        this.hasCircularLoadingCell = hasCircularLoadingCell
    }
}
