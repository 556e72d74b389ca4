/*
 * A cell showing a title, an optional subtitle, a circular progress arc over a full background
 * ring, and a right icon that fades in once progress reaches 100. initViews binds the layout and
 * must run before setViewModel, which draws the static parts and subscribes to the view model's
 * progress, subtitle and indefinite-loading streams on the main thread. Each progress update
 * starts a LoadingCircleAnimation and records the percentage and a pending subtitle. The shared
 * listener reads these when the arc stops: it reveals the icon, then applies the subtitle after a
 * further delay. Indefinite loading runs a grow-then-spin set and is finished by animating to 100.
 */
package com.lorvivik.protect.components.cell.titleloading

import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationSet

import androidx.core.content.ContextCompat

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.TitleLoadingCellBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class TitleLoadingCell : AbstractConstraintLayoutComponent {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    private val fullCircleAngle = 360F
    /**
     * The last progress value passed to updateCircleProgress; the listener reads it to decide
     * whether to reveal the icon.
     */
    private var currentProgress = 0

    /**
     * A subtitle resource held until the progress animation ends; it is cleared after use, so a
     * later animation end does not apply it again.
     */
    private var subtitleToUpdate: Int? = null
    /**
     * Assigned in initViews; every other method dereferences it.
     */
    private lateinit var titleLoadingCellBinding: TitleLoadingCellBinding

    // Shows the loaded icon once complete, then applies the pending subtitle after a delay
    private val animationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            titleLoadingCellBinding.run {
                // Only exactly 100 reveals the icon; setViewModel left the icon visible at alpha
                // 0, so it fades in.
                if (currentProgress == 100)
                    tlIconRight.animate().alpha(1f).setDuration(ANIMATION_DURATION)
                // The subtitle changes ANIMATION_DURATION after the arc stops, alongside the icon
                // fade; the field is read when the delayed block runs, so a pending subtitle set
                // in the meantime is the one shown.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (subtitleToUpdate != null) setTextRsc(
                        subtitleToUpdate, tlSubtitle
                    )
                    subtitleToUpdate = null
                }, ANIMATION_DURATION)
            }
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    }

    override fun getStyleable(): IntArray {
        return R.styleable.TitleLoadingCell
    }

    override fun getLayout(): Int {
        return R.layout.title_loading_cell
    }

    override fun initViews(stylesAttributes: TypedArray) {
        // The cast requires the layout from getLayout to inflate this binding type.
        titleLoadingCellBinding = dataBinding as TitleLoadingCellBinding
    }

    /**
     * setter for TitleLoadingCell ViewModel
     * @param vm ViewModel containing the title, subtitle, icon and progress data
     */
    fun setViewModel(vm: TitleLoadingCellViewModel) {
        addObservables(vm)
        titleLoadingCellBinding.let {
            setTlcBackgroundColor(vm.backgroundColor)
            //Set title
            setTextRsc(vm.title, it.tlTitle)
            setTextInTextView(it.tlTitle, vm.titleWithFormats)
            //Set subtitle
            setTextRsc(vm.subtitle, it.tlSubtitle)
            setTextInTextView(it.tlSubtitle, vm.subtitleWithFormats)
            // The subtitle is shown when either subtitle source is set.
            setViewVisible(
                vm.subtitle != null || vm.subtitleWithFormats != null,
                it.tlSubtitle
            )
            //Set icon loaded
            setImageSrc(vm.loadedIcon, it.tlIconRight)
            //Set icon loaded tint and circle progress color
            setTintableImageTint(vm.loadingTint, it.tlIconRight)
            it.tlCircleProgress.setColor(vm.loadingTint)
            //set progress
            it.tlCircleProgressBackground.angle = fullCircleAngle
            setViewVisible(true, it.tlIconRight)
            // The icon is visible but transparent, so the listener's alpha animation can fade it
            // in without changing its visibility.
            it.tlIconRight.alpha = 0f
        }
    }

    private fun addObservables(vm: TitleLoadingCellViewModel) {
        // Cleared before adding, so repeated setViewModel calls do not pile up subscriptions from
        // earlier view models.
        disposable.clear()
        // Each stream subscribes on a new thread but is observed on the main thread because the
        // handlers touch views; the pairs carry a value and an optional subtitle resource.
        disposable.add(
            vm.updateProgress
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { p -> updateCircleProgress(p.first, p.second) }
        )
        disposable.add(
            vm.updateSubtitle
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setTextRsc(it, titleLoadingCellBinding.tlSubtitle)
                }
        )
        disposable.add(
            vm.updateIndefiniteLoading
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { p -> updateIndefiniteLoading(p.first, p.second) }
        )
    }

    private fun setTlcBackgroundColor(tlcBackgroundColor: Int) {
        titleLoadingCellBinding.titleLoadingCell.background = ContextCompat.getDrawable(context, tlcBackgroundColor)
    }


    /**
     * When loading is true, the arc grows and spins and the subtitle applies at once; when false,
     * the arc animates to 100, the icon is revealed and the subtitle waits for the arc to finish.
     */
    private fun updateIndefiniteLoading(loading: Boolean, subTitleToUpdate: Int?) {
        titleLoadingCellBinding.apply {
            if (loading) {
                val startingIndefiniteAnimation =
                    LoadingCircleStartingIndefiniteAnimation(tlCircleProgress)
                val indefiniteAnimation = LoadingCircleIndefiniteAnimation(tlCircleProgress)
                // With false, the children keep their own timing and interpolators, and both start
                // together.
                val animationSet = AnimationSet(false)
                animationSet.addAnimation(startingIndefiniteAnimation)
                animationSet.addAnimation(indefiniteAnimation)
                tlCircleProgress.startAnimation(animationSet)
                subTitleToUpdate?.also { setTextRsc(it, tlSubtitle) }
            } else updateCircleProgress(100, subTitleToUpdate)
        }
    }

    private fun updateCircleProgress(progress: Int, subTitleToUpdate: Int? = null) {
        titleLoadingCellBinding.apply {
            val animation =
                LoadingCircleAnimation(tlCircleProgress, (progress / 100f) * fullCircleAngle)
            // Starting this animation replaces any running one on the view, including the
            // indefinite set.
            tlCircleProgress.startAnimation(animation)
            //after progress update, set the subtitle update
            currentProgress = progress
            subtitleToUpdate = subTitleToUpdate
            // The listener is attached through view.animation, which startAnimation has just set
            // to this animation.
            tlCircleProgress.animation.setAnimationListener(animationListener)
        }
    }

    companion object {
        /**
         * This delay is shared by the determinate and starting animations, the icon fade and the
         * subtitle delay.
         */
        const val ANIMATION_DURATION = 600L
    }

}
