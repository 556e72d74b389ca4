/*
 * Builds a collapsing-header screen: a base layout with app bar, header image, illustration,
 * toolbar, progress indicator and up to three action buttons, into which a subclass inflates its
 * own content. initViews creates both bindings, and setViewModel then adds scroll and layout
 * listeners, subscribes to the view model's loading and force-expand streams, and pushes its fixed
 * values into the views. Both bindings are lateinit and set in initViews, so setViewModel and the
 * protected helpers must run after it. Stream subscriptions share the base class's disposable,
 * which is cleared each time a view model is set.
 */
package com.lorvivik.protect.templates.v2.flexibleheader

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.lorvivik.protect.components.cell.deleteroundcornerbutton.DeleteRoundCornerButtonViewModel
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import com.lorvivik.protect.templates.AbstractConstraintLayoutTemplate
import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.AbstractFlexibleHeaderBinding
import com.lorvivik.protect.templates.helper.MarginItemDecoration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.math.absoluteValue

abstract class AbstractFlexibleHeader : AbstractConstraintLayoutTemplate {
    /**
     * Layout resource that initViews inflates into the scroll content container; subclasses reach
     * its views through flexibleHeaderBinding.
     */
    abstract fun getFlexibleContentLayout(): Int
    abstract fun useSecondaryButtonStyle(): Boolean

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    /**
     * Binding of the subclass content layout; reading it before initViews has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var flexibleHeaderBinding: ViewDataBinding
    private lateinit var abstractFlexibleHeaderBinding: AbstractFlexibleHeaderBinding

    companion object {
        const val COLLAPSED_DELTA = 0.5f
        const val EXPANDED_DELTA = 1f
    }

    override fun getLayout(): Int {
        return R.layout.abstract_flexible_header
    }

    override fun getStyleable(): IntArray {
        return R.styleable.FlexibleHeader
    }

    override fun initViews(stylesAttributes: TypedArray) {
        // The cast holds because getLayout returns abstract_flexible_header, so the binding built
        // from it is of this generated type.
        abstractFlexibleHeaderBinding = dataBinding as AbstractFlexibleHeaderBinding
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the subclass layout to the scroll content container, whose
        // measured height later decides whether the app bar may be dragged.
        flexibleHeaderBinding = DataBindingUtil.inflate(
            inflater,
            getFlexibleContentLayout(),
            abstractFlexibleHeaderBinding.flexibleHeaderScrollContent,
            true
        )
        flexibleHeaderBinding.executePendingBindings()
    }

    fun setViewModel(vm: AbstractFlexibleHeaderViewModel) {
        // Listeners and subscriptions are set up before the fixed values are bound, so stream
        // emissions land on views that are already configured.
        setupFlexibleHeader()
        addObservables(vm)

        abstractFlexibleHeaderBinding.flexibleHeaderToolbar.setViewModel(vm.toolbar)
        setHeaderBackground(vm.headerBackground)
        setHeaderImageSrc(vm.illustration)
        setHeaderImageTestIdentifier(vm.illustrationIdentifier)
        setPrimaryButtonCellViewModel(vm.primaryButton)
        setSecondaryButtonCellViewModel(vm.secondaryButton)
        setDeleteButton(vm.deleteButton)
    }

    private fun addObservables(vm: AbstractFlexibleHeaderViewModel){
        // Clearing drops the subscriptions of any earlier view model, so only the current one
        // drives the progress indicator and the app bar.
        disposable.clear()
        // Work upstream runs on a new thread, but results are observed on the main thread because
        // the handlers change views.
        disposable.add(
            vm.isLoading
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setProgressBarVisible(it)
                }
        )
        disposable.add(
            vm.shouldForceExpand
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Emitting true expands the app bar and false collapses it.
                    abstractFlexibleHeaderBinding.flexibleHeaderAppbar.setExpanded(it)
                }
        )
    }

    fun setHeaderImageTestIdentifier(lorvivikIdentifier: LorvivikViewTestIdentifier?) {
        lorvivikIdentifier?.identifyView(abstractFlexibleHeaderBinding.flexibleHeaderImageDeviceInstall)
    }

    private fun setHeaderBackground(imageRsc: Int?) {
        // Null and 0 both count as no resource, so the layout's current background stays.
        imageRsc?.takeIf { it != 0 }?.let {
            val background = ContextCompat.getDrawable(context, it)
            abstractFlexibleHeaderBinding.flexibleHeaderHeaderImage.background = background
        }
    }

    private fun setHeaderImageSrc(imageRsc: Int?) {
        imageRsc?.takeIf { it != 0 }?.let {
            val illustration = ContextCompat.getDrawable(context, it)
            abstractFlexibleHeaderBinding.flexibleHeaderImageDeviceInstall.setImageDrawable(
                illustration
            )
        }
    }

    protected fun setTextInTextView(textView: TextView?, textSrc: Int?) {
        // A null or 0 id leaves the text view's visibility and text untouched; a valid id makes it
        // visible and loads the string through the application context.
        textSrc?.takeIf { it != 0 }?.let {
            textView?.visibility = View.VISIBLE
            textView?.text = context.applicationContext.getString(it)
        }
    }

    private fun setPrimaryButtonCellViewModel(vm: PrimaryButtonCellViewModel?) {
        if (vm != null) {
            // A null model hides the button with GONE, so it takes no space; the delete and
            // secondary buttons follow the same rule.
            abstractFlexibleHeaderBinding.flexibleHeaderPrimaryButton.visibility = View.VISIBLE
            abstractFlexibleHeaderBinding.flexibleHeaderPrimaryButton.setViewModel(vm)
        } else {
            abstractFlexibleHeaderBinding.flexibleHeaderPrimaryButton.visibility = View.GONE
        }
    }

    private fun setDeleteButton(vm: DeleteRoundCornerButtonViewModel?) {
        if (vm != null) {
            abstractFlexibleHeaderBinding.flexibleHeaderDeleteButton.visibility = View.VISIBLE
            abstractFlexibleHeaderBinding.flexibleHeaderDeleteButton.setViewModel(vm)
        } else {
            abstractFlexibleHeaderBinding.flexibleHeaderDeleteButton.visibility = View.GONE
        }
    }

    private fun setSecondaryButtonCellViewModel(vm: SecondaryButtonCellViewModel?) {
        if (vm != null) {
            abstractFlexibleHeaderBinding.flexibleHeaderSecondaryButton.visibility = View.VISIBLE
            abstractFlexibleHeaderBinding.flexibleHeaderSecondaryButton.setViewModel(vm)
        } else {
            abstractFlexibleHeaderBinding.flexibleHeaderSecondaryButton.visibility = View.GONE
        }
    }

    protected fun setRecyclerSeparatorMargin(recyclerView: RecyclerView, margin: Float?) {
        // A null margin becomes 0, and the float is truncated, so 12.7 becomes a 12 margin.
        addRecyclerItemDecoration(recyclerView, MarginItemDecoration(margin?.toInt() ?: 0))
    }

    private fun setProgressBarVisible(isVisible: Boolean) {
        // INVISIBLE keeps the indicator's space reserved, so toggling it does not shift the
        // layout.
        abstractFlexibleHeaderBinding.progress.visibility =
            if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    private fun setupFlexibleHeader() = with(abstractFlexibleHeaderBinding) {
        // A single space is set as the title, so no title text is drawn.
        flexibleHeaderCollapsingToolbar.title = " "

        flexibleHeaderAppbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (appBarLayout.bottom > flexibleHeaderHeaderImage.height) {
                flexibleHeaderImageDeviceInstall.alpha = 1f
            } else {
                // Once the app bar's bottom edge is at or above the header image's bottom, alpha
                // falls with the hidden share: height 400 and bottom 300 give 100 hidden, progress
                // 0.25 and alpha 0.5; bottom 200 gives alpha 0.
                val headerHeight = flexibleHeaderHeaderImage.height
                val headerAreaShown = headerHeight - appBarLayout.bottom
                val progressHidden = (headerAreaShown / headerHeight.toFloat()).absoluteValue

                // Illustration fades out twice as fast as the header collapses
                flexibleHeaderImageDeviceInstall.alpha = 1f - progressHidden * 2
            }

            // Shrinks from 1 (expanded) down to 0.5 (fully collapsed)
            val scale = 1f - verticalOffset.absoluteValue / appBarLayout.totalScrollRange.toFloat() * 0.5f

            // With totalScrollRange 300 and verticalOffset -150, scale is 1 - 0.5 * 0.5 = 0.75 and
            // translationY is 0.75 * 150 = 112.5.
            flexibleHeaderSuppViewWhite.scaleY = scale
            flexibleHeaderSuppViewWhite.translationY = scale * verticalOffset.absoluteValue
        })
        flexibleHeaderScrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener on its first callback makes the overflow check run once,
                // after the first layout pass has given the views their heights.
                flexibleHeaderScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Content overflows when its height plus the scroll view's top and bottom padding
                // exceeds the scroll view's height: 800 content with 32 padding against 780 height
                // overflows, so dragging stays allowed.
                val scrollViewContentIsOverflow = flexibleHeaderScrollView.height <
                        flexibleHeaderScrollContent.height + flexibleHeaderScrollView.paddingTop + flexibleHeaderScrollView.paddingBottom
                val layoutParams = flexibleHeaderCollapsingToolbar.layoutParams as AppBarLayout.LayoutParams
                // When the content fits on screen, prevent the app bar from being dragged
                if (!scrollViewContentIsOverflow && flexibleHeaderAppbar.layoutParams != null) {
                    val appBarLayoutParams = flexibleHeaderAppbar.layoutParams as CoordinatorLayout.LayoutParams
                    // A new Behavior whose drag callback refuses every drag replaces the app bar's
                    // behavior, so dragging the app bar itself cannot collapse it.
                    val behavior = AppBarLayout.Behavior()
                    behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                            return false
                        }
                    })
                    appBarLayoutParams.behavior = behavior
                }
                // Assigning the params again, even the same object, requests a new layout pass.
                flexibleHeaderCollapsingToolbar.layoutParams = layoutParams
            }
        })
    }
}
