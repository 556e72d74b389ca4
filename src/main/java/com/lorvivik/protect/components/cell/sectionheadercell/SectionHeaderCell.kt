/*
 * Shows a section header whose only content is a title. initViews casts the inherited data binding
 * to this cell's binding type. setViewModel then writes the view model's formatted title into the
 * title text view. setViewModel depends on initViews having run first, since the binding is
 * lateinit.
 */
package com.lorvivik.protect.components.cell.sectionheadercell

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.SectionHeaderCellBinding

class SectionHeaderCell : AbstractConstraintLayoutComponent {

    private lateinit var sectionHeaderCellBinding: SectionHeaderCellBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun getStyleable() = R.styleable.SectionHeaderCell

    override fun initViews(stylesAttributes: TypedArray) {
        sectionHeaderCellBinding = dataBinding as SectionHeaderCellBinding
    }

    override fun getLayout() = R.layout.section_header_cell

    fun setViewModel(sectionHeaderCellViewModel: SectionHeaderCellViewModel) {
        // No view model reference or subscription is kept, so the title is written once per call
        // and shows another value only after another setViewModel call.
        setTextInTextView(sectionHeaderCellBinding.shcTitle, sectionHeaderCellViewModel.title)
    }
}
