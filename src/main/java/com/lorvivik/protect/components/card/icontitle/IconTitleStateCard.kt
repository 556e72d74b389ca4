/*
 * Extends the icon-and-title card with a status indicator on the right: nothing, a loading view, a
 * success tick or an error mark. The state is first set from the view model's initialState and can
 * then be pushed through its stateEvent stream, which is observed on the main thread. Every change
 * goes through setState, which records currentState and updates the views.
 */
package com.lorvivik.protect.components.card.icontitle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.lorvivik.protect.components.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class IconTitleStateCard : IconTitleCard {
    var currentState: State = State.NONE
        private set
    private lateinit var viewModel: IconTitleStateCardViewModel
    private var stateDisposable: Disposable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    fun setViewModel(vm: IconTitleStateCardViewModel) {
        // Subscribing first replaces any earlier subscription. A state that stateEvent already
        // holds is delivered through the main-thread scheduler, so when this runs on the main
        // thread it arrives after initialState has been applied below and overrides it.
        addObservables(vm)
        viewModel = vm
        // The base card is filled from the wrapped plain view model before the state views are
        // touched.
        super.setViewModel(vm.iconTitleCardViewModel)
        setState(vm.initialState)
    }

    private fun addObservables(vm: IconTitleStateCardViewModel) {
        stateDisposable?.let { disposable.remove(it) }
        disposable
            .add(
                vm.stateEvent.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ state -> setState(state) })
                    .also { stateDisposable = it }
            )
    }

    private fun setState(newState: State) {
        currentState = newState
        iconTitleCardBinding.let { _binding ->
            setTintableImageTint(R.color.primary, _binding.itcdIconLeft)
            when (currentState) {
                State.NONE -> {
                    setViewVisible(false, _binding.itcdIconRight as View, false)
                    setViewVisible(false, _binding.itcdLoading as View)
                }
                State.PENDING -> {
                    setViewVisible(false, _binding.itcdIconRight as View)
                    setViewVisible(true, _binding.itcdLoading as View)
                }
                State.SUCCESS -> {
                    setViewVisible(true, _binding.itcdIconRight as View)
                    setViewVisible(false, _binding.itcdLoading as View)
                    setImageSrc(R.drawable.ic_mfa_ok, _binding.itcdIconRight as ImageView)

                    setTintableImageTint(R.color.primary, _binding.itcdIconRight)
                }
                State.ERROR -> {
                    setViewVisible(true, _binding.itcdIconRight as View)
                    setViewVisible(false, _binding.itcdLoading as View)
                    setImageSrc(R.drawable.ic_mfa_nok, _binding.itcdIconRight as ImageView)
                    setTintableImageTint(R.color.red, _binding.itcdIconRight)
                    setTintableImageTint(R.color.secondary, _binding.itcdIconLeft)
                }
            }
        }

    }

    enum class State {
        NONE, PENDING, SUCCESS, ERROR
    }
}
