/*
 * Binds an IconTitleCellViewModel onto the views of the icon_title_cell layout: a background, a
 * left icon, a title, an optional subtitle, an optional right icon, a chevron and a click action.
 * The base class receives the styleable and layout ids from getStyleable and getLayout, and
 * initViews stores the generated binding. initViews must run before setViewModel, because the
 * lateinit binding throws if it is read unset. setViewModel copies every model field onto the
 * views in one pass. It also subscribes to the model's activateIconLeft stream, which toggles the
 * left icon's activated state for as long as that model stays bound.
 */
package com.lorvivik.protect.components.cell.icontitle

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue

import androidx.core.content.ContextCompat

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.common.TintableImageView
import com.lorvivik.protect.components.databinding.IconTitleCellBinding
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * IconTitleCell is used for displaying a cell for a specific action.
 * This cell contains an image icon, a cell title, and optionally a subtitle depending on the cell context
 */
class IconTitleCell : AbstractConstraintLayoutComponent {

    private lateinit var iconTitleCellBinding: IconTitleCellBinding

    /**
     * Keeps the current activation subscription so that the next setViewModel call can take it
     * back out of the shared disposable container.
     */
    private var iconLeftActivationDisposable: Disposable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context,
        attrs,
        attributeSetId)

    override fun getStyleable(): IntArray = R.styleable.IconTitleCell

    override fun getLayout(): Int = R.layout.icon_title_cell

    override fun initViews(stylesAttributes: TypedArray) {
        // Throws ClassCastException if the base class inflated a binding of any other type.
        iconTitleCellBinding = dataBinding as IconTitleCellBinding
    }

    fun setViewModel(vm: IconTitleCellViewModel?) {
        // A null model leaves every view exactly as the previous binding set it.
        if (vm == null) return
        // Each call replaces the previous model's subscription in disposable, so only the latest
        // model's stream stays alive.
        addObservables(vm)
        iconTitleCellBinding.apply {
            setViewIdentifier(iconTitleCell, vm.componentIdentifier)
            setItcBackgroundColor(vm.backgroundColor)
            // Both left-icon setters are called, but each model constructor fills only one of
            // iconLeft and iconLeftWithFormats and leaves the other null.
            setImageInImageView(itcIconLeft, vm.iconLeftWithFormats)
            setImageSrc(vm.iconLeft, itcIconLeft)
            setViewIdentifier(itcIconLeft, vm.iconLeftIdentifier)
            setImageLayoutParam(vm.isIconLeftRadioButton,
                itcIconLeft)
            setTextRsc(vm.title, itcTitle)
            setTextInTextView(itcTitle, vm.titleWithFormats)
            vm.titleColorRes?.let {
                setTextColor(ContextCompat.getColorStateList(context, it), itcTitle)
            }
            // A bold title uses the H3SlateGrey text style; any other title uses LabelCell.
            setTextStyle(if (vm.isTitleBold) R.style.TextStyles_H3SlateGrey else R.style.TextStyles_LabelCell,
                itcTitle)
            // The subtitle is hidden first so that a reused cell does not keep an old subtitle
            // visible; the setSubTitle overloads show it again only when their value is non-null.
            setViewVisible(false, itcSubtitle)
            setSubTitle(vm.description)
            setSubTitle(vm.descriptionWithFormats)
            vm.descriptionColorRes?.let {
                setTextColor(ContextCompat.getColorStateList(context, it), itcSubtitle)
            }
            // With hasUrl the subtitle is shown and styled as a link even when the model has no
            // description text.
            if (vm.hasUrl) {
                setViewVisible(true, itcSubtitle)
                setTextStyle(R.style.TextStyles_Link, itcSubtitle)
            } else {
                // Without a URL, visibility matches what setSubTitle already decided, and the text
                // gets the Description style.
                setViewVisible(vm.description != null || vm.descriptionWithFormats != null,
                    itcSubtitle)
                setTextStyle(R.style.TextStyles_Description, itcSubtitle)
            }
            setRightIcon(vm.iconRight)
            setTintableImageTint(vm.iconLeftTint, itcIconLeft)
            setIconLeftBackground(vm.iconLeftBackground)
            setTintableImageTint(vm.iconRightTint, itcIconRight)
            setViewVisible(vm.isChevronVisible, itcChevron)
            setTintableImageTint(vm.chevronTint, itcChevron)
            // When the model has no action, setCellClickListener is not called at all.
            vm.onClickAction?.let {
                setCellClickListener(it)
            }
        }
    }

    private fun addObservables(vm: IconTitleCellViewModel) {
        iconLeftActivationDisposable?.let { disposable.remove(it) }
        // activateIconLeft is a BehaviorSubject, so a value emitted before binding is replayed on
        // subscribe. Results are delivered on the main thread because they change a view's
        // activated state.
        val subscription = vm.activateIconLeft.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { iconTitleCellBinding.itcIconLeft.isActivated = it }
        iconLeftActivationDisposable = subscription
        disposable.add(subscription)
    }

    private fun setImageLayoutParam(
        isIconLeftRadioButton: Boolean?,
        imageView: TintableImageView?,
    ) {
        // Only an explicit true resizes the icon; false or null leave its layout params as they
        // are. For example, at a display density of 2.0, 25 dp becomes 50 px, and toInt truncates
        // any fraction.
        if (isIconLeftRadioButton == true) {
            imageView?.apply {
                val params = layoutParams
                params?.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    RADIO_BUTTON_ICON_DIMEN,
                    this@IconTitleCell.resources.displayMetrics).toInt()
                params?.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    RADIO_BUTTON_ICON_DIMEN,
                    this@IconTitleCell.resources.displayMetrics).toInt()
                layoutParams = params
                requestLayout()
            }
        }
    }

    private fun setItcBackgroundColor(itcBackgroundColor: Int) {
        // The value is loaded as a drawable resource, matching the @DrawableRes field it comes
        // from, not as a color.
        iconTitleCellBinding.iconTitleCell.background = ContextCompat.getDrawable(context, itcBackgroundColor)
    }

    private fun setSubTitle(subTitle: SimpleStringFormats?) {
        subTitle?.let {
            setViewVisible(true, iconTitleCellBinding.itcSubtitle)
            setTextInTextView(iconTitleCellBinding.itcSubtitle, it)
        }
    }

    private fun setSubTitle(subTitle: Int?) {
        subTitle?.let {
            setViewVisible(true, iconTitleCellBinding.itcSubtitle)
            setTextRsc(it, iconTitleCellBinding.itcSubtitle)
        }
    }

    private fun setRightIcon(icon: Int?) {
        // The right icon is hidden first and shown again only when the model supplies a drawable
        // id.
        setViewVisible(false, iconTitleCellBinding.itcIconRight)
        icon?.let {
            setViewVisible(true, iconTitleCellBinding.itcIconRight)
            setImageSrc(it, iconTitleCellBinding.itcIconRight)
        }
    }

    private fun setIconLeftBackground(iconLeftBackground: Int?) {
        // Both null and 0 mean no background, and the icon keeps whatever background it already
        // had.
        iconLeftBackground?.takeIf { it != 0 }
            ?.let {
                iconTitleCellBinding.itcIconLeft.background = ContextCompat.getDrawable(context, it)
            }
    }

    fun setIconLeftTag(iconLeftTag: Int) {
        setViewTag(iconLeftTag, iconTitleCellBinding.itcIconLeft)
    }

    companion object {
        // Size in dp of the left icon when it is displayed as a radio button
        private const val RADIO_BUTTON_ICON_DIMEN = 25f
    }
}
