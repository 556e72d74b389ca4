/*
 * Shows a 4- or 6-digit passcode as a row of text views and keeps the typed code as a string,
 * driven by the subjects of a PasscodeCellViewModel. setViewModel subscribes to the add, remove
 * and clear subjects, then resets the display; each event is handled on the main thread. After
 * every change the cell publishes its whole current code through newPasscodeEvent. The length of
 * passcode is the shared state: it decides which view is filled next and which one a removal
 * resets. In 4-digit mode every filled view shows a secret dot rather than the digit.
 */
package com.lorvivik.protect.components.cell.passcodecell

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.cell.passcodecell.PasscodeCellViewModel.Type
import com.lorvivik.protect.components.databinding.PasscodeCellBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class PasscodeCell : AbstractConstraintLayoutComponent {

    private lateinit var passcodeCellBinding: PasscodeCellBinding
    /**
     * One character per filled view, so its length always equals the number of filled digits.
     */
    var passcode: String = ""
        private set


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
            context,
            attrs,
            attributeSetId
    )

    override fun getStyleable(): IntArray = R.styleable.PasscodeCell
    override fun getLayout() = R.layout.passcode_cell

    override fun initViews(stylesAttributes: TypedArray) {
        // Every display method below reads this binding, so it must be set before setViewModel
        // runs or the lateinit access throws.
        passcodeCellBinding = dataBinding as PasscodeCellBinding
    }

    fun setViewModel(vm: PasscodeCellViewModel) {
        addObservables(vm)
        // Subscriptions come first. Each subject replays its latest value on subscribe (the
        // stored key of addKeyEvent is skipped), but delivery is posted to the main thread, so
        // those replays arrive after this synchronous reset.
        initPassCodeCell(vm.passcodeType)
    }

    private fun addObservables(vm: PasscodeCellViewModel) {
        // Drops the subscriptions of any earlier view model, so a rebound cell reacts to one model
        // only.
        disposable.clear()
        disposable.add(
                vm.addKeyEvent.skip(replayedCount(vm.addKeyEvent)).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { integer ->
                            setKey(integer, vm.passcodeType)
                            // Publishes the whole code, not the single key, and does so even when
                            // a full code ignored the key.
                            vm.newPasscodeEvent.onNext(passcode)
                        })
        // This subject is not skipped: a stored removal replays after the reset, finds an empty
        // code and only republishes "".
        disposable.add(
                vm.removeKeyEvent.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            removeLastKey(vm.passcodeType)
                            vm.newPasscodeEvent.onNext(passcode)
                        })
        disposable.add(
                vm.clearPassword.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // A stored clear value also replays on subscribe, repeating the reset
                            // and publishing "".
                            initPassCodeCell(vm.passcodeType)
                            vm.newPasscodeEvent.onNext(passcode)
                        })
    }

    // Number of stored values a subject hands at once to a new subscriber.
    private fun <T : Any> replayedCount(source: Observable<T>): Long {
        var count = 0L
        // Only values delivered during subscribe are counted, since the subscription is disposed
        // at once: 1 for a subject holding a value, 0 for a fresh one.
        source.subscribe { count++ }.dispose()
        return count
    }

    private fun initPassCodeCell(type: Type) {
        // Emptying the string makes the next key land in pcc1.
        passcode = ""
        if (type == Type.PASSCODE_4_DIGIT) {
            // Only the 4-digit branch changes visibility; the other branch only sets text and
            // style on all six views.
            passcodeCellBinding.pcc5.visibility = View.GONE
            passcodeCellBinding.pcc6.visibility = View.GONE

            setTextRsc(R.string.code_dot_secret, passcodeCellBinding.pcc1)
            setTextRsc(R.string.code_dot_secret, passcodeCellBinding.pcc2)
            setTextRsc(R.string.code_dot_secret, passcodeCellBinding.pcc3)
            setTextRsc(R.string.code_dot_secret, passcodeCellBinding.pcc4)

            setTextStyle(R.style.TextStyles_InputCodeSecretBeige, passcodeCellBinding.pcc1)
            setTextStyle(R.style.TextStyles_InputCodeSecretBeige, passcodeCellBinding.pcc2)
            setTextStyle(R.style.TextStyles_InputCodeSecretBeige, passcodeCellBinding.pcc3)
            setTextStyle(R.style.TextStyles_InputCodeSecretBeige, passcodeCellBinding.pcc4)

        } else {
            setTextRsc(R.string.code_dot, passcodeCellBinding.pcc1)
            setTextRsc(R.string.code_dot, passcodeCellBinding.pcc2)
            setTextRsc(R.string.code_dot, passcodeCellBinding.pcc3)
            setTextRsc(R.string.code_dot, passcodeCellBinding.pcc4)
            setTextRsc(R.string.code_dot, passcodeCellBinding.pcc5)
            setTextRsc(R.string.code_dot, passcodeCellBinding.pcc6)

            setTextStyle(R.style.TextStyles_InputCodeBeige, passcodeCellBinding.pcc1)
            setTextStyle(R.style.TextStyles_InputCodeBeige, passcodeCellBinding.pcc2)
            setTextStyle(R.style.TextStyles_InputCodeBeige, passcodeCellBinding.pcc3)
            setTextStyle(R.style.TextStyles_InputCodeBeige, passcodeCellBinding.pcc4)
            setTextStyle(R.style.TextStyles_InputCodeBeige, passcodeCellBinding.pcc5)
            setTextStyle(R.style.TextStyles_InputCodeBeige, passcodeCellBinding.pcc6)
        }
    }

    /**
     * newKey is a string resource id, used both as the view text and, through getString, as the
     * appended character. Example: 6-digit, passcode "12" gives index 3, so pcc3 shows the key and
     * the code grows to three characters.
     */
    private fun setKey(newKey: Int, type: Type) {
        findLastOccurenceEditable(type)?.let { nextEditable ->
            if (type == Type.PASSCODE_4_DIGIT) {
                setTextRsc(R.string.code_dot_secret, getPasscodeViewFromIndex(nextEditable))
                setTextStyle(R.style.TextStyles_InputCodeSecretPrimary, getPasscodeViewFromIndex(nextEditable))
            } else {
                setTextRsc(newKey, getPasscodeViewFromIndex(nextEditable))
                setTextStyle(R.style.TextStyles_InputCodePrimary, getPasscodeViewFromIndex(nextEditable))
            }
            // Skipped when the code is full, so passcode never grows past four or six characters.
            passcode += context.getString(newKey)
        }
    }

    private fun setDot(txtView: TextView, type: Type) {
        // Always removes the final character, whichever view is passed in; the caller picks the
        // view that matches.
        passcode = passcode.dropLast(1)
        if (type == Type.PASSCODE_4_DIGIT) {
            setTextRsc(R.string.code_dot_secret, txtView)
            setTextStyle(R.style.TextStyles_InputCodeSecretBeige, txtView)
        } else {
            setTextRsc(R.string.code_dot, txtView)
            setTextStyle(R.style.TextStyles_InputCodeBeige, txtView)
        }
    }

    // 1-based index of the next digit to fill, or null when the code is complete
    private fun findLastOccurenceEditable(type: Type): Int? =
            if ((type == Type.PASSCODE_6_DIGIT && passcode.length > 5) ||
                    (type == Type.PASSCODE_4_DIGIT && passcode.length > 3)
            )
                /**
                 * Example: 4-digit with "1234" gives null; with "12" gives 3, so pcc3 is next.
                 */
                null else
                passcode.length + 1

    private fun getPasscodeViewFromIndex(index: Int): TextView =
            when (index) {
                1 -> passcodeCellBinding.pcc1
                2 -> passcodeCellBinding.pcc2
                3 -> passcodeCellBinding.pcc3
                4 -> passcodeCellBinding.pcc4
                5 -> passcodeCellBinding.pcc5
                else -> passcodeCellBinding.pcc6
            }

    // Resets the digit just before the next editable one; nothing to remove when it is the first
    private fun removeLastKey(type: Type) {
        // With an empty code the index is 1, which matches no branch, so neither the views nor
        // passcode change.
        when (findLastOccurenceEditable(type)) {
            2 -> setDot(passcodeCellBinding.pcc1, type)
            3 -> setDot(passcodeCellBinding.pcc2, type)
            4 -> setDot(passcodeCellBinding.pcc3, type)
            5 -> setDot(passcodeCellBinding.pcc4, type)
            6 -> setDot(passcodeCellBinding.pcc5, type)
            // A full code has no next view, so the last one is reset: "1234" in 4-digit mode
            // resets pcc4 and leaves "123".
            null -> {
                if (type == Type.PASSCODE_6_DIGIT) {
                    setDot(passcodeCellBinding.pcc6, type)
                } else {
                    setDot(passcodeCellBinding.pcc4, type)
                }
            }
        }
    }
}
