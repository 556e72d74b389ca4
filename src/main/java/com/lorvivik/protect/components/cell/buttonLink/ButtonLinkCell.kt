/*
 * Binds a ButtonLinkCellViewModel onto a layout holding a button, a link and an error text.
 * getStyleable and getLayout name the resources for the base class. initViews must run before
 * setViewModel, because it fills the lateinit binding that every later call reads.
 */
package com.lorvivik.protect.components.cell.buttonLink

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.ButtonLinkCellBinding

class ButtonLinkCell : AbstractConstraintLayoutComponent {

    private lateinit var buttonLinkCellBinding: ButtonLinkCellBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr)

    override fun getStyleable(): IntArray {
        return R.styleable.ButtonLinkCell
    }

    override fun getLayout(): Int {
        return R.layout.button_link_cell
    }

    override fun initViews(stylesAttributes: TypedArray) {
        // The cast throws ClassCastException unless the base's dataBinding is a
        // ButtonLinkCellBinding, so getLayout must stay paired with this binding type.
        buttonLinkCellBinding = dataBinding as ButtonLinkCellBinding
    }

    /**
     * Set ViewModel of the class
     * @param vm ViewModel class
     */
    fun setViewModel(vm: ButtonLinkCellViewModel?) {
        // A null view model leaves the previous texts, visibility and listeners in place.
        if (vm != null) {
            //set data in textViews
            setButtonTextSrc(vm.btnRes, buttonLinkCellBinding.blcButton)
            setTextRsc(vm.linkRes, buttonLinkCellBinding.blcLink)
            setTextRsc(vm.errorRes, buttonLinkCellBinding.blcError)
            //set if error visible or not
            setErrorVisibility(vm.isErrorVisible)
            //set button listener
            val onBtnClickAction = vm.onBtnClickAction
            // The action is copied to a local first, so reassigning vm.onBtnClickAction later has
            // no effect until setViewModel runs again.
            buttonLinkCellBinding.blcButton.setOnClickListener {
                onBtnClickAction()
            }
            //set link listener
            val onLinkClickAction = vm.onLinkClickAction
            buttonLinkCellBinding.blcLink.setOnClickListener {
                onLinkClickAction()
            }
        }
    }

    private fun setErrorVisibility(visible: Boolean?) {
        // Error and controls exclude each other: true shows only blcError, false shows the link
        // and the button, and null changes nothing.
        if (visible != null) {
            setViewVisible(visible, buttonLinkCellBinding.blcError)
            setViewVisible(!visible, buttonLinkCellBinding.blcLink)
            setViewVisible(!visible, buttonLinkCellBinding.blcButton)
        }
    }
}
