/*
 * Shows text in three views: a highlighted part with optional text before and after it.
 * setViewModel fills each view from the model's resource id and then from its formatted value,
 * always in that order.
 */
package com.lorvivik.protect.components.cell.highlightedText

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.HighlightedTextCellBinding

/*
* Highlighted Text Cell part
*/
class HighlightedTextCell : AbstractConstraintLayoutComponent {

    private lateinit var highlightedTextCellBinding: HighlightedTextCellBinding

    //region constructors
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )
    //endregion constructors

    //region abstract overrides
    override fun getStyleable(): IntArray = R.styleable.HighlightedTextCell

    override fun getLayout(): Int = R.layout.highlighted_text_cell

    @Suppress("UNUSED_PARAMETER")
    override fun initViews(stylesAttributes: TypedArray) {
        // initViews must run before setViewModel, because setViewModel reads this lateinit
        // binding.
        highlightedTextCellBinding = dataBinding as HighlightedTextCellBinding
    }
    //endregion abstract overrides

    //region public functions
    fun setViewModel(vm: HighlightedTextCellViewModel) {
        // Each view gets two calls, first the resource id and then the format object. The model
        // sets only one kind per constructor, so the other field stays null or 0.
        setTextRsc(vm.highlightedTextSrc, highlightedTextCellBinding.htcHighlighted)
        setTextInTextView(highlightedTextCellBinding.htcHighlighted, vm.highlightedText)

        setTextRsc(vm.beforeTextSrc, highlightedTextCellBinding.htcBefore)
        setTextInTextView(highlightedTextCellBinding.htcBefore, vm.beforeText)

        setTextRsc(vm.afterTextSrc, highlightedTextCellBinding.htcAfter)
        setTextInTextView(highlightedTextCellBinding.htcAfter, vm.afterText)
    }
    //endregion public functions
}
