/*
 * Custom AppCompat toolbar that inflates a data-bound layout and fills its title, icons, colours
 * and click handlers from a ToolbarViewModel. Fixed properties are applied once in setViewModel.
 * Icons and titles also follow the model's subjects: each is subscribed on a new thread, delivered
 * on the main thread and held in one CompositeDisposable. That disposable is cleared on rebind and
 * on detach.
 */
package com.lorvivik.protect.components.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.common.TintableImageView
import com.lorvivik.protect.components.databinding.CustomToolbarBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

public class Toolbar : androidx.appcompat.widget.Toolbar {

    /**
     * Every constructor calls init, so the binding exists before setViewModel is used.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbarBinding: CustomToolbarBinding

    public fun init() {
        // attachToParent true adds the inflated layout as this toolbar's child.
        toolbarBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.custom_toolbar, this, true)

        // Applies pending binding expressions now instead of at the next frame.
        toolbarBinding.executePendingBindings()

        isClickable = false
        isLongClickable = false
    }

    public val disposable: CompositeDisposable = CompositeDisposable()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the subscriptions but keeps the container reusable; after reattaching,
        // nothing updates until setViewModel runs again.
        disposable.clear()
    }

    public fun setViewModel(vm: ToolbarViewModel) {

        // The subject values come through the main-thread scheduler, not inline, so they can
        // overwrite the title set synchronously below.
        addObservables(vm)

        setTextRsc(vm.title, toolbarBinding.toolbarTitle)
        vm.titleIdentifier?.identifyView(toolbarBinding.toolbarTitle)

        setTextStyle (if (vm.isAlternativeBackgroundMode) {
            R.style.TextStyles_TitlePageSlateGrey
        } else {
            R.style.TextStyles_TitlePageWhite
        }, toolbarBinding.toolbarTitle)

        // Null leaves the layout's own background unchanged.
        vm.backgroundColor?.let { toolbarBinding.customToolbar.setBackgroundColor(it) }

        // A null callback sets no listener, so a listener from an earlier setViewModel call stays
        // in place.
        vm.leftIconClick?.let { click ->
            toolbarBinding.leftToolbarButton.setOnClickListener { click() }
        }
        vm.rightIconClick?.let { click ->
            toolbarBinding.rightToolbarButton.setOnClickListener { click() }
        }
    }

    private fun addObservables(vm: ToolbarViewModel) {
        // Drops the previous model's subscriptions, so two models never update the same views.
        disposable.clear()
        disposable.add( vm.leftIconRes
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setImageSrc(it, toolbarBinding.leftToolbarButton)
                // The tint is applied on every emission, even when the icon is 0 and skipped. For
                // example, isAlternativeBackgroundMode true gives R.color.text_black.
                setTintableImageTint(
                    when (vm.isAlternativeBackgroundMode) {
                        true -> R.color.text_black
                        false -> R.color.white
                    }, toolbarBinding.leftToolbarButton)
            })

        disposable.add( vm.rightIconRes
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setImageSrc(it, toolbarBinding.rightToolbarButton)
                setTintableImageTint(
                when (vm.isAlternativeBackgroundMode) {
                    true -> R.color.text_black
                    false -> R.color.white
                }, toolbarBinding.rightToolbarButton)
            })

        disposable.add( vm.titleRes
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setTextRsc(it, toolbarBinding.toolbarTitle)
            })

        // titleString has no initial value, so this writes only after something calls onNext on
        // it.
        disposable.add( vm.titleString
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                toolbarBinding.toolbarTitle.text = it
            })
    }

    private fun setImageSrc(imageRsc: Int?, imageView: ImageView?) {
        // 0 or null means no icon, and the current drawable is kept.
        if (imageRsc != null && imageRsc != 0) {
            imageView?.setImageDrawable(ContextCompat.getDrawable(context, imageRsc))
        }
    }

    private fun setTextRsc(textRsc: Int?, textView: TextView?) {
        if (textRsc != null && textRsc != 0) {
            textView?.text = context.getString(textRsc)
        }
    }

    private fun setTintableImageTint(tint: ColorStateList?, tintableImageView: TintableImageView?) {
        if (tint != null && tintableImageView != null) {
            tintableImageView.setColorFilter(tint)
        }
    }

    /**
     * Resolves a colour resource to a ColorStateList and passes it to the other overload, which
     * skips a null list or view.
     */
    private fun setTintableImageTint(tint: Int?, tintableImageView: TintableImageView?) {
        if (tint != null) {
            setTintableImageTint(ContextCompat.getColorStateList(context, tint), tintableImageView)
        }
    }

    /**
     * Zero or null keeps the current text appearance.
     */
    private fun setTextStyle(textStyle: Int?, textView: TextView?) {
        if (textStyle != null && textStyle != 0) {
            textView?.setTextAppearance(textStyle)
        }
    }
}
