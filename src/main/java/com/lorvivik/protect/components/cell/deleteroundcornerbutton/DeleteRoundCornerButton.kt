/*
 * A cell with one delete button. Its view model supplies the label, an optional test identifier, a
 * click handler and a stream of enabled states. initViews must assign the binding before
 * setViewModel runs. setViewModel then subscribes to the enabled stream, applies the label and
 * identifier, and attaches the click listener.
 */
package com.lorvivik.protect.components.cell.deleteroundcornerbutton

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.DeleteRoundCornerButtonCellBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class DeleteRoundCornerButton : AbstractConstraintLayoutComponent {
    private lateinit var deleteRoundCornerButtonBinding: DeleteRoundCornerButtonCellBinding
    private var viewModel: DeleteRoundCornerButtonViewModel? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    override fun getLayout(): Int {
        return R.layout.delete_round_corner_button_cell
    }

    override fun getStyleable(): IntArray {
        return R.styleable.DeleteRoundCornerButtonCell
    }

    override fun initViews(stylesAttributes: TypedArray) {
        deleteRoundCornerButtonBinding = dataBinding as DeleteRoundCornerButtonCellBinding
    }

    fun setViewModel(vm: DeleteRoundCornerButtonViewModel) {
        this.viewModel = vm
        // Runs first so that any subscription from a previously bound view model is dropped before
        // this one is wired.
        this.addObservables(vm)
        setButtonTextSrc(
            vm.buttonText,
            deleteRoundCornerButtonBinding.buttonDelete
        )
        setViewIdentifier(
            deleteRoundCornerButtonBinding.buttonDelete,
            vm.cellTestIdentifier
        )
        // Captured at bind time, so later reassignment of vm.onClickAction takes effect only after
        // setViewModel is called again.
        val callback = vm.onClickAction
        deleteRoundCornerButtonBinding.buttonDelete.setOnClickListener { _ ->
            callback.invoke()
        }
    }

    private fun addObservables(vm: DeleteRoundCornerButtonViewModel) {
        // Clearing before adding means that when a cell is rebound to a new view model, the old
        // enable stream stops toggling this button.
        disposable.clear()
        // The view model's BehaviorSubject replays its latest value, so the button gets the
        // current state as soon as it subscribes. observeOn moves each update to the main thread
        // before isEnabled is set, because views must be changed there.
        disposable.add(
            vm.enable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isButtonEnable ->
                    deleteRoundCornerButtonBinding.buttonDelete.isEnabled = isButtonEnable
                }
        )
    }
}
