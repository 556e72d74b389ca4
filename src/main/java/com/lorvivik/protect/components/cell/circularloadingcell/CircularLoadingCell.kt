/*
 * A cell that gives the base component its layout and styleable array and keeps the view model it
 * is handed. It reads no style attributes and binds nothing from the view model to any view.
 */
package com.lorvivik.protect.components.cell.circularloadingcell

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent

class CircularLoadingCell : AbstractConstraintLayoutComponent {

    private var viewModel: CircularLoadingCellViewModel? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    /**
     * The TypedArray that initViews later receives is ignored in this class.
     */
    override fun getStyleable(): IntArray {
        return R.styleable.CircularLoadingCell
    }

    override fun initViews(stylesAttributes: TypedArray) {
        // do nothing
    }

    override fun getLayout(): Int = R.layout.circular_loading_cell

    fun setViewModel(vm: CircularLoadingCellViewModel) {
        this.viewModel = vm
    }
}
