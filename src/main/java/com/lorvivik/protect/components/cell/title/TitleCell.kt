/*
 * Android row view that shows a title, a subtitle, a right icon and a chevron, with values taken
 * from a TitleCellViewModel. The parent class is given the styleable and layout resources, then
 * hands the inflated data binding to initViews. setViewModel applies the model's current values
 * once, then subscribes to the model's streams so that later values update the views on the main
 * thread. The binding is lateinit, so initViews must run before setViewModel reads it.
 */
package com.lorvivik.protect.components.cell.title

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.TitleCellBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * This component is a row used to display information
 * It is composed of a title, a subtitle, an optional icon and a chevron
 */
class TitleCell : AbstractConstraintLayoutComponent {
    /**
     * Layout binding
     */
    private lateinit var titleCellBinding: TitleCellBinding

    /**
     * These constructors mirror the standard View constructors used when building the view in code
     * and when inflating it from XML, and each one passes straight to the parent.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getStyleable(): IntArray {
        return R.styleable.TitleCell
    }

    override fun getLayout(): Int {
        return R.layout.title_cell
    }

    override fun initViews(
        stylesAttributes: TypedArray,
    ) {
        // The cast holds only while getLayout returns title_cell, whose generated binding class is
        // TitleCellBinding; changing one without the other makes this cast throw
        // ClassCastException.
        titleCellBinding = dataBinding as TitleCellBinding
    }

    /**
     * Binds the given view model to the cell; a null view model is ignored
     */
    fun setViewModel(vm: TitleCellViewModel?) {
        vm?.let { viewModel ->
            addObservables(viewModel)
            // The model's backgroundColor is used as a drawable resource id, not as a color value,
            // as setTcBackgroundColor below shows.
            setTcBackgroundColor(viewModel.backgroundColor)

            // Set Text.
            setTextInTextView(titleCellBinding.tcTitle, viewModel.titleSrc)
            // The test identifier goes on the title only, so UI tests can find this row by its
            // title.
            setViewIdentifier(titleCellBinding.tcTitle, viewModel.titleTestId)
            setTextInTextView(titleCellBinding.tcSubtitle, viewModel.subtitleSrc)
            setTextRsc(viewModel.titleResource, titleCellBinding.tcTitle)
            setTextRsc(viewModel.subtitleResource, titleCellBinding.tcSubtitle)

            // View Display
            setViewVisible(viewModel.isSubtitleVisible, titleCellBinding.tcSubtitle)
            // The icon image and both tints are applied once here, but icon and chevron visibility
            // are set only when the streams in addObservables emit.
            setImageSrc(viewModel.getIconRight(), titleCellBinding.tcIconRight)
            setTintableImageTint(viewModel.getIconRightTint(), titleCellBinding.tcIconRight)
            setTintableImageTint(viewModel.getChevronTint(), titleCellBinding.tcChevron)

            // Text styles
            setTextStyle(
                if (viewModel.isTitleBold()) R.style.TextStyles_H3SlateGrey
                else R.style.TextStyles_TextSlateGrey,
                titleCellBinding.tcTitle
            )
            // The subtitle follows the same rule as the title: bold picks the H3 style and
            // otherwise the plain text style.
            setTextStyle(
                if (viewModel.isSubtitleBold()) R.style.TextStyles_H3SlateGrey
                else R.style.TextStyles_TextSlateGrey,
                titleCellBinding.tcSubtitle
            )

            // set the onclick associated with the cell
            viewModel.getOnClickAction()?.let { setCellClickListener(it) }
        }
    }

    /**
     * Add the observable for the Title Cell
     */
    private fun addObservables(vm: TitleCellViewModel) {
        // clear disposes the old subscriptions but keeps the container usable, so binding a second
        // model stops the first model's streams from writing into this row.
        disposable.clear()
        // Each stream subscribes on a new thread and delivers on the Android main thread, because
        // view updates must happen on the UI thread.
        disposable.add(vm.getTitle()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { formats ->
                vm.titleSrc = formats
                // New text is stored back into the model before display, so the model's cached
                // titleSrc matches what is on screen.
                setTextInTextView(titleCellBinding.tcTitle, vm.titleSrc)
            }
        )
        disposable.add(vm.getSubtitle()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { formats ->
                vm.subtitleSrc = formats
                setTextInTextView(titleCellBinding.tcSubtitle, vm.subtitleSrc)
            }
        )
        disposable.add(vm.getTitleRes()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { integer ->
                vm.titleResource = integer
                setTextRsc(vm.titleResource, titleCellBinding.tcTitle)
            }
        )
        disposable.add(vm.getSubtitleRes()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { integer ->
                vm.subtitleResource = integer
                setTextRsc(vm.subtitleResource, titleCellBinding.tcSubtitle)
            }
        )
        disposable.add(vm.isIconRightVisible()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { b ->
                setViewVisible(b, titleCellBinding.tcIconRight)
            }
        )
        disposable.add(vm.isChevronVisible()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { b ->
                setViewVisible(b, titleCellBinding.tcChevron, false)
            }
        )
    }

    /**
     * Sets the background of the component
     */
    private fun setTcBackgroundColor(tcBackgroundColor: Int) {
        // ContextCompat.getDrawable resolves the id against this view's context, so a
        // theme-dependent drawable follows the current theme.
        titleCellBinding.titleCell.background = ContextCompat.getDrawable(context, tcBackgroundColor)
    }
}
