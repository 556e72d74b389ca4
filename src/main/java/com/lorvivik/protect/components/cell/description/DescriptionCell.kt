/*
 * Shows a title and a description from a DescriptionCellViewModel, with the description given as
 * formatted text or as a string resource. initViews keeps the typed binding, and setViewModel
 * subscribes to the view model's subjects before writing its current values into the views.
 */
package com.lorvivik.protect.components.cell.description

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.DescriptionCellBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class DescriptionCell : AbstractConstraintLayoutComponent {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)


    override fun getStyleable(): IntArray {
        return R.styleable.DescriptionCell
    }

    override fun getLayout(): Int {
        return R.layout.description_cell
    }

    private lateinit var descriptionCellBinding: DescriptionCellBinding

    override fun initViews(stylesAttributes: TypedArray) {
        // setViewModel needs this to have run first, or reading the lateinit binding throws.
        descriptionCellBinding = dataBinding as DescriptionCellBinding
    }

    fun setViewModel(vm: DescriptionCellViewModel?) {
        // A null view model changes nothing, so earlier text and subscriptions stay in place.
        if (vm != null) {
            addDisposables(vm)
            setTextInTextView(descriptionCellBinding.dcDescription, vm.descriptionSrc)
            // Both description calls run, text first, so the resource is passed last.
            setTextRsc(vm.descriptionResource, descriptionCellBinding.dcDescription)
            setTextRsc(vm.titleSrc, descriptionCellBinding.dcTitle)
            setViewVisible(vm.isTitleVisible, descriptionCellBinding.dcTitle)
        }
    }


    private fun addDisposables(vm: DescriptionCellViewModel) {
        // Clearing drops the subscriptions to an earlier view model's subjects, so a reused cell
        // stops following that view model.
        disposable.clear()
        // A BehaviorSubject replays its latest value on subscribe, so a value emitted in the
        // constructor is set again here after setViewModel sets it. Updates are observed on the
        // main thread so they can touch the views.
        disposable.add(
            vm.description.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { formatStringFormats ->
                    vm.descriptionSrc = formatStringFormats
                    setTextInTextView(
                        descriptionCellBinding.dcDescription,
                        vm.descriptionSrc
                    )
                })
        disposable.add(
            vm.descriptionRes.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { integer ->
                    vm.descriptionResource = integer
                    setTextRsc(vm.descriptionResource, descriptionCellBinding.dcDescription)
                })
    }

}
