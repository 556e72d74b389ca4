/*
 * Shows one button in a custom cell and drives it from a PrimaryButtonCellViewModel. getStyleable
 * and getLayout name the styleable and layout for the base class, and initViews keeps the inflated
 * binding. setViewModel then copies the model's text, test identifier, click action and enabled
 * flag onto the button, and subscribes to the model's two subjects for later changes.
 */
package com.lorvivik.protect.components.cell.primarybutton

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.databinding.ViewDataBinding
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.PrimaryButtonCellBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Primary button cell
 *
 * This class represent a cell with primary button only
 */
class PrimaryButtonCell : AbstractConstraintLayoutComponent {
    private var viewModel: PrimaryButtonCellViewModel? = null
    private lateinit var primaryButtonCellBinding: PrimaryButtonCellBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet?, attributeSetId: Int
    ) : super(context, attrs, attributeSetId)

    override fun getStyleable(): IntArray {
        return R.styleable.PrimaryButtonCell
    }

    override fun getLayout(): Int {
        return R.layout.primary_button_cell
    }

    override fun initViews(stylesAttributes: TypedArray) {
        // The binding inflated from primary_button_cell must be a PrimaryButtonCellBinding, and
        // this must run before setViewModel, which reads the lateinit field.
        primaryButtonCellBinding = dataBinding as PrimaryButtonCellBinding
    }

    /**
     * Set view model
     */
    fun setViewModel(vm: PrimaryButtonCellViewModel) {
        viewModel = vm
        // Although subscribed first, the subjects win: their values arrive later on the main
        // thread, after the direct assignments below. For example, with isEnabled true and a last
        // enableEvent of false, the button ends disabled.
        addObservables(vm)

        setButtonTextSrc(vm.buttonText, primaryButtonCellBinding.button)
        setViewIdentifier(primaryButtonCellBinding.button, vm.cellTestIdentifier)

        // Captured once, so reassigning vm.onClickAction later has no effect until setViewModel
        // runs again.
        val onClickAction = vm.onClickAction
        primaryButtonCellBinding.button.setOnClickListener { onClickAction() }
        primaryButtonCellBinding.button.isEnabled = vm.isEnabled
    }

    private fun addObservables(vm: PrimaryButtonCellViewModel) {
        // Drops an earlier view model's subscriptions so a rebound cell is not driven by the old
        // subjects.
        disposable.clear()
        disposable.add(vm.enableEvent
            .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled: Boolean? -> primaryButtonCellBinding.button.isEnabled = enabled!! })

        disposable.add(vm.text
            .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { text: Int? -> setButtonTextSrc(text, primaryButtonCellBinding.button) })
    }
}
