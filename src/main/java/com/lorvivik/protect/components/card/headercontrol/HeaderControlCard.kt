/*
 * Renders a header card with a left icon, a title, an optional subtitle, up and down buttons and
 * an optional icon button, driven by a HeaderControlCardViewModel. initViews stores the inflated
 * binding, and every later step reads that binding, so setViewModel must come after it.
 * setViewModel fills the views from whichever of the view model's resource-id or format fields are
 * set and wires the click handlers. It also subscribes to the view model's loading stream, which
 * hides the buttons behind a loading indicator while it is true.
 */
package com.lorvivik.protect.components.card.headercontrol

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.card.AbstractCardViewComponent
import com.lorvivik.protect.components.databinding.HeaderControlCardBinding
import com.lorvivik.protect.components.helper.formatter.IconFormats
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

open class HeaderControlCard : AbstractCardViewComponent {

    private lateinit var headerControlCardBinding: HeaderControlCardBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    override fun getStyleable() = R.styleable.HeaderControlCard

    override fun getLayout() = R.layout.header_control_card

    override fun initViews(stylesAttributes: TypedArray) {
        // The cast assumes the layout from getLayout inflates to HeaderControlCardBinding. The
        // lateinit field stays unset until this runs, so calling setViewModel before it throws
        // UninitializedPropertyAccessException.
        headerControlCardBinding = dataBinding as HeaderControlCardBinding
    }

    fun setViewModel(vm: HeaderControlCardViewModel) {
        // The subscription reads vm.isLoading() at this moment, so a subject swapped in later with
        // setLoading is not observed by this card.
        addDisposables(vm)
        setImageInImageView(headerControlCardBinding.hccdIconLeft, vm.iconLeftWithFormats)
        setImageSrc(vm.iconLeft, headerControlCardBinding.hccdIconLeft)

        setTintableImageTint(vm.iconLeftTint, headerControlCardBinding.hccdIconLeft)

        setTextRsc(vm.title, headerControlCardBinding.hccdTitle)
        setTextInTextView(headerControlCardBinding.hccdTitle, vm.titleWithFormats)

        // The subtitle is hidden first and shown again only by a setSubTitle overload whose
        // argument is non-null. Either view model constructor leaves at most one of description
        // and descriptionWithFormats set.
        setViewVisible(false, headerControlCardBinding.hccdSubtitle)
        setSubTitle(vm.description)
        setSubTitle(vm.descriptionWithFormats)

        setButtonTextSrc(vm.btnUpRes, headerControlCardBinding.hccdButtonUp)
        headerControlCardBinding.hccdButtonUp.setOnClickListener { vm.onUpClickAction() }

        setButtonTextSrc(vm.btnDownRes, headerControlCardBinding.hccdButtonDown)
        headerControlCardBinding.hccdButtonDown.setOnClickListener { vm.onDownClickAction() }

        // Same pattern as the subtitle: the icon button stays hidden unless iconBtn or
        // iconBtnWithFormats is non-null.
        setViewVisible(false, headerControlCardBinding.hccdButtonIcon)
        setIcon(vm.iconBtnWithFormats)
        setIcon(vm.iconBtn)

        // No listener is attached when onIconClickAction is null.
        vm.onIconClickAction?.let { headerControlCardBinding.hccdButtonIcon.setOnClickListener { _ -> it() } }

    }

    private fun addDisposables(vm: HeaderControlCardViewModel) {
        // Clearing drops subscriptions made for an earlier view model, so rebinding a reused card
        // does not leave an old stream driving these views.
        disposable.clear()
        disposable.add(vm.isLoading()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loading ->
                if (loading) {
                    // The views are changed on the main thread because of observeOn. INVISIBLE,
                    // rather than GONE, keeps the buttons' space, so the layout does not shift
                    // while loading.
                    headerControlCardBinding.hccdLoading.visibility = View.VISIBLE
                    headerControlCardBinding.hccdButtonUp.visibility = View.INVISIBLE
                    headerControlCardBinding.hccdButtonDown.visibility = View.INVISIBLE
                    // The icon button is toggled only when it has a click action; without one, its
                    // visibility stays as setIcon left it.
                    if(vm.onIconClickAction != null)
                    headerControlCardBinding.hccdButtonIcon.visibility = View.INVISIBLE
                } else {
                    headerControlCardBinding.hccdLoading.visibility = View.INVISIBLE
                    headerControlCardBinding.hccdButtonUp.visibility = View.VISIBLE
                    headerControlCardBinding.hccdButtonDown.visibility = View.VISIBLE
                    if(vm.onIconClickAction != null)
                    headerControlCardBinding.hccdButtonIcon.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Does nothing on null, leaving the subtitle hidden as setViewModel set it.
     */
    private fun setSubTitle(subTitle: LabelStringFormats?) {
        subTitle?.let {
            setViewVisible(true, headerControlCardBinding.hccdSubtitle)
            setTextInTextView(headerControlCardBinding.hccdSubtitle, it)
        }
    }

    private fun setSubTitle(subTitle: Int?) {
        subTitle?.let {
            setViewVisible(true, headerControlCardBinding.hccdSubtitle)
            setTextRsc(subTitle, headerControlCardBinding.hccdSubtitle)
        }
    }

    /**
     * Does nothing on null, so the icon button stays hidden unless one of the two overloads gets a
     * value.
     */
    private fun setIcon(icon: IconFormats?) {
        icon?.let {
            setViewVisible(true, headerControlCardBinding.hccdButtonIcon)
            setImageInImageView(headerControlCardBinding.hccdButtonIcon, it)
        }
    }

    private fun setIcon(icon: Int?) {
        icon?.let {
            setViewVisible(true, headerControlCardBinding.hccdButtonIcon)
            setImageSrc(icon, headerControlCardBinding.hccdButtonIcon)
        }
    }
}
