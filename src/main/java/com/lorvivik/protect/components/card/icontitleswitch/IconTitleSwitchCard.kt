/*
 * Binds an IconTitleSwitchCardViewModel to a card made of a left icon, a title, an optional
 * subtitle, a right switch and a loading indicator. setViewModel first applies the view model's
 * plain fields once. It then subscribes to the view model's subjects, so later emissions keep the
 * views current. Every subscription delivers on the Android main thread and is held in the
 * inherited disposable, which is cleared on each rebind. The binding must be assigned by initViews
 * before setViewModel runs.
 */
package com.lorvivik.protect.components.card.icontitleswitch

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.card.AbstractCardViewComponent
import com.lorvivik.protect.components.databinding.IconTitleSwitchCardBinding
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class IconTitleSwitchCard : AbstractCardViewComponent {

    /**
     * Assigned only in initViews; because it is lateinit, reading it before that throws, so
     * setViewModel depends on initViews having run first.
     */
    private lateinit var iconTitleSwitchCardBinding: IconTitleSwitchCardBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getStyleable(): IntArray = R.styleable.IconTitleSwitchCard

    override fun getLayout(): Int = R.layout.icon_title_switch_card

    override fun initViews(stylesAttributes: TypedArray) {
        // Casts the inherited dataBinding to this layout's generated binding; the cast throws if
        // dataBinding holds any other binding type.
        iconTitleSwitchCardBinding = dataBinding as IconTitleSwitchCardBinding
    }

    fun setViewModel(vm: IconTitleSwitchCardViewModel) {
        iconTitleSwitchCardBinding.apply {
            setViewVisible(vm.hasSwitch, itscdSwitchRight)
            // Both title forms are applied, since each view model constructor leaves exactly one
            // of title and titleWithFormats non-null.
            setTextRsc(vm.title, itscdTitle)
            setTextInTextView(itscdTitle, vm.titleWithFormats)
            // A bold title uses the H3SlateGrey style, otherwise the LabelCell style.
            setTextStyle(
                if (vm.isTitleBold) R.style.TextStyles_H3SlateGrey else R.style.TextStyles_LabelCell,
                itscdTitle
            )
            // The order matters because the second call decides subtitle visibility. With a
            // resource subtitle, subtitleWithFormats is null, so the subtitle is hidden here and
            // shown again when the replayed subtitleEvent value reaches setSubtitle(Int?) on the
            // main thread.
            setSubtitle(vm.subtitle)
            setSubtitle(vm.subtitleWithFormats)

            setSwitchTint(vm.switchTint, itscdSwitchRight)
            setImageSrc(vm.iconLeft, itscdIconLeft)
            setTintableImageTint(vm.iconLeftTint, itscdIconLeft)

            // The switch starts non-interactive and becomes clickable only when
            // onCheckedChangeActionEvent delivers an action in addObservables.
            itscdSwitchRight.isClickable = false
            vm.onClickAction?.let { setCardClickListener(it) }
            // Subscribing last means the replayed subject values arrive after the static values
            // applied above, and so override them.
            addObservables(vm)
        }
    }

    /**
     * Shows a resource subtitle; both null and -1 hide the view. For example, a view model built
     * with subtitle = null emits -1, which lands in the else branch.
     */
    private fun setSubtitle(subTitle: Int?) {
        iconTitleSwitchCardBinding.apply {
            // -1 stands for "no subtitle"
            if (subTitle != null && subTitle != -1) {
                setViewVisible(true, itscdSubtitle)
                setTextRsc(subTitle, itscdSubtitle)
            } else {
                setViewVisible(false, itscdSubtitle)
            }
        }
    }

    /**
     * Shows formatted subtitle text, or hides the view when the value is null.
     */
    private fun setSubtitle(subtitle: LabelStringFormats?) {
        iconTitleSwitchCardBinding.apply {
            if (subtitle != null) {
                setViewVisible(true, itscdSubtitle)
                setTextInTextView(itscdSubtitle, subtitle)
            } else {
                setViewVisible(false, itscdSubtitle)
            }
        }
    }

    // Add observables on the different fields
    // Needed to update dynamic data
    private fun addObservables(viewModel: IconTitleSwitchCardViewModel) {
        // Drops subscriptions from any earlier view model, so a reused card is not updated by two
        // sets of streams.
        disposable.clear()
        // subscribeOn moves the subscription, and thus each subject's replayed value, to a new
        // thread. observeOn brings every emission back to the main thread before views are
        // touched, so even replayed values are applied asynchronously.
        disposable.add(
            viewModel.titleEvent
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setTextRsc(it, iconTitleSwitchCardBinding.itscdTitle)
                }
        )
        disposable.add(
            viewModel.titleWithFormatsEvent
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setTextInTextView(iconTitleSwitchCardBinding.itscdTitle, it)
                }
        )
        disposable.add(
            viewModel.subtitleEvent
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setSubtitle(it)
                }
        )
        disposable.add(
            viewModel.subtitleWithFormatsEvent
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Sets the text and makes the subtitle visible.
                    setSubtitle(it)
                }
        )
        disposable.add(
            viewModel.checkedEvent
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // This subscriber also receives the values that the switch listener below
                    // pushes, so user toggles loop back through here.
                    iconTitleSwitchCardBinding.itscdSwitchRight.setCheckedSilent(it)
                }
        )
        disposable.add(
            viewModel.onCheckedChangeActionEvent
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { action ->
                    iconTitleSwitchCardBinding.itscdSwitchRight.apply {
                        isClickable = true
                        // Each toggle first publishes the new state to checkedEvent, so other
                        // observers see it, and then runs the caller's action.
                        setOnCheckedChangeListener { _, isChecked ->
                            viewModel.checkedEvent.onNext(isChecked)
                            action(isChecked)
                        }
                    }
                }
        )
        disposable.add(
            viewModel.isLoadingEvent
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // While loading, the loader replaces the switch. When loading ends, the
                    // switch's visibility falls back to hasSwitch rather than to its earlier
                    // state.
                    if (it) {
                        iconTitleSwitchCardBinding.apply {
                            itscdSwitchRight.visibility = GONE
                            itscdLoading.visibility = VISIBLE
                        }
                    } else {
                        iconTitleSwitchCardBinding.apply {
                            setViewVisible(viewModel.hasSwitch, itscdSwitchRight)
                            itscdLoading.visibility = GONE
                        }
                    }
                }
        )
    }
}
