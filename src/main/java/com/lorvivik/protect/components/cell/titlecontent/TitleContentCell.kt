/*
 * Shows a title and an optional content text from a TitleContentCellViewModel through the inflated
 * layout's binding. setViewModel first re-subscribes to the view model's four subjects. It then
 * writes the current field values into the views and sets test identifiers on them. Subject
 * emissions arrive later on the main thread, update the matching view model field and rewrite the
 * title or content text, so the views follow the latest value pushed to each subject. initViews
 * must set the binding before setViewModel is called.
 */
package com.lorvivik.protect.components.cell.titlecontent

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.TitleContentCellBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

open class TitleContentCell : AbstractConstraintLayoutComponent {

    internal lateinit var titleContentCellBinding: TitleContentCellBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        attributeSetId: Int
    ) : super(context, attrs, attributeSetId)

    override fun getStyleable(): IntArray = R.styleable.TitleContentCell

    override fun getLayout(): Int = R.layout.title_content_cell

    override fun initViews(stylesAttributes: TypedArray) {
        titleContentCellBinding = dataBinding as TitleContentCellBinding
    }

    fun setViewModel(vm: TitleContentCellViewModel) {
        // Emissions are delivered through the main thread, including the value a subject replays
        // on subscription. They therefore arrive after the synchronous writes below and override
        // them.
        addObservables(vm)
        with(titleContentCellBinding) {
            setTextRsc(vm.title, tcTitle)
            // Content is shown when either a resource id or a formatted content is set, and is
            // GONE when both are null. Later contentRes or contentFormats emissions leave
            // visibility as it is.
            if(vm.content != null || vm.contentWithFormats != null){
                tcContent.visibility = View.VISIBLE
            }else{
                tcContent.visibility = View.GONE
            }
            setTextRsc(vm.content, tcContent)
            // The formatted texts are written after the resource texts, so for a view model
            // holding both, the formatted call is the last write to each view.
            setTextInTextView(tcTitle, vm.titleWithFormats)
            setTextInTextView(tcContent, vm.contentWithFormats)


            setViewIdentifier(tcCell, vm.componentIdentifier)
            setViewIdentifier(tcTitle, vm.cellTitleIdentifier)
            setViewIdentifier(tcContent, vm.cellContentIdentifier)

        }
    }

    private fun addObservables(vm: TitleContentCellViewModel) {
        // Disposes subscriptions added by an earlier setViewModel call, so a reused cell stops
        // receiving updates from a previous view model's subjects.
        disposable.clear()
        disposable.add(
            vm.titleRes
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Storing the emitted value back in the view model keeps its fields current,
                    // so a later setViewModel with the same view model starts from the latest
                    // text.
                    vm.title = it
                    with(titleContentCellBinding) {
                        setTextRsc(it, tcTitle)
                    }
                }
        )
        disposable.add(
            vm.titleFormats
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    vm.titleWithFormats = it
                    with(titleContentCellBinding) {
                        setTextInTextView(tcTitle, it)
                    }
                }
        )
        disposable.add(
            vm.contentRes
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    vm.content = it
                    with(titleContentCellBinding) {
                        setTextRsc(it, tcContent)
                    }
                }
        )
        disposable.add(
            vm.contentFormats
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    vm.contentWithFormats = it
                    with(titleContentCellBinding) {
                        setTextInTextView(tcContent, it)
                    }
                }
        )

    }



}
