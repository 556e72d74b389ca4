/*
 * Custom view that renders a SmallHeaderListViewModel. setViewModel applies the model's fixed
 * fields once: toolbar, subtitle, header image, bottom and secondary buttons, refresh, divider and
 * bottom cell. It then keeps the screen in sync through Rx subscriptions to the model's subjects,
 * each running upstream on a new thread and delivering on the main thread. All subscriptions are
 * held in the shared disposable, which is cleared whenever a new non-null model is set. initViews
 * must run before setViewModel, since every view access goes through the binding it assigns.
 */
package com.lorvivik.protect.templates.v2.smallheaderlist

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.deletebutton.DeleteButtonCellViewModel
import com.lorvivik.protect.components.cell.icontitle.IconTitleCellViewModel
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.SmallHeaderListBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

open class SmallHeaderList : AbstractConstraintLayoutTemplate {

    /**
     * Assigned only in initViews; any method here that touches it before then throws an
     * uninitialized-property error.
     */
    private lateinit var smallHeaderListBinding: SmallHeaderListBinding
    /**
     * Current model; addObservables reads the bottom button from this field rather than from its
     * argument.
     */
    private var smallHeaderListViewModel: SmallHeaderListViewModel? = null

    override fun getLayout(): Int =
        R.layout.small_header_list

    override fun getStyleable(): IntArray =
        R.styleable.SmallHeaderList

    /**
     * The styled attributes are not read; only the inherited dataBinding is cast to this layout's
     * binding type.
     */
    override fun initViews(stylesAttributes: TypedArray) {
        smallHeaderListBinding = dataBinding as SmallHeaderListBinding
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * A null model only clears the stored field; views and existing subscriptions keep their last
     * state.
     */
    fun setViewModel(vm: SmallHeaderListViewModel?) {
        // Must be assigned before addObservables, which casts
        // smallHeaderListViewModel.bottomButton; otherwise the button subscriptions would follow
        // the previous model's button.
        smallHeaderListViewModel = vm

        if (vm != null) {
            addObservables(vm)

            // The color resource from getBackgroundColor is resolved through getDrawable and set
            // as the list's background.
            smallHeaderListBinding.smallHeaderList.background = ContextCompat.getDrawable(context, getBackgroundColor())

            smallHeaderListBinding.smallHeaderListToolbar.setViewModel(vm.toolbar)

            val subTitle = vm.subTitle
            // 0 is not a valid resource id, so both null and 0 leave whatever text the subtitle
            // view already shows.
            if (subTitle != null && subTitle != 0) {
                smallHeaderListBinding.subTitle.setText(subTitle)
            }
            vm.subtitleIdentifier?.let {
                it.identifyView(smallHeaderListBinding.subTitle)
            }

            setHeaderBackground(vm.headerBackground)

            vm.bottomButton.let {
                // Exactly one of the two bottom buttons is shown for a primary or delete model;
                // any other ButtonViewModel type, or null, hides both.
                when (it) {
                    is PrimaryButtonCellViewModel -> {
                        smallHeaderListBinding.primaryButton.visibility = View.VISIBLE
                        smallHeaderListBinding.deleteButton.visibility = View.GONE
                        smallHeaderListBinding.primaryButton.setViewModel(it)
                    }
                    is DeleteButtonCellViewModel -> {
                        smallHeaderListBinding.deleteButton.visibility = View.VISIBLE
                        smallHeaderListBinding.primaryButton.visibility = View.GONE
                        smallHeaderListBinding.deleteButton.setViewModel(it)
                    }
                    else -> {
                        smallHeaderListBinding.primaryButton.visibility = View.GONE
                        smallHeaderListBinding.deleteButton.visibility = View.GONE
                    }
                }
            }

            // Reset first so a reused view does not keep a previous model's button; the
            // secondaryButtonEnabled subscription can still hide it again once its value arrives
            // on the main thread.
            smallHeaderListBinding.secondaryButton.visibility = View.GONE
            vm.secondaryButton?.let {
                smallHeaderListBinding.secondaryButton.visibility = View.VISIBLE
                smallHeaderListBinding.secondaryButton.setViewModel(it)
            }

            // Without a listener the swipe gesture is turned off and any running spinner is
            // stopped.
            vm.refreshListener?.let {
                setRefreshListener(it)
            } ?: disableRefresh()

            setItemDecoratorVisible(vm.showItemDecorator)

            setBottomIconTitleCell(vm.bottomIconTitleCellViewModel)
        }
    }

    private fun addObservables(vm: SmallHeaderListViewModel) {
        // Dropping the old subscriptions keeps repeated setViewModel calls from stacking updates
        // from several models onto the same views.
        disposable.clear()
        val primaryButtonVM = smallHeaderListViewModel?.bottomButton as? PrimaryButtonCellViewModel
        val deleteButtonVM = smallHeaderListViewModel?.bottomButton as? DeleteButtonCellViewModel
        primaryButtonVM?.let {
            // For a primary button, buttonEnabled is forwarded to the button's own enableEvent, so
            // the flag controls its enabled state.
            disposable.add(vm.buttonEnabled
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { enabled ->
                        primaryButtonVM.enableEvent.onNext(enabled)
                    })
        }
        deleteButtonVM?.let {
            // For a delete button the same flag controls visibility instead: false removes the
            // button from the layout with GONE.
            disposable.add(vm.buttonEnabled
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { enabled ->
                    smallHeaderListBinding.deleteButton.visibility = if (enabled) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                })
        }

        // BehaviorSubject replays its latest list, so the constructor's list reaches the adapter
        // right after subscribing, and each later onNext rebuilds it.
        disposable.add(vm.componentList
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { componentList ->
                    setComponentListAdapter(smallHeaderListBinding.smallHeaderListRecyclerView, componentList)
                })

        // isRefreshing has no seed value, so nothing arrives here until the model emits one.
        disposable.add(vm.isRefreshing
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isRefreshing ->
                    if (smallHeaderListBinding.swipeRefresh.isRefreshing != isRefreshing) {
                        smallHeaderListBinding.swipeRefresh.isRefreshing = isRefreshing
                    }
                })

        disposable.add(vm.isLoading
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showProgressBar ->
                    setProgressBarVisible(showProgressBar)
                })

