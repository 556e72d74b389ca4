/*
 * Makes the icon-and-title card behave like a checkbox: a tap flips a checked flag, restyles the
 * card and reports the new value back. setViewModel needs the binding that initViews captures. It
 * stores the view model first, because setChecked reads the model's idle tint, then fills in the
 * icon, title and subtitle and subscribes to the model's enable stream. The checked flag lives in
 * checkedValue, is copied into the view model's isSelected on toggle, and is added to the drawable
 * state as state_checked.
 */
package com.lorvivik.protect.components.card.icontitle

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.databinding.IconTitleCheckableCardBinding
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class IconTitleCheckableCard : IconTitleCard, Checkable {
    private var checkedValue = false
    /**
     * Merged into the drawable state while checked, so selectors keyed on state_checked can style
     * the background.
     */
    private val checkedStateSet = intArrayOf(android.R.attr.state_checked)
    private lateinit var iconTitleCheckableCardBinding: IconTitleCheckableCardBinding
    private lateinit var viewModel: IconTitleCheckableCardViewModel
    private var enableDisposable: Disposable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getStyleable(): IntArray {
        return R.styleable.IconTitleCheckableCard
    }

    override fun getLayout(): Int {
        return R.layout.icon_title_checkable_card
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is requested so the array returned here has room for the state_checked
        // merge below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checkedValue) {
            mergeDrawableStates(drawableState, checkedStateSet)
        }
        return drawableState
    }

    override fun initViews(stylesAttributes: TypedArray) {
        iconTitleCheckableCardBinding = dataBinding as IconTitleCheckableCardBinding
    }

    fun setViewModel(vm: IconTitleCheckableCardViewModel) {
        // Assigned before isChecked is set below, because setChecked reads
        // viewModel.iconLeftIdleTint and the uninitialised lateinit would throw otherwise.
        viewModel = vm
        isClickable = true
        isFocusable = true

        iconTitleCheckableCardBinding.let {
            setTintableImageTint(R.color.white, it.itcdTick)
            isChecked = vm.isSelected
            setImageSrc(vm.iconLeft, it.itcdIconLeft as ImageView)
            setTextRsc(vm.title, it.itcdTitle)
            setTextInTextView(it.itcdTitle, vm.titleWithFormats)
            // The subtitle is hidden first and shown again only when the model holds a string
            // resource; vm.subtitle is an Int?, so the Int overload of setSubTitle is the one
            // called.
            setViewVisible(false, it.itcdSubtitle as View)
            setSubTitle(vm.subtitle)
            setViewVisible(vm.subtitle != null, it.itcdSubtitle as View)
            setTextStyle(R.style.TextStyles_Description, it.itcdSubtitle)
        }
        addObservables(vm)
    }

    override fun isChecked(): Boolean {
        return checkedValue
    }

    override fun toggle() {
        // Flips the flag through setChecked, writes it back to the model, then notifies the
        // listener; for example, an unchecked card stores true and passes true to
        // onSelectedChangeAction.
        isChecked = !checkedValue
        viewModel.isSelected = checkedValue
        viewModel.onSelectedChangeAction?.invoke(checkedValue)
    }

    override fun setChecked(checked: Boolean) {
        checkedValue = checked
        iconTitleCheckableCardBinding.let {
            // Each step picks the checked styling, with white tint and text, or the idle one,
            // which takes the left icon's tint from the model.
            setViewVisible(checkedValue, it.itcdTick as View, false)
            setTintableImageTint(
                if (checkedValue) R.color.white else viewModel.iconLeftIdleTint,
                it.itcdIconLeft
            )
            setTextStyle(
                if (checkedValue) R.style.TextStyles_H3White else R.style.TextStyles_H3SlateGrey,
                it.itcdTitle
            )
            setTextStyle(
                if (checkedValue) R.style.TextStyles_TextWhite else R.style.TextStyles_Description,
                it.itcdSubtitle
            )
        }
    }

    override fun performClick(): Boolean {
        // The toggle runs before super.performClick, so any click listener already sees the new
        // checked value.
        toggle()
        return super.performClick()
    }

    private fun setSubTitle(subTitle: SimpleStringFormats?) {
        // A null subtitle leaves the subtitle view as it was.
        subTitle?.let {
            iconTitleCheckableCardBinding.let { _binding ->
                setViewVisible(true, _binding.itcdSubtitle as View)
                setTextInTextView(_binding.itcdSubtitle, subTitle)
            }

        }
    }

    private fun setSubTitle(subTitle: Int?) {
        subTitle?.let {
            iconTitleCheckableCardBinding.let { _binding ->
                setViewVisible(true, _binding.itcdSubtitle as View)
                setTextRsc(subTitle, _binding.itcdSubtitle)
            }
        }
    }

    private fun addObservables(vm: IconTitleCheckableCardViewModel) {
        // Drops the subscription from an earlier setViewModel, so rebinding the card to another
        // model leaves only one listener in the shared disposable.
        enableDisposable?.let { disposable.remove(it) }
        disposable.add(vm.enableEvent.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isActive ->
                iconTitleCheckableCardBinding.let {
                    // enableEvent is a BehaviorSubject, so its latest value, including the one
                    // seeded in the model's constructor, arrives right after subscribing; true
                    // gives full opacity and false gives 0.5.
                    it.itcCard.alpha = if (isActive) 1f else 0.5f
                    it.itcCard.isEnabled = !isActive
                    it.itcCard.isClickable = !isActive
                }
            }.also { enableDisposable = it })
    }
}
