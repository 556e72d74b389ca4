/*
 * Binds a keypad key that shows either a text button or an image button, picked by the view
 * model's type, and hides the other. setViewModel wires the click action and keeps the visible
 * button's enabled state in step with the view model's enable stream. It needs initViews to have
 * set the binding first.
 */
package com.lorvivik.protect.components.cell.keypadbutton

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.KeypadButtonBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class KeypadButton : AbstractConstraintLayoutComponent {

    private lateinit var keypadButtonBinding: KeypadButtonBinding
    private var viewModel: KeypadButtonViewModel? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    override fun getStyleable(): IntArray {
        return R.styleable.KeypadButton
    }

    override fun getLayout(): Int {
        return R.layout.keypad_button
    }

    override fun initViews(stylesAttributes: TypedArray) {
        keypadButtonBinding = dataBinding as KeypadButtonBinding
    }

    /**
     * Subscriptions go into the shared disposable, and each call replaces the previous view
     * model's subscription.
     */
    fun setViewModel(vm: KeypadButtonViewModel) {
        viewModel = vm
        // Drops any earlier view model's subscription, so a stale enable stream can no longer
        // toggle this key.
        disposable.clear()
        if (vm.type == KeypadButtonViewModel.Type.IMAGE_BUTTON) {
            keypadButtonBinding.button.visibility = View.GONE
            keypadButtonBinding.imageButton.visibility = View.VISIBLE
           setButtonImageSrc(vm.buttonDrawable, keypadButtonBinding.imageButton)
            // The action is captured here, so reassigning vm.onClickAction after binding has no
            // effect until setViewModel is called again.
            val onClickAction = vm.onClickAction
            keypadButtonBinding.imageButton.setOnClickListener {
                onClickAction.invoke()
            }
            // Because enable is a BehaviorSubject, the subscriber gets the current value at once
            // and then each later one. observeOn delivers every update on the main thread before
            // isEnabled is set.
            disposable.add(vm.enable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { isEnabled ->
                    keypadButtonBinding.imageButton.isEnabled = isEnabled
                })
        } else {
            // Covers TEXT_BUTTON, the only other Type value.
            keypadButtonBinding.button.visibility = View.VISIBLE
            keypadButtonBinding.imageButton.visibility = View.GONE
            setButtonTextSrc(vm.buttonText, keypadButtonBinding.button)
            val onClickAction = vm.onClickAction
            keypadButtonBinding.button.setOnClickListener {
                onClickAction.invoke()
            }
            disposable.add(vm.enable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { isEnabled ->
                    keypadButtonBinding.button.isEnabled = isEnabled
                })
        }
    }
}
