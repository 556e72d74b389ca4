/*
 * A cell with a single button whose label and click handler come from a DeleteButtonCellViewModel.
 * initViews casts the base component's dataBinding to the generated binding, and setViewModel
 * writes through that binding. initViews must therefore run before setViewModel, or reading the
 * lateinit binding throws.
 */
package com.lorvivik.protect.components.cell.deletebutton

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.DeleteButtonCellBinding

class DeleteButtonCell : AbstractConstraintLayoutComponent {
    private lateinit var deleteButtonCellBinding: DeleteButtonCellBinding
    private var viewModel: DeleteButtonCellViewModel? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    override fun getStyleable(): IntArray {
        return R.styleable.DeleteButtonCell
    }

    override fun getLayout(): Int {
        return R.layout.delete_button_cell
    }

    override fun initViews(stylesAttributes: TypedArray) {
        // The cast throws ClassCastException if dataBinding is not the binding inflated from
        // delete_button_cell.
        deleteButtonCellBinding = dataBinding as DeleteButtonCellBinding
    }

    fun setViewModel(vm: DeleteButtonCellViewModel) {
        this.viewModel = vm
        setButtonTextSrc(vm.buttonText, deleteButtonCellBinding.button)
        // The handler is read once here, so assigning a new vm.onClickAction later does not change
        // what the button runs until setViewModel is called again.
        val callback = vm.onClickAction
        deleteButtonCellBinding.button.setOnClickListener { _ ->
            callback.invoke()
        }
    }
}
