/*
 * Holds the display settings for a title cell and exposes the changeable ones through RxJava
 * BehaviorSubjects, so a view that subscribes late still gets the latest value at once. The title
 * can come from a string resource or from a LabelStringFormats. The first constructor feeds
 * titleRes and subtitleRes, and the other constructors feed title and subtitle instead, so the
 * other pair of subjects never holds a value. The chevron and right-icon visibility subjects are
 * seeded once by whichever constructor runs. Everything else is a fixed value with a plain getter.
 */
package com.lorvivik.protect.components.cell.title

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Four constructors build the cell. The last one forwards to the third and passes null as the
 * right-icon tint.
 */
class TitleCellViewModel : AbstractCellViewModel {

    /**
     * Fixed when the cell is built and not observable, so it cannot change after construction.
     */
    val isSubtitleVisible: Boolean

    /**
     * Seeded with one value in every constructor. The view reads and updates it through
     * isChevronVisible().
     */
    private val isChevronVisible: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Defaults to 0 when no icon is given, and the getter returns it unchanged.
     */
    private val iconRight: Int

    private val chevronTint: Int

    /**
     * Null when the string-resource constructor or the delegating constructor is used. The second
     * constructor gives it 0 by default instead.
     */
    private val iconRightTint: Int?

    private val isIconRightVisible: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * The bold flags are fixed values that the getters return as they are.
     */
    private val isTitleBold: Boolean

    private val isSubtitleBold: Boolean

    /**
     * Null by default, so a caller of getOnClickAction() must handle a cell that has no action.
     */
    private val onClickAction: (() -> Unit)?

    private val title: BehaviorSubject<LabelStringFormats> = BehaviorSubject.create()

    private val subtitle: BehaviorSubject<LabelStringFormats> = BehaviorSubject.create()

    /**
     * Only the string-resource constructor emits into this subject. A cell built from
     * LabelStringFormats leaves it empty, and subscribers receive nothing from it.
     */
    private val titleRes: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Empty unless the string-resource constructor received a non-null subtitle resource.
     */
    private val subtitleRes: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * background shown when the cell is pressed
     */
    @get:ColorRes
    @ColorRes
    val backgroundColor: Int

    /**
     * Set only by the string-resource constructor. Assigning it later does not emit into titleRes.
     */
    var titleResource: Int? = null

    var subtitleResource: Int? = null
    /**
     * Set only by the LabelStringFormats constructors. Assigning it later does not emit into
     * title.
     */
    var titleSrc: LabelStringFormats? = null

    var subtitleSrc: LabelStringFormats? = null

    /**
     * Only the string-resource constructor takes this parameter. In every other constructor it
     * stays null.
     */
    var titleTestId: LorvivikViewTestIdentifier? = null


    /**
     * constructor for size title using string res for components
     */
    constructor(
        @StringRes titleResource: Int,
        @StringRes subtitleResource: Int? = null,
        isSubtitleVisible: Boolean = false,
        isChevronVisible: Boolean = true,
        iconRight: Int = 0,
        chevronTint: Int = R.color.text_slate_grey_pressed_primary,
        isIconRightVisible: Boolean = false,
        isTitleBold: Boolean = false,
        isSubtitleBold: Boolean = false,
        @ColorRes backgroundColor: Int = R.drawable.color_background_cell_pressed_beige_dark,
        titleTestId: LorvivikViewTestIdentifier? = null,
        onClickAction: (() -> Unit)? = null
    ) : super(
        ComponentType.TITLE_TYPE
    ) {
        // initialize all fields
        this.backgroundColor = backgroundColor
        this.titleResource = titleResource
        this.subtitleResource = subtitleResource
        this.isSubtitleVisible = isSubtitleVisible
        // Seeding the subject here lets a view that subscribes after construction receive the flag
        // right away.
        this.isChevronVisible.onNext(isChevronVisible)
        this.iconRight = iconRight
        this.chevronTint = chevronTint
        // This constructor takes no tint parameter, so the right icon never has a tint here.
        this.iconRightTint = null
        this.isIconRightVisible.onNext(isIconRightVisible)
        this.isTitleBold = isTitleBold
        this.isSubtitleBold = isSubtitleBold
        this.onClickAction = onClickAction
        this.titleTestId = titleTestId
        // notify ui when data changed
        titleRes.onNext(titleResource)
        // With a null subtitle nothing is emitted, so a subscriber to getSubtitleRes() gets no
        // value rather than a null.
        if (subtitleResource != null) {
            this.subtitleRes.onNext(subtitleResource)
        }
    }

