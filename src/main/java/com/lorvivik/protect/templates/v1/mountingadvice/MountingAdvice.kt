/*
 * Shows a list of cell view models in a template layout. initViews keeps the cast binding, and
 * setCellListAdapter hands that binding's recycler view and the given list to the base class's
 * shared adapter setup.
 */
package com.lorvivik.protect.templates.v1.mountingadvice

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.MountingAdviceBinding

class MountingAdvice: AbstractConstraintLayoutTemplate {
    private lateinit var mountingAdviceBinding: MountingAdviceBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    override fun getLayout(): Int {
        return R.layout.mounting_advice
    }

    override fun getStyleable(): IntArray {
        return R.styleable.MountingAdvice
    }

    override fun initViews(stylesAttributes: TypedArray) {
        // Only the binding is kept; this class reads none of the styled attributes.
        mountingAdviceBinding = dataBinding as MountingAdviceBinding
    }

    /**
     * Must run after initViews, because the lateinit binding is set there. The list, null
     * included, is passed through unchanged.
     */
    fun setCellListAdapter(cellVMList: List<AbstractCellViewModel>?) {
        val maRecyclerView = mountingAdviceBinding.maRecyclerView

        super.setComponentListAdapter(maRecyclerView, cellVMList)
    }
}
