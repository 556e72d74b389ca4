/*
 * Shows a row with a start button set up here from a TwoButtonsRowCellViewModel and an end button
 * that sets itself up from the nested end-button view model. initViews stores the typed binding,
 * and setViewModel then writes text, a click handler and a test identifier onto it, so
 * setViewModel must run after initViews.
 */
package com.lorvivik.protect.components.cell.twobuttonsrow

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.TwoButtonsRowCellBinding

class TwoButtonsRowCell : AbstractConstraintLayoutComponent {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getStyleable(): IntArray =
        R.styleable.TwoButtonsRowCell
    override fun getLayout(): Int =
        R.layout.two_buttons_row_cell

    private lateinit var twoButtonsRowCellBinding: TwoButtonsRowCellBinding

    override fun initViews(stylesAttributes: TypedArray) {
        // The cast relies on dataBinding being inflated from getLayout() before initViews runs;
        // until this assignment, reading the lateinit field throws.
        twoButtonsRowCellBinding = dataBinding as TwoButtonsRowCellBinding
    }

    fun setViewModel(vm: TwoButtonsRowCellViewModel) {

        twoButtonsRowCellBinding.run {
            setButtonTextSrc(vm.startButtonText, startButton)

            // The lambda captures this vm, so calling setViewModel again swaps in a listener for
            // the new model's action.
            startButton.setOnClickListener {
                vm.onStartButtonClick.invoke()
            }

            endButton.setViewModel(vm.endButtonViewModel)

            setViewIdentifier(startButton, vm.startButtonIdentifier)
        }
    }
}
