/*
 * Holds the display settings that IconTitleCell.setViewModel applies to its views. One constructor
 * takes resource ids for the left icon, the title and the description; the other takes formatter
 * objects and sets the matching resource-id fields to null. Both constructors pass ICON_TITLE_TYPE
 * to the base class. Outside code can only read the properties, except iconLeftIdentifier, which
 * has a public setter. Callers can push booleans into activateIconLeft after binding to change the
 * left icon's activated state.
 */
package com.lorvivik.protect.components.cell.icontitle

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.IconFormats
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

import io.reactivex.rxjava3.subjects.BehaviorSubject

class IconTitleCellViewModel : AbstractCellViewModel {

    /**
     * Created without an initial value, so nothing reaches the cell until a first onNext; after
     * that, a newly bound cell receives the latest value at once.
     */
    val activateIconLeft: BehaviorSubject<Boolean> = BehaviorSubject.create()

    @DrawableRes
    var backgroundColor: Int = 0
        private set

    @DrawableRes
    var iconLeft: Int? = null
        private set

    var iconLeftWithFormats: IconFormats? = null
        private set
    /**
     * Neither constructor sets this, so it must be assigned after construction and before
     * setViewModel to reach the left icon view.
     */
    var iconLeftIdentifier: LorvivikViewTestIdentifier? = null

    @StringRes
    var title: Int? = null
        private set

    @ColorRes
    var titleColorRes: Int? = null
        private set

    var titleWithFormats: LabelStringFormats? = null
        private set

    var isTitleBold: Boolean = false
        private set

    @StringRes
    var description: Int? = null
        private set

    var descriptionWithFormats: SimpleStringFormats? = null
        private set

    @ColorRes
    var descriptionColorRes: Int? = null
        private set

    /**
     * When true, the cell shows the subtitle in link style whether or not a description is set.
     */
    var hasUrl: Boolean = false
        private set

    @ColorRes
    var iconLeftTint: Int? = null
        private set

    /**
     * The cell loads this with ContextCompat.getDrawable and ignores both null and 0.
     */
    @ColorRes
    var iconLeftBackground: Int? = null
        private set

    /**
     * Nullable in type, but both constructors always store a non-null value, false by default.
     */
    var isIconLeftRadioButton: Boolean? = null
        private set

    @DrawableRes
    var iconRight: Int? = null
        private set

    @ColorRes
    var iconRightTint: Int? = null
        private set

    var isChevronVisible = false
        private set

    @ColorRes
    var chevronTint: Int = 0
        /**
         * Applied to the chevron by the cell even while isChevronVisible is false.
         */
        private set

    var onClickAction: (() -> Unit)? = null
        private set

    /**
     * Resource-id variant: the formatter fields iconLeftWithFormats, titleWithFormats and
     * descriptionWithFormats keep their null defaults.
     */
    constructor(
        @DrawableRes iconLeft: Int,
        @StringRes title: Int,
        cellIdentifier: LorvivikViewTestIdentifier? = null,
        @ColorRes titleColorRes: Int? = null,
        isTitleBold: Boolean = false,
        @StringRes description: Int? = null,
        @ColorRes descriptionColorRes: Int? = null,
        hasUrl: Boolean = false,
        @ColorRes iconLeftBackground: Int? = null,
        @ColorRes iconLeftTint: Int? = null,
        isIconLeftRadioButton: Boolean = false,
        @DrawableRes iconRight: Int? = null,
        @ColorRes iconRightTint: Int? = null,
        @ColorRes chevronTint: Int = R.color.text_slate_grey_pressed_primary,
        isChevronVisible:Boolean = false,
        @DrawableRes backgroundColor: Int= R.drawable.color_background_cell_pressed_beige_dark,
        onClickAction: (() -> Unit)? = null,
    ) : super(ComponentType.ICON_TITLE_TYPE) {
        this.backgroundColor = backgroundColor
        this.iconLeft = iconLeft
        // componentIdentifier is inherited from the base class; the cell applies it to its root
        // view.
        componentIdentifier = cellIdentifier
        this.title = title
        this.isTitleBold = isTitleBold
        this.titleColorRes = titleColorRes
        this.description = description
        this.descriptionColorRes = descriptionColorRes
        this.hasUrl = hasUrl
        this.iconLeftTint = iconLeftTint
        this.iconLeftBackground = iconLeftBackground
        this.isIconLeftRadioButton = isIconLeftRadioButton
        this.iconRight = iconRight
        this.iconRightTint = iconRightTint
        this.isChevronVisible = isChevronVisible
        this.chevronTint = chevronTint
        this.onClickAction = onClickAction
    }

    /**
     * Formatter variant, for an icon, title and description built from IconFormats,
     * LabelStringFormats and SimpleStringFormats instead of plain resource ids.
     */
    constructor(
        iconLeft: IconFormats,
        title: LabelStringFormats,
        cellIdentifier: LorvivikViewTestIdentifier? = null,
        @ColorRes titleColorRes: Int? = null,
        isTitleBold: Boolean = false,
        description: SimpleStringFormats? = null,
        @ColorRes descriptionColorRes: Int? = null,
        hasUrl: Boolean = false,
        @ColorRes iconLeftBackground: Int? = null,
        @ColorRes iconLeftTint: Int? = null,
        isIconLeftRadioButton: Boolean = false,
        @DrawableRes iconRight: Int? = null,
        @ColorRes iconRightTint: Int? = null,
        @ColorRes chevronTint: Int = R.color.text_slate_grey_pressed_primary,
        isChevronVisible:Boolean = false,
        @DrawableRes backgroundColor: Int = R.drawable.color_background_cell_pressed_beige_dark,
        onClickAction: (() -> Unit)? = null,
    ) : super(ComponentType.ICON_TITLE_TYPE) {
        this.backgroundColor = backgroundColor
        // The resource-id fields are set to null explicitly, so the cell's resource-based setters
        // receive null for this model.
        this.iconLeft = null
        iconLeftWithFormats = iconLeft
        componentIdentifier = cellIdentifier
        this.title = null
        this.titleWithFormats = title
        this.isTitleBold = isTitleBold
        this.titleColorRes = titleColorRes
        this.description = null
        this.descriptionWithFormats = description
        this.descriptionColorRes = descriptionColorRes
        this.hasUrl = hasUrl
        this.iconLeftTint = iconLeftTint
        this.iconLeftBackground = iconLeftBackground
        this.isIconLeftRadioButton = isIconLeftRadioButton
        this.iconRight = iconRight
        this.iconRightTint = iconRightTint
        this.isChevronVisible = isChevronVisible
        this.chevronTint = chevronTint
        this.onClickAction = onClickAction
    }
}
