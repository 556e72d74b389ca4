/*
 * Renders an onboarding screen from a ScenarioOnboardingViewModel. The base template inflates the
 * layout and styleable returned here, then initViews stores the binding that every other method
 * reads, so setViewModel must run only after initViews. setViewModel passes each child view model
 * to its cell and hides optional cells whose model is null or zero. It also loads the illustration
 * with Glide and registers an app bar listener that fades the illustration as the header
 * collapses.
 */
package com.lorvivik.protect.templates.v2.scenarioonboarding

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.lorvivik.protect.components.cell.simpletext.SimpleTextCellViewModel
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.ScenarioOnBoardingBinding

import kotlin.math.abs

class ScenarioOnboarding : AbstractConstraintLayoutTemplate {

    /**
     * Set once in initViews; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var scenarioOnBoardingBinding: ScenarioOnBoardingBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    override fun getLayout(): Int {
        return R.layout.scenario_on_boarding
    }

    override fun getStyleable(): IntArray {
        return R.styleable.ScenarioOnBoarding
    }

    override fun initViews(stylesAttributes: TypedArray) {
        // The cast succeeds only if the base template inflated R.layout.scenario_on_boarding,
        // which getLayout supplies.
        scenarioOnBoardingBinding = dataBinding as ScenarioOnBoardingBinding
    }

    fun setViewModel(vm: ScenarioOnboardingViewModel) {
        val dataBinding: ScenarioOnBoardingBinding = scenarioOnBoardingBinding
        dataBinding.illustrationContentToolbar.setViewModel(vm.toolbar)
        setIllustration(vm.illustration)
        dataBinding.titleContentBoldInformationCell.setViewModel(vm.titleContent)
        dataBinding.primaryButtonCell.setViewModel(vm.primaryButton)
        // A null secondary button hides its cell instead of binding it.
        vm.secondaryButton?.let {
            dataBinding.secondaryButtonCell.setViewModel(it)
        } ?: run {
            dataBinding.secondaryButtonCell.visibility = View.GONE
        }
        setBottomDescription(vm.bottomDescription)
        setupFlexibleHeader()
    }

    private fun setBottomDescription(bottomDescriptionViewModel: SimpleTextCellViewModel?) {
        val dataBinding = scenarioOnBoardingBinding

        bottomDescriptionViewModel?.let {
            // A text resource id of 0 hides the cell, while a null textSrc still binds and shows
            // it.
            if (it.textSrc != null && it.textSrc == 0) {
                dataBinding.bottomDescriptionTextContentCell.visibility = View.GONE
            } else {
                dataBinding.bottomDescriptionTextContentCell.visibility = View.VISIBLE
                dataBinding.bottomDescriptionTextContentCell.setViewModel(it)
            }
        } ?: run {
            dataBinding.bottomDescriptionTextContentCell.visibility = View.GONE
        }
    }

    private fun setIllustration(imageRsc: Int?) {
        val dataBinding = scenarioOnBoardingBinding
        // Hidden first, so a null or 0 id leaves the illustration GONE; only a non-zero id shows
        // it and starts a Glide load.
        dataBinding.illustration.visibility = View.GONE

        imageRsc?.let {
            if (it != 0) {
                dataBinding.illustration.visibility = View.VISIBLE

                val options = RequestOptions()
                    .fitCenter()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                Glide.with(context).load(imageRsc).apply(options).into(dataBinding.illustration)
            }
        }

    }

    private fun setupFlexibleHeader() {
        val dataBinding = scenarioOnBoardingBinding

        // Fades the illustration out as the app bar collapses over it
        dataBinding.flexibleHeaderAppbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, _ ->
            if (appBarLayout.bottom <= dataBinding.illustration.height) {

                // delta is the collapsed fraction of the illustration. For example, height 400 and
                // bottom 300 give delta = 100/400 = 0.25 and alpha = 1 - 0.5 = 0.5. Alpha reaches
                // 0 when the bottom is half the height.
                val delta: Float = abs((dataBinding.illustration.height.toFloat() - appBarLayout.bottom.toFloat()) / dataBinding.illustration.height.toFloat())
                dataBinding.illustration.alpha = EXPANDED_DELTA - (2 * delta)
            } else {
                dataBinding.illustration.alpha = EXPANDED_DELTA
            }
        })
    }

    companion object {
        /**
         * Full opacity, the baseline that the fade subtracts from.
         */
        const val EXPANDED_DELTA = 1f
    }
}
