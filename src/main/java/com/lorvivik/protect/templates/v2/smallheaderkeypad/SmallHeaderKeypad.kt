/*
 * Drives a passcode entry screen with a small header image. setViewModel binds the toolbar,
 * subtitle, passcode cell, primary button and delete button from a SmallHeaderKeypadViewModel,
 * then wires the keypad. Key presses go as string resource ids into the passcode cell model's
 * addKeyEvent or removeKeyEvent subjects. The passcode comes back through newPasscodeEvent and
 * enables the primary button once it reaches MIN_CODE_LENGTH. All subscriptions live in the
 * inherited disposable, which each setViewModel call clears before subscribing again.
 */
package com.lorvivik.protect.templates.v2.smallheaderkeypad

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lorvivik.protect.components.cell.keypadbutton.KeypadButtonViewModel
import com.lorvivik.protect.components.helper.LorvivikProtectComponentsDataBindingAdapters
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.SmallHeaderKeypadBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SmallHeaderKeypad : AbstractConstraintLayoutTemplate {

    companion object {
        /**
         * Shortest passcode for which the primary button is enabled; a 3 character passcode sends
         * false, a 4 character one sends true.
         */
        const val MIN_CODE_LENGTH = 4
    }

    private lateinit var smallHeaderKeypadBinding: SmallHeaderKeypadBinding

    /**
     * Latest passcode received from newPasscodeEvent; stays empty until the first emission.
     */
    var passcode = ""

    override fun getLayout() = R.layout.small_header_keypad

    override fun getStyleable() = R.styleable.SmallHeaderKeypad

    override fun initViews(stylesAttributes: TypedArray) {
        // The lateinit binding is only assigned here, so setViewModel must not run before
        // initViews or reading it throws.
        smallHeaderKeypadBinding = dataBinding as SmallHeaderKeypadBinding
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(context, attrs, attributeSetId)

    fun setViewModel(vm: SmallHeaderKeypadViewModel) {
        // Dropping earlier subscriptions stops a rebind from leaving the previous view model's
        // streams updating these views.
        disposable.clear()
        smallHeaderKeypadBinding.smallHeaderKeypadToolbar.setViewModel(vm.toolbar)
        setHeaderBackground(vm.headerBackground)

        // A resource id of 0 is treated like no subtitle.
        vm.subTitle?.takeIf { it != 0 }?.let {
            smallHeaderKeypadBinding.subTitle.setText(it)
        }
        // Applied after the plain subtitle, so when both are given the formatted text replaces it.
        vm.subTitleWithFormats?.let {
            LorvivikProtectComponentsDataBindingAdapters.setTextInTextView(smallHeaderKeypadBinding.subTitle, it)
        }
        vm.passcodeCellViewModel?.let {
            smallHeaderKeypadBinding.passcodeCell.setViewModel(it)
        }

        vm.primaryButton?.let {
            smallHeaderKeypadBinding.primaryButton.setViewModel(it)
        }
        initKeypad(vm)

        vm.deleteCodeButton?.let {
            smallHeaderKeypadBinding.deleteCodeButton.visibility = View.VISIBLE
            smallHeaderKeypadBinding.deleteCodeButton.setViewModel(it)
        }

        // The loading subject replays its latest value, so this runs at once with the current
        // state; view updates are moved to the main thread.
        disposable.add(
            vm.isLoading()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isLoading ->
                    smallHeaderKeypadBinding.circularLoadingCell.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
                    smallHeaderKeypadBinding.primaryButton.visibility = if (!isLoading) View.VISIBLE else View.INVISIBLE
                    // The delete code button is only toggled when the view model supplies one;
                    // otherwise its visibility is left as it is.
                    vm.deleteCodeButton?.let {
                        smallHeaderKeypadBinding.deleteCodeButton.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
                    }
                })
        )
    }

    private fun initKeypad(vm: SmallHeaderKeypadViewModel) {
        vm.passcodeCellViewModel?.addKeyEvent
        val keypadButtons = arrayOf(
            smallHeaderKeypadBinding.btn1,
            smallHeaderKeypadBinding.btn2,
            smallHeaderKeypadBinding.btn3,
            smallHeaderKeypadBinding.btn4,
            smallHeaderKeypadBinding.btn5,
            smallHeaderKeypadBinding.btn6,
            smallHeaderKeypadBinding.btn7,
            smallHeaderKeypadBinding.btn8,
            smallHeaderKeypadBinding.btn9,
            smallHeaderKeypadBinding.btn0
        ).toList()
        // Must keep the same order and length as keypadButtons: the entry at each index is both
        // the label and the value sent for the button at that index, so btn0 pairs with
        // code_key_0.
        val keypadButtonDesc = listOf(
            R.string.code_key_1,
            R.string.code_key_2,
            R.string.code_key_3,
            R.string.code_key_4,
            R.string.code_key_5,
            R.string.code_key_6,
            R.string.code_key_7,
            R.string.code_key_8,
            R.string.code_key_9,
            R.string.code_key_0
        )

        // Without a passcode cell model no key gets a view model and no passcode is tracked.
        vm.passcodeCellViewModel?.apply {
            // Each key sends its string resource id, not a character, into addKeyEvent.
            keypadButtons.forEachIndexed { index, keypadButton ->
                keypadButton.setViewModel(KeypadButtonViewModel(
                    buttonText = keypadButtonDesc[index],
                    onClickAction = {
                        addKeyEvent.onNext(keypadButtonDesc[index])
                    }
                ))
            }

            // Alphanumeric layout: A and B are real keys and btnDelete sends removeKeyEvent.
            if (vm.type == SmallHeaderKeypadViewModel.Type.ALPHANUMERIC) {
                smallHeaderKeypadBinding.btnA.setViewModel(KeypadButtonViewModel(
                    buttonText = R.string.code_key_A,
                    onClickAction = {
                        addKeyEvent.onNext(R.string.code_key_A)
                    }
                ))
                smallHeaderKeypadBinding.btnB.setViewModel(KeypadButtonViewModel(
                    buttonText = R.string.code_key_B,
                    onClickAction = {
                        addKeyEvent.onNext(R.string.code_key_B)
                    }
                ))
                smallHeaderKeypadBinding.btnDelete.setViewModel(KeypadButtonViewModel(
                    buttonDrawable = vm.buttonDeleteSymbolBackground,
                    onClickAction = {
                        removeKeyEvent.onNext(Any())
                    }
                ))
            } else {
                // Numeric layout: A is hidden but keeps its space, B becomes the delete key, and
                // btnDelete is taken out of the layout.
                smallHeaderKeypadBinding.btnA.visibility = View.INVISIBLE
                smallHeaderKeypadBinding.btnB.setViewModel(KeypadButtonViewModel(
                    buttonDrawable = vm.buttonDeleteSymbolBackground,
                    onClickAction = {
                        removeKeyEvent.onNext(Any())
                    }
                ))
                smallHeaderKeypadBinding.btnDelete.visibility = View.GONE
            }

            // Stores each new passcode and tells the primary button, if there is one, whether it
            // may be enabled.
            this@SmallHeaderKeypad.disposable.add(this.newPasscodeEvent.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    this@SmallHeaderKeypad.passcode = it
                    vm.primaryButton?.let {
                        it.enableEvent?.onNext(this@SmallHeaderKeypad.passcode.length >= MIN_CODE_LENGTH)
                    }

                })
            )
        }
    }

    /**
     * Loads the header image with Glide without disk caching; a null or 0 resource id leaves the
     * illustration untouched.
     */
    private fun setHeaderBackground(imageRsc: Int?) {
        imageRsc?.takeIf { it != 0 }?.let {
            val options = RequestOptions()
                .fitCenter()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(context).load(it).apply(options).into(smallHeaderKeypadBinding.illustration)
        }
    }
}
