/*
 * Shows a tappable cell with a title string and an illustration, built on a constraint-layout
 * component. initViews casts the base class's dataBinding to this layout's binding, and
 * setViewModel reads that binding, so it only works once initViews has run.
 */
package com.lorvivik.protect.components.cell.illustratedbutton

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.MotionEvent
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.IllustratedButtonCellBinding

class IllustratedButtonCell : AbstractConstraintLayoutComponent {
    
    /**
     * Set only in initViews; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var illustratedButtonCellBinding: IllustratedButtonCellBinding
    
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)
    
    override fun getStyleable(): IntArray {
        return R.styleable.IllustratedButtonCell
    }
    
    override fun getLayout(): Int {
        return R.layout.illustrated_button_cell
    }
    
    override fun initViews(stylesAttributes: TypedArray) {
        illustratedButtonCellBinding = dataBinding as IllustratedButtonCellBinding
    }
    
    fun setViewModel(vm: IllustratedButtonCellViewModel) {
        setTextRsc(vm.title, illustratedButtonCellBinding.tcTitle)
        setImageSrc(vm.illustration, illustratedButtonCellBinding.tcIllustration)
        // The lambda reads vm.onClickAction at click time, so reassigning that var later changes
        // what the next click runs.
        setOnClickListener { vm.onClickAction.invoke() }
        setViewIdentifier(illustratedButtonCellBinding.tcCell, vm.cellTestIdentifier)
    }
    
    override fun setCellClickListener(action: () -> Unit) {
        super.setCellClickListener(action)
        // Inside apply, alpha is the view's property because MotionEvent has none. It becomes 0.5
        // on ACTION_DOWN and 1 on any other action. The event then goes to the superclass
        // onTouchEvent, whose result the listener returns.
        setOnTouchListener { v, event ->
            // Dim the cell while it is pressed
            event?.apply { alpha = if (event.action == MotionEvent.ACTION_DOWN) 0.5f else 1f }
            super.onTouchEvent(event)
        }
    }
    
}