        // Seeded to whether a secondary button exists, so by default it agrees with the visibility
        // set in setViewModel; an explicit false hides the button even when one was supplied.
        disposable.add(vm.secondaryButtonEnabled
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { enabled ->
                    smallHeaderListBinding.secondaryButton.visibility = when (enabled) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                })
    }

    private fun setHeaderBackground(@DrawableRes imageRsc: Int?) {
        // Null and 0 both skip loading and leave the current illustration untouched.
        imageRsc?.takeIf { it != 0 }?.let {
            // Disk caching is turned off, so results are not written to Glide's disk cache.
            val options = RequestOptions()
                    .fitCenter()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

            Glide.with(context)
                    .load(it)
                    .apply(options)
                    .into(smallHeaderListBinding.illustration)
        }
    }

    private fun setProgressBarVisible(isVisible: Boolean) {
        smallHeaderListBinding.progress.visibility = when (isVisible) {
            // INVISIBLE rather than GONE keeps the progress bar's layout space, so hiding it does
            // not shift surrounding views.
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    /**
     * Acts only when true; false leaves any divider that was already added in place.
     */
    private fun setItemDecoratorVisible(visible: Boolean) {
        if (visible) {
            val dividerItemDecoration = DividerItemDecoration(smallHeaderListBinding.smallHeaderListRecyclerView.context,
                    DividerItemDecoration.VERTICAL)
            // If the drawable cannot be resolved, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.divider_drawable)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            // Replaces the decoration at index 0, so calling this again on the same view keeps a
            // single divider instead of drawing two.
            if (smallHeaderListBinding.smallHeaderListRecyclerView.itemDecorationCount > 0) {
                smallHeaderListBinding.smallHeaderListRecyclerView.removeItemDecorationAt(0)
            }
            smallHeaderListBinding.smallHeaderListRecyclerView.addItemDecoration(dividerItemDecoration)
        }
    }

    private fun setBottomIconTitleCell(vm: IconTitleCellViewModel?) {
        // Hidden first so that a null model also clears a cell shown for a previous model.
        smallHeaderListBinding.bottomIconTitleCell.visibility = View.GONE
        vm?.let {
            smallHeaderListBinding.bottomIconTitleCell.setViewModel(vm)
            smallHeaderListBinding.bottomIconTitleCell.visibility = View.VISIBLE
        }
    }

    /**
     * Override point that setViewModel uses for the list background; SmallHeaderCardList returns a
     * different color.
     */
    @ColorRes
    open fun getBackgroundColor(): Int {
        return R.color.white_background_app
    }

    private fun disableRefresh() {
        smallHeaderListBinding.swipeRefresh.isRefreshing = false
        // Disabling stops pull-to-refresh gestures, so the listener can no longer be triggered.
        smallHeaderListBinding.swipeRefresh.isEnabled = false
    }

    private fun setRefreshListener(refreshListener: SwipeRefreshLayout.OnRefreshListener) {
        // Re-enables the gesture in case an earlier model without a listener had disabled it.
        smallHeaderListBinding.swipeRefresh.isEnabled = true
        smallHeaderListBinding.swipeRefresh.setOnRefreshListener(refreshListener)
    }
}
