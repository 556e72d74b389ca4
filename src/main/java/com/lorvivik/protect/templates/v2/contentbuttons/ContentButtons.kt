/*
 * Builds a screen template with a header Lottie animation and/or a static illustration, a title
 * cell, and a bottom area that shows a loading cell, a two-button row, or a primary and optional
 * secondary button. setViewModel applies the view model's initial state, then subscribes on the
 * main thread to four event streams that change the animation, illustration and loading state.
 * Every subscription lives in the shared disposable, which is cleared on each setViewModel call.
 * The isLoading stream writes back into vm.hasCircularLoadingCell, so the flag and the bottom area
 * stay in step. initViews must run before setViewModel because it sets the lateinit binding.
 */
package com.lorvivik.protect.templates.v2.contentbuttons

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lorvivik.protect.components.helper.AnimationTag
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.ContentButtonsBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class ContentButtons : AbstractConstraintLayoutTemplate {

    private lateinit var contentButtonsBinding: ContentButtonsBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getLayout(): Int = R.layout.content_buttons

    override fun getStyleable(): IntArray = R.styleable.ContentButtons

    override fun initViews(stylesAttributes: TypedArray) {
        contentButtonsBinding = dataBinding as ContentButtonsBinding
    }

    /**
     * view model initialization for each component of the template
     */
    fun setViewModel(vm: ContentButtonsViewModel) {
        // Clearing first stops events from a previously bound view model from changing this view.
        disposable.clear()
        contentButtonsBinding.let {

            // --- As a Viewmodelable root component ---
            it.illustrationContentToolbar.setViewModel(vm.toolbar)

            // --- Template's fields initialization ---

            setIllustration(vm.illustration)
            // The identifier is attached to the illustration view even when no illustration is
            // shown.
            setIllustrationTestIdentifier(vm.illustrationIdentifier)
            // The illustration is set first, then the animation, so both can end up visible at
            // once.
            setAnimation(vm.animationFile)

            // --- As a Viewmodelable Sub component ---

            it.titleContentCell.setViewModel(vm.titleContent)

            setBottomContent(vm)

            // The animation file is reloaded from vm.animationFile, not from the last file sent by
            // setAnimationEvent, and then played from the marker named by the event.
            disposable.add(
                vm.goToTagAnimationEvent.observeOn(AndroidSchedulers.mainThread())
                    .subscribe { animationTagName ->
                        it.headerAnimation.setAnimation(vm.animationFile)
                        it.headerAnimation.setMinFrame(animationTagName.toString())
                        it.headerAnimation.playAnimation()
                        it.headerAnimation.setTag(context.getString(R.string.lottie_state_event))
                    })


            // The illustration is hidden before the new animation is shown, and no stream shown
            // here makes it visible again.
            disposable.add(
                vm.setAnimationEvent.observeOn(AndroidSchedulers.mainThread()).subscribe { file ->
                    it.illustration.visibility = View.GONE
                    setAnimation(file)
                })

            disposable.add(
                vm.illustrationChangeEvent.observeOn(AndroidSchedulers.mainThread())
                    .subscribe { illustration ->
                        it.illustration.setImageResource(illustration)
                    })
            // For example, true shows only the loading cell, and false recomputes the buttons from
            // the view model.
            disposable.add(vm.isLoading.observeOn(AndroidSchedulers.mainThread())
                .subscribe { isLoading ->
                    vm.hasCircularLoadingCell = isLoading
                    setBottomContent(vm)
                })
        }
    }

    // region Private services

    fun setBottomContent(vm: ContentButtonsViewModel) {
        // Priority is loading cell, then two-button row, then primary and secondary buttons.
        if (vm.hasCircularLoadingCell) {
            setCircularLoadingCell()
        } else {
            if (vm.twoButtonsRow != null) {
                setTwoButtons(true)
                vm.twoButtonsRow?.let {
                    contentButtonsBinding.twoButtonsRowCell.setViewModel(it)
                }
            } else {
                setTwoButtons(false)
                // setTwoButtons has already hidden the secondary button, so it stays GONE when
                // secondaryButton is null.
                vm.primaryButton?.let {
                    contentButtonsBinding.primaryButton.setViewModel(it)
                }
                vm.secondaryButton?.let {
                    contentButtonsBinding.secondaryButton.visibility = View.VISIBLE
                    contentButtonsBinding.secondaryButton.setViewModel(it)
                }
            }
        }
    }

    /**
     * A null or empty name leaves the header hidden; otherwise the intro runs once from the Start
     * marker to the StartLoop marker.
     */
    private fun setAnimation(animationFileName: String?) {
        contentButtonsBinding.let {
            it.headerAnimation.visibility = View.GONE
            if (!animationFileName.isNullOrEmpty()) {
                it.headerAnimation.visibility = View.VISIBLE
                it.headerAnimation.setAnimation(animationFileName)
                it.headerAnimation.setMinAndMaxFrame(
                    AnimationTag.Start.toString(), AnimationTag.StartLoop.toString(), false
                )
                it.headerAnimation.playAnimation()
                // When the intro reaches its end (fraction 1.0), playback switches to an endless
                // loop between the StartLoop and EndLoop markers, and the tag records the loop
                // state.
                it.headerAnimation.addAnimatorUpdateListener { animation ->
                    if (animation.animatedFraction == 1.0f) {
                        it.headerAnimation.setMinAndMaxFrame(
                            AnimationTag.StartLoop.toString(),
                            AnimationTag.EndLoop.toString(),
                            true
                        )
                        it.headerAnimation.setTag(context.getString(R.string.lottie_state_loop))
                        it.headerAnimation.repeatCount = LottieDrawable.INFINITE
                        it.headerAnimation.playAnimation()
                    }
                }
            }
        }
    }

    private fun setIllustration(imageRsc: Int?) {
        contentButtonsBinding.let {
            it.illustration.visibility = View.GONE
            // Both null and 0 mean no illustration, since 0 is never a valid Android resource id.
            if (imageRsc != null && imageRsc != 0) {
                it.illustration.visibility = View.VISIBLE
                val options = RequestOptions()
                    .fitCenter()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                Glide.with(context)
                    .load(imageRsc)
                    .apply(options)
                    .into(it.illustration)
            }
        }
    }

    private fun setIllustrationTestIdentifier(lorvivikIdentifier: LorvivikViewTestIdentifier?) {
        lorvivikIdentifier?.let {
            contentButtonsBinding.illustration.let { view ->
                it.identifyView(view)
            }
        }
    }

    private fun setTwoButtons(twoButtonsRowVisible: Boolean) {
        contentButtonsBinding.let {
            it.circularLoadingCell.visibility = View.GONE

            // The unused one of row and primary button is INVISIBLE rather than GONE, so it keeps
            // its layout space.
            it.twoButtonsRowCell.visibility =
                if (twoButtonsRowVisible) View.VISIBLE else View.INVISIBLE
            it.primaryButton.visibility = if (twoButtonsRowVisible) View.INVISIBLE else View.VISIBLE
            it.secondaryButton.visibility = View.GONE
        }
    }

    /**
     * All button views are GONE here, so only the loader takes up space in the bottom area.
     */
    private fun setCircularLoadingCell() {
        contentButtonsBinding.let {
            it.circularLoadingCell.visibility = View.VISIBLE
            it.twoButtonsRowCell.visibility = View.GONE
            it.primaryButton.visibility = View.GONE
            it.secondaryButton.visibility = View.GONE
        }
    }

    // endregion Private services

}
