/*
 * Shows a square image, or a loading indicator in its place until an image is available, above a
 * title, a two-button row and a toolbar, each driven by its own sub view model. setViewModel draws
 * the current state and subscribes to the view model's image stream so that images pushed later
 * also appear. initViews sets the lateinit binding, so it must run before setViewModel.
 */
package com.lorvivik.protect.templates.v2.bigsquareimagetwobuttons

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.BigSquareImageTwoButtonsBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class BigSquareImageTwoButtons : AbstractConstraintLayoutTemplate {
    private lateinit var bigSquareImageTwoButtonsBinding: BigSquareImageTwoButtonsBinding
    private var viewModel: BigSquareImageTwoButtonsViewModel? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getLayout(): Int = R.layout.big_square_image_two_buttons

    override fun getStyleable(): IntArray = R.styleable.BigSquareImageTwoButtons

    override fun initViews(stylesAttributes: TypedArray) {
        bigSquareImageTwoButtonsBinding = dataBinding as BigSquareImageTwoButtonsBinding
    }

    fun setViewModel(viewModel: BigSquareImageTwoButtonsViewModel) {
        this.viewModel = viewModel
        // Each call replaces the previous view model's subscription in disposable.
        addObservables(viewModel)

        bigSquareImageTwoButtonsBinding.let {
            // INVISIBLE rather than GONE keeps the image's layout space while the loader is
            // showing.
            if (viewModel.bigSquareImage != null) {
                it.bigSquareImage.visibility = View.VISIBLE
                setImageInImageView(it.bigSquareImage, viewModel.bigSquareImage)
                it.circularLoadingCell.visibility = View.INVISIBLE
            } else {
                it.bigSquareImage.visibility = View.INVISIBLE
                it.circularLoadingCell.visibility = View.VISIBLE
            }

            viewModel.bigSquareImage?.let { bigSquareImage ->
                setImageInImageView(it.bigSquareImage, bigSquareImage)
                it.circularLoadingCell.visibility = View.INVISIBLE
            }

            it.titleContent.setViewModel(viewModel.titleContentCell)
            it.twoButtonsRowCell.setViewModel(viewModel.twoButtons)
            it.toolbar.setViewModel(viewModel.toolbar)
        }
    }

    /**
     * Clearing empties the whole shared disposable, so any other subscription added to it
     * elsewhere is dropped too.
     */
    private fun addObservables(viewModel: BigSquareImageTwoButtonsViewModel) {
        disposable.clear()
        // Work starts on a new thread, but the callback is moved to the main thread because it
        // touches views.
        disposable.add(viewModel.bigSquareImageEvent.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe { bigSquareImage ->

            bigSquareImageTwoButtonsBinding.let {
                // Each emitted image shows the image and hides the loader; nothing here brings the
                // loader back.
                it.bigSquareImage.visibility = View.VISIBLE
                setImageInImageView(it.bigSquareImage, bigSquareImage)
                it.circularLoadingCell.visibility = View.INVISIBLE
            }

        })
    }
}
