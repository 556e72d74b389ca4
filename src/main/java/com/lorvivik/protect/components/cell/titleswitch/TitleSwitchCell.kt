/*
 * Binds a TitleSwitchCellViewModel to a row with a title, an optional subtitle, an optional left
 * icon and a switch. Text and checked state arrive through the view model's BehaviorSubjects,
 * which addObservables subscribes to, so later values pushed into them update the row on the main
 * thread. Tint, icon and identifier are applied only once, in setViewModel. When a callback is
 * given, each user toggle goes into the checked subject and then to the callback, and the checked
 * subscription writes that value back to the switch.
 */
package com.lorvivik.protect.components.cell.titleswitch

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.TitleSwitchCellBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

open class TitleSwitchCell : AbstractConstraintLayoutComponent {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getStyleable(): IntArray =
        R.styleable.TitleSwitchCell

    override fun getLayout(): Int {
        return R.layout.title_switch_cell
    }

    private lateinit var titleSwitchCellBinding: TitleSwitchCellBinding

    override fun initViews(stylesAttributes: TypedArray) {
        titleSwitchCellBinding = dataBinding as TitleSwitchCellBinding
    }

    fun setViewModel(vm: TitleSwitchCellViewModel) {
        vm.let {
            // Subscribing first lets the BehaviorSubjects replay their current title, subtitle and
            // checked values to this cell.
            addObservables(it)
            setSwitchTint(
                it.switchTint,
                titleSwitchCellBinding.tscSwitchRight as SwitchCompat
            )
            if (vm.onCheckedChangeAction != null) {
                titleSwitchCellBinding.tscSwitchRight.setOnCheckedChangeListener { _, isChecked ->
                    it.checked.onNext(isChecked)
                    vm.onCheckedChangeAction.invoke(isChecked)
                }
            } else {
                // Without a callback the switch is display only, and its state changes only
                // through values pushed into vm.checked.
                titleSwitchCellBinding.tscSwitchRight.isClickable = false
            }
            if (it.iconLeft != null) {
                setImageSrc(it.iconLeft, titleSwitchCellBinding.itcIconLeft)
                setTintableImageTint(it.iconTint, titleSwitchCellBinding.itcIconLeft)
            } else {
                titleSwitchCellBinding.itcIconLeft.visibility = View.GONE
            }
            setViewIdentifier(
                titleSwitchCellBinding.tscSwitchRight,
                it.switchIdentifier
            )
        }
    }

    /**
     * Clearing first drops the subscriptions of a view model bound earlier, so its subjects stop
     * writing into these views once the cell is bound again.
     */
    protected fun addObservables(vm: TitleSwitchCellViewModel) {
        disposable.clear()
        disposable.add(
            vm.title
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setTextRsc(it, titleSwitchCellBinding.tscTitle)
                }
        )
        disposable.add(
            vm.subtitle
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ src ->
                    setSubtitle(src)
                })
        )
        disposable.add(
            vm.checked
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    titleSwitchCellBinding.tscSwitchRight.setCheckedSilent(it)
                }
        )
    }

    private fun setSubtitle(subtitleSrc: Int?) {
        // 0 marks a missing subtitle. The view model turns a null subTitle into 0, so subTitle =
        // null emits 0 and hides tscSubtitle.
        if (subtitleSrc == null || subtitleSrc == 0) {
            titleSwitchCellBinding.tscSubtitle.visibility = View.GONE
        }
        else {
            titleSwitchCellBinding.tscSubtitle.visibility = View.VISIBLE
            setTextRsc(subtitleSrc, titleSwitchCellBinding.tscSubtitle)
        }
    }
}
