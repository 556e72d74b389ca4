/*
 * Shows a title-switch row with a description line below it, using its own layout and binding
 * instead of the parent's. setViewModel passes the nested TitleSwitchCellViewModel to the
 * binding's tsc view and then shows or hides the description.
 */
package com.lorvivik.protect.components.cell.titleswitch

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.databinding.TitleSwitchCellDescriptionBinding

class TitleSwitchDescriptionCell : TitleSwitchCell {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getStyleable(): IntArray =
        R.styleable.TitleSwitchDescriptionCell

    override fun getLayout(): Int {
        return R.layout.title_switch_cell_description
    }

    private lateinit var titleSwitchDescriptionCellBinding: TitleSwitchCellDescriptionBinding

    /**
     * Because this override replaces the parent's, the inherited titleSwitchCellBinding is never
     * set, so do not call the inherited setViewModel(TitleSwitchCellViewModel) on this class; use
     * this class's own overload instead.
     */
    override fun initViews(stylesAttributes: TypedArray) {
        titleSwitchDescriptionCellBinding = dataBinding as TitleSwitchCellDescriptionBinding
    }

    fun setViewModel(vm: TitleSwitchDescriptionCellViewModel) {
        vm.let {
            titleSwitchDescriptionCellBinding.tsc.setViewModel(it.titleSwitchCell)
            setDescription(it.description)
        }
    }

    private fun setDescription(descriptionSrc: Int?) {
        // A null or 0 resource id hides the description. Any other id shows it and sets its text.
        if (descriptionSrc == null || descriptionSrc == 0)
            titleSwitchDescriptionCellBinding.tscdDescription.visibility = View.GONE
        else {
            titleSwitchDescriptionCellBinding.tscdDescription.visibility = View.VISIBLE
            setTextRsc(descriptionSrc, titleSwitchDescriptionCellBinding.tscdDescription)
        }
    }
}