    /**
     * constructor for size title using [LabelStringFormats] for components, with a non-null right icon tint
     */
    constructor(
        titleSrc: LabelStringFormats,
        subtitleSrc: LabelStringFormats? = null,
        isSubtitleVisible: Boolean = false,
        isChevronVisible: Boolean = true,
        iconRight: Int = 0,
        chevronTint: Int = R.color.text_slate_grey_pressed_primary,
        iconRightTint: Int = 0,
        isIconRightVisible: Boolean = false,
        isTitleBold: Boolean = false,
        isSubtitleBold: Boolean = false,
        @ColorRes backgroundColor: Int = R.drawable.color_background_cell_pressed_beige_dark,
        onClickAction: (() -> Unit)? = null
    ) : super(ComponentType.TITLE_TYPE) {
        // initialize all fields
        this.backgroundColor = backgroundColor
        this.titleSrc = titleSrc
        this.subtitleSrc = subtitleSrc
        this.isSubtitleVisible = isSubtitleVisible
        this.isChevronVisible.onNext(isChevronVisible)
        this.iconRight = iconRight
        // The body matches the Int? constructor below. Only the tint parameter's type and its
        // default of 0 differ.
        this.iconRightTint = iconRightTint
        this.chevronTint = chevronTint
        this.isIconRightVisible.onNext(isIconRightVisible)
        this.isTitleBold = isTitleBold
        this.isSubtitleBold = isSubtitleBold
        this.onClickAction = onClickAction
        // notify ui when data changed
        title.onNext(titleSrc)
        // The subject stays empty when there is no subtitle, in the same way as subtitleRes.
        if (subtitleSrc != null) {
            subtitle.onNext(subtitleSrc)
        }
    }

    /**
     * constructor for size title using [LabelStringFormats] for components
     */
    constructor(
        titleSrc: LabelStringFormats,
        subtitleSrc: LabelStringFormats? = null,
        isSubtitleVisible: Boolean = false,
        isChevronVisible: Boolean = true,
        iconRight: Int = 0,
        chevronTint: Int = R.color.text_slate_grey_pressed_primary,
        iconRightTint: Int? = null,
        isIconRightVisible: Boolean = false,
        isTitleBold: Boolean = false,
        isSubtitleBold: Boolean = false,
        @ColorRes backgroundColor: Int = R.drawable.color_background_cell_pressed_beige_dark,
        onClickAction: (() -> Unit)? = null
    ) : super(ComponentType.TITLE_TYPE) {
        // initialize all fields
        this.backgroundColor = backgroundColor
        this.titleSrc = titleSrc
        this.subtitleSrc = subtitleSrc
        this.isSubtitleVisible = isSubtitleVisible
        this.isChevronVisible.onNext(isChevronVisible)
        this.iconRight = iconRight
        // This may be null, including when the tint-less constructor forwards here.
        this.iconRightTint = iconRightTint
        this.chevronTint = chevronTint
        this.isIconRightVisible.onNext(isIconRightVisible)
        this.isTitleBold = isTitleBold
        this.isSubtitleBold = isSubtitleBold
        this.onClickAction = onClickAction
        // notify ui when data changed
        title.onNext(titleSrc)
        if (subtitleSrc != null) {
            subtitle.onNext(subtitleSrc)
        }
    }

    /**
     * constructor for size title using [LabelStringFormats] for components, without right icon tint
     */
    constructor(
        titleSrc: LabelStringFormats,
        subtitleSrc: LabelStringFormats? = null,
        isSubtitleVisible: Boolean = false,
        isChevronVisible: Boolean = true,
        iconRight: Int = 0,
        chevronTint: Int = R.color.text_slate_grey_pressed_primary,
        isIconRightVisible: Boolean = false,
        isTitleBold: Boolean = false,
        isSubtitleBold: Boolean = false,
        @ColorRes backgroundColor: Int = R.drawable.color_background_cell_pressed_beige_dark,
        onClickAction: (() -> Unit)? = null
    ) : this(
        titleSrc,
        subtitleSrc,
        isSubtitleVisible,
        isChevronVisible,
        iconRight,
        chevronTint,
        null,
        isIconRightVisible,
        isTitleBold,
        isSubtitleBold,
        backgroundColor,
        onClickAction
    )


    /**
     * Returns the subject itself rather than a copy of its value, so callers can observe it and
     * also push new values with onNext.
     */
    fun isChevronVisible(): BehaviorSubject<Boolean> = this.isChevronVisible

    @DrawableRes
    @ColorRes
    fun getIconRight(): Int = this.iconRight

    @DrawableRes
    @ColorRes
    fun getIconRightTint(): Int? = this.iconRightTint

    @DrawableRes
    @ColorRes
    fun getChevronTint(): Int = this.chevronTint

    /**
     * The same subject is shared with the constructor seed. A later onNext updates every
     * subscriber.
     */
    fun isIconRightVisible(): BehaviorSubject<Boolean> = this.isIconRightVisible

    fun isTitleBold(): Boolean = this.isTitleBold

    fun isSubtitleBold(): Boolean = this.isSubtitleBold

    /**
     * Returns the stored lambda as it is, which is null when none was given.
     */
    fun getOnClickAction(): (() -> Unit)? = this.onClickAction

    /**
     * Empty for cells built from string resources. For those cells, subscribe to getTitleRes()
     * instead.
     */
    fun getTitle(): BehaviorSubject<LabelStringFormats> = this.title

    fun getSubtitle(): BehaviorSubject<LabelStringFormats> =
        this.subtitle

    /**
     * Holds a value only when the string-resource constructor received a non-null subtitle
     * resource.
     */
    fun getSubtitleRes(): BehaviorSubject<Int> = this.subtitleRes
    fun getTitleRes(): BehaviorSubject<Int> = this.titleRes
}
