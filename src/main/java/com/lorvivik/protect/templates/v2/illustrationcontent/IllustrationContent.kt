/*
 * Binds an IllustrationContentViewModel to the illustration_content layout: an optional image, a
 * title, a primary and an optional secondary button, and a toolbar. It also follows the view
 * model's isLoading stream. While loading, the buttons are swapped for a circular loading cell.
 * initViews must set the binding before setViewModel. Each setViewModel call rebinds every child
 * and replaces the loading subscription.
 */
package com.lorvivik.protect.templates.v2.illustrationcontent

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.IllustrationContentBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class IllustrationContent : AbstractConstraintLayoutTemplate {

    private lateinit var illustrationContentBinding: IllustrationContentBinding
    /**
     * Nullable until setViewModel assigns it. The !! reads below come after that assignment in the
     * same call, so they do not throw.
     */
    private var viewModel: IllustrationContentViewModel? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getLayout(): Int = R.layout.illustration_content

    override fun getStyleable(): IntArray = R.styleable.IllustrationContent

    override fun initViews(stylesAttributes: TypedArray) {
        illustrationContentBinding = dataBinding as IllustrationContentBinding
    }

    fun setViewModel(viewModel: IllustrationContentViewModel) {
        this.viewModel = viewModel
        addObservables(viewModel)
        with(illustrationContentBinding) {
            setImageView(this@IllustrationContent.viewModel!!.illustration, illustration)
            titleContent.setViewModel(this@IllustrationContent.viewModel!!.titleContentCellViewModel)
            illustrationContentPrimaryButton.setViewModel(this@IllustrationContent.viewModel!!.primaryButton)
            // A missing secondary button becomes GONE here. The loading handler only touches this
            // button when it exists, so it stays GONE through later loading changes.
            this@IllustrationContent.viewModel!!.secondaryButton?.let {
                illustrationContentSecondaryButton.setViewModel(it)
            } ?: run {
                illustrationContentSecondaryButton.visibility = GONE
            }
            illustrationContentToolbar.setViewModel(this@IllustrationContent.viewModel!!.toolbarViewModel)
        }
    }

    private fun addObservables(viewModel: IllustrationContentViewModel) {
        // The subscription is kept in disposable. Every setViewModel call replaces the previous one.
        disposable.clear()
        // Subscribing on a new thread and observing on the Android main thread means every
        // visibility change below runs on the UI thread. isLoading is a BehaviorSubject, so the
        // latest value is delivered right after subscribing.
        disposable.add(
            viewModel.isLoading
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isLoading ->
                    with(illustrationContentBinding) {
                        // INVISIBLE keeps the buttons' space in the layout. For example, with
                        // isLoading true and no secondary button, only the primary button hides
                        // and the loading cell shows.
                        if (isLoading) {
                            viewModel.secondaryButton?.let { illustrationContentSecondaryButton.visibility = INVISIBLE }
                            illustrationContentPrimaryButton.visibility = INVISIBLE
                            circularLoadingCell.visibility = VISIBLE
                        } else {
                            viewModel.secondaryButton?.let { illustrationContentSecondaryButton.visibility = VISIBLE }
                            illustrationContentPrimaryButton.visibility = VISIBLE
                            circularLoadingCell.visibility = INVISIBLE
                        }
                    }
                }
        )
    }

    // The view stays hidden when no resource (or 0) is given
    private fun setImageView(imageRsc: Int?, view: AppCompatImageView?) {
        // Hiding first means a later call with null or 0 also hides an image shown by an earlier
        // call.
        view?.visibility = GONE
        imageRsc?.takeIf { it != 0 }?.let {
            view?.setImageDrawable(ContextCompat.getDrawable(context, it))
            view?.visibility = VISIBLE
        }
    }
}
