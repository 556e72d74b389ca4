/*
 * A cell that shows one tappable text. The base class supplies the inflated binding for
 * simple_link_button_cell and the SimpleButtonLinkCell attributes, initViews keeps that binding,
 * and setViewModel fills in the text resource and click handler from the view model.
 */
package com.lorvivik.protect.components.cell.simplelinkbuttoncell

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.SimpleLinkButtonCellBinding

class SimpleLinkButtonCell : AbstractConstraintLayoutComponent {

    private lateinit var simpleLinkButtonCellBinding: SimpleLinkButtonCellBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    override fun getStyleable(): IntArray = R.styleable.SimpleButtonLinkCell

    override fun getLayout() = R.layout.simple_link_button_cell

    override fun initViews(stylesAttributes: TypedArray) {
        simpleLinkButtonCellBinding = dataBinding as SimpleLinkButtonCellBinding
    }

    /**
     * Needs initViews to have run first, because reading the lateinit binding earlier throws; each
     * call replaces the previous click listener on the text.
     */
    fun setViewModel(vm: SimpleLinkButtonCellViewModel) {
        simpleLinkButtonCellBinding.slbcText.setText(vm.text)
        simpleLinkButtonCellBinding.slbcText.setOnClickListener { vm.onClick() }
    }
}
