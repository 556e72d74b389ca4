/*
 * Shows a circular icon with a name as a clickable cell and reacts to Behaviour events pushed by
 * its view model. setViewModel first subscribes to the view model's changeBehaviourEvent. It then
 * stores the view model, fills name and icon, and hands the icon ImageView back through
 * sharedImageForTransition. Finally it hides the progress and wires the click action. Behaviour
 * updates are handled on the main thread and change the enabled state, alpha and progress
 * visibility. behaviourDisposable tracks only the current subscription.
 */
package com.lorvivik.protect.components.cell.circleimagetitlecell

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.CircleImageTitleCellBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference

class CircleImageTitleCell : AbstractConstraintLayoutComponent {
    private lateinit var circleImageTitleCellBinding: CircleImageTitleCellBinding
    private var viewModel: CircleImageTitleCellViewModel? = null
    /**
     * Handle to the latest behaviour subscription, kept so the next setViewModel can dispose it;
     * the same subscription is also added to the base's disposable.
     */
    private var behaviourDisposable: Disposable? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr)

    override fun getStyleable(): IntArray {
        return R.styleable.CircleImageTitleCell
    }

    override fun getLayout(): Int {
        return R.layout.circle_image_title_cell
    }

    override fun initViews(stylesAttributes: TypedArray) {
        circleImageTitleCellBinding = dataBinding as CircleImageTitleCellBinding
    }

    fun setViewModel(vm: CircleImageTitleCellViewModel) {
        // Each call adds a subscription to disposable, and the subscription from the
        // previous view model is disposed first.
        addObservables(vm)
        viewModel = vm
        setTextInTextView(circleImageTitleCellBinding.name, vm.name)
        setImageInImageView(circleImageTitleCellBinding.icon, vm.icon)
        // Held as a WeakReference so the view model does not keep this ImageView alive; readers
        // must handle get() returning null.
        vm.sharedImageForTransition = WeakReference(circleImageTitleCellBinding.icon)
        // Only a SELECTED event shows the progress, and no behaviour branch hides it again, so
        // each rebind resets it here.
        circleImageTitleCellBinding.progress.visibility = View.GONE
        // When onClickAction is null, setCellClickListener is not called at all.
        vm.onClickAction?.apply {
            setCellClickListener { this() }
        }
    }

    /**
     * update enabled state, alpha and progress according to the behaviour events
     */
    private fun addObservables(vm: CircleImageTitleCellViewModel) {
        behaviourDisposable?.dispose()
        // Because changeBehaviourEvent is a PublishSubject, events emitted before this
        // subscription are not replayed. observeOn moves each handler call to the main thread,
        // which the view property changes below require.
        disposable.add(vm.changeBehaviourEvent
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { behaviour ->
                when (behaviour) {
                    // SELECTED blocks input at full opacity and shows progress. DISABLED also
                    // blocks input but dims the cell to alpha 0.5. Any other value, here NOTHING,
                    // re-enables the cell at full opacity.
                    CircleImageTitleCellViewModel.Behaviour.SELECTED -> {
                        isEnabled = false
                        alpha = 1f
                        circleImageTitleCellBinding.progress.visibility = View.VISIBLE
                    }
                    CircleImageTitleCellViewModel.Behaviour.DISABLED -> {
                        isEnabled = false
                        alpha = 0.5f
                    }
                    else -> {
                        isEnabled = true
                        alpha = 1f
                    }
                }
            }).also { behaviourDisposable = it })
    }
}
