/*
 * Binds a SecondaryButtonCellViewModel to a cell that holds one button. initViews caches the typed
 * binding. setViewModel then sets the button's fixed text, optional identifier and click handler,
 * and subscribes to the view model's enable and text streams. Both streams are subscribed on a new
 * thread and observed on the Android main thread, so button changes land on the UI thread.
 * setViewModel needs initViews to have run first, because the binding is lateinit.
 */
package com.lorvivik.protect.components.cell.secondarybuttoncell

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import com.lorvivik.protect.components.AbstractComponentViewModel
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.SecondaryButtonCellBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SecondaryButtonCell : AbstractConstraintLayoutComponent {

    private lateinit var secondaryButtonCellBinding: SecondaryButtonCellBinding

    private var viewModel: SecondaryButtonCellViewModel? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun getStyleable() = R.styleable.SecondaryButtonCell

    override fun getLayout() = R.layout.secondary_button_cell

    override fun initViews(stylesAttributes: TypedArray) {
        // The cast fails if the inherited binding is of any other generated type.
        secondaryButtonCellBinding = dataBinding as SecondaryButtonCellBinding
    }

    @Suppress("DuplicatedCode")
    fun setViewModel(secondaryButtonCellViewModel: SecondaryButtonCellViewModel) {

        viewModel = secondaryButtonCellViewModel
        // Subscriptions are set up before the static text, so an enable value held by the subject
        // reaches the button during this call.
        addObservables(secondaryButtonCellViewModel)
        secondaryButtonCellBinding.apply {
            setButtonTextSrc(secondaryButtonCellViewModel.buttonText, button)
            (secondaryButtonCellViewModel as AbstractComponentViewModel).componentIdentifier?.let {
                // The identifier is applied only when the view model supplies one; otherwise the
                // button keeps whatever it had.
                setViewIdentifier(button, it)
            }
            // The click action is captured when the view model is bound
            secondaryButtonCellViewModel.onClickAction.let { onClickAction ->
                button.setOnClickListener { onClickAction.invoke() }
            }
        }
    }

    private fun addObservables(secondaryButtonCellViewModel: SecondaryButtonCellViewModel) {

        // Clearing first means rebinding the cell to another view model drops the old streams, so
        // the old model can no longer change this button.
        disposable.clear()
        // enable is seeded in the view model's init, so this subscription gets the current state
        // at once.
        disposable.add(secondaryButtonCellViewModel.enable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { enable -> secondaryButtonCellBinding.button.isEnabled = enable })

        // text starts empty, so nothing arrives until onNext is called, and until then the button
        // shows buttonText.
        disposable.add(secondaryButtonCellViewModel.text.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setButtonTextSrc(it, secondaryButtonCellBinding.button)
                })
    }
}
