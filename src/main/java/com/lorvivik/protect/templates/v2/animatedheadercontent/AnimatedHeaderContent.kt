/*
 * A header template that shows a toolbar, an illustration, a Lottie animation, a title block, up
 * to two buttons and an optional transition image. initViews stores the inherited binding, and
 * setViewModel then pushes each part of an AnimatedHeaderContentViewModel into its view through
 * private setters. The buttons and the transition image are hidden when their data is absent. The
 * title block and the illustration keep their previous state instead.
 */
package com.lorvivik.protect.templates.v2.animatedheadercontent

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieDrawable
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel
import com.lorvivik.protect.components.helper.AnimationTag
import com.lorvivik.protect.components.helper.AnimationTransition
import com.lorvivik.protect.components.helper.imagehelper.loadImageUrlWithAnimation
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.AnimatedHeaderContentBinding

class AnimatedHeaderContent : AbstractConstraintLayoutTemplate {

    private lateinit var animatedHeaderContent: AnimatedHeaderContentBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
            context,
            attrs,
            attributeSetId)

    override fun getLayout(): Int = R.layout.animated_header_content
    override fun getStyleable(): IntArray = R.styleable.AnimatedHeaderContent
    override fun initViews(stylesAttributes: TypedArray) {
        animatedHeaderContent = dataBinding as AnimatedHeaderContentBinding
    }

    /**
     * A null toolbar skips the toolbar update entirely, so whatever the toolbar showed before
     * stays in place.
     */
    fun setViewModel(vm: AnimatedHeaderContentViewModel) {
        vm.toolbar?.let { toolbar ->
            animatedHeaderContent.toolbar.setViewModel(toolbar)
        }
        setIllustration(vm.illustration)
        setIllustrationTestIdentifier(vm.illustrationIdentifier)
        setAnimation(vm.animationFile)
        setPrimaryButtonCellViewModel(vm.primaryButton)
        setSecondaryButtonCellViewModel(vm.secondaryButton)
        setTitleContentCellViewModel(vm.titleContent)
        setTransitionImage(vm.transition)
    }


    /**
     * A null or empty file name leaves the animation untouched. Otherwise the segment between the
     * Start and StartLoop markers plays once. The listener then switches to the StartLoop to
     * EndLoop segment, repeated without end. Each call adds one more update listener to the same
     * view.
     */
    private fun setAnimation(animationFileName: String?) {
        animationFileName?.takeIf { it.isNotEmpty() }?.let {
            with(animatedHeaderContent) {
                headerAnimation.setAnimation(animationFileName)
                headerAnimation.setMinAndMaxFrame(AnimationTag.Start.toString(),
                        AnimationTag.StartLoop.toString(), false)
                headerAnimation.playAnimation()
                // An animated fraction of exactly 1f marks the end of the current segment, and
                // only then is the looping segment set and restarted.
                headerAnimation.addAnimatorUpdateListener { animation ->
                    if (animation.animatedFraction == 1f) {
                        headerAnimation.setMinAndMaxFrame(AnimationTag.StartLoop.toString(),
                                AnimationTag.EndLoop.toString(), true)
                        headerAnimation.repeatCount = LottieDrawable.INFINITE
                        headerAnimation.playAnimation()
                    }
                }
            }
        }
    }

    private fun setIllustration(imageRsc: Int?) {
        // A null or 0 resource id leaves the image that is already shown.
        imageRsc?.takeIf { it != 0 }?.let {
            animatedHeaderContent.headerImage.setImageDrawable(ContextCompat.getDrawable(context,
                    it))
        }
    }

    private fun setIllustrationTestIdentifier(lorvivikIdentifier: LorvivikViewTestIdentifier?) {
        lorvivikIdentifier?.apply {
            this.identifyView(animatedHeaderContent.headerImage)
        }
    }

    /**
     * The view is hidden first, so a null transition or a null transitionName leaves it GONE.
     * Otherwise it gets the transition name before the image is loaded with the transition.
     */
    private fun setTransitionImage(transition: AnimationTransition?) {
        with(animatedHeaderContent.secondaryImage) {
            visibility = View.GONE
            transition?.transitionName?.let {
                visibility = View.VISIBLE
                transitionName = it
                animatedHeaderContent.secondaryImage.loadImageUrlWithAnimation(transition)
                visibility = View.VISIBLE
            }
        }
    }

    private fun setTitleContentCellViewModel(vm: TitleContentCellViewModel?) {
        // Unlike the buttons, a null title view model does not hide the cell, which keeps its
        // earlier visibility.
        vm?.let {
            animatedHeaderContent.titleContentCell.visibility = View.VISIBLE
            animatedHeaderContent.titleContentCell.setViewModel(vm)
        }
    }

    private fun setPrimaryButtonCellViewModel(vm: PrimaryButtonCellViewModel?) {
        // A present view model shows the button and binds it, and a null one collapses it with
        // GONE.
        vm?.let {
            animatedHeaderContent.primaryButton.visibility = View.VISIBLE
            animatedHeaderContent.primaryButton.setViewModel(it)
        } ?: run {
            animatedHeaderContent.primaryButton.visibility = View.GONE
        }
    }

    private fun setSecondaryButtonCellViewModel(vm: SecondaryButtonCellViewModel?) {
        // Same rule as the primary button: shown and bound when present, GONE when null.
        vm?.let {
            animatedHeaderContent.secondaryButton.visibility = View.VISIBLE
            animatedHeaderContent.secondaryButton.setViewModel(it)
        } ?: run {
            animatedHeaderContent.secondaryButton.visibility = View.GONE
        }
    }
}
