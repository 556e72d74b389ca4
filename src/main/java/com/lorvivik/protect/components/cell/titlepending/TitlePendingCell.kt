/*
 * Renders a TitlePendingCellViewModel in a cell made of a title, a subtitle, an icon, a progress
 * indicator and a chevron. initViews stores the generated binding, and setViewModel depends on it,
 * because reading the lateinit field before initViews throws. setViewModel subscribes to the view
 * model's subjects and then writes the model's current field values straight into the views.
 * setState is shared by both paths and decides which of progress, chevron and icon is visible.
 */
package com.lorvivik.protect.components.cell.titlepending

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractConstraintLayoutComponent
import com.lorvivik.protect.components.databinding.TitlePendingCellBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class TitlePendingCell : AbstractConstraintLayoutComponent {

    private lateinit var titlePendingCellBinding: TitlePendingCellBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getStyleable(): IntArray = R.styleable.TitlePendingCell

    override fun getLayout(): Int = R.layout.title_pending_cell

    override fun initViews(stylesAttributes: TypedArray) {
        // Throws ClassCastException if dataBinding is not a TitlePendingCellBinding.
        titlePendingCellBinding = dataBinding as TitlePendingCellBinding
    }

    fun setViewModel(vm: TitlePendingCellViewModel) {

        // Because of subscribeOn and observeOn, the values these subjects replay arrive
        // asynchronously on the main thread, so they can overwrite the direct writes below.
        addObservables(vm)

        titlePendingCellBinding.apply {
            setTextRsc(vm.title, this.tpcTitle)
            setTextRsc(vm.subTitle, this.tpcSubtitle)

            // A non-null format replaces the text just set from the subTitle resource.
            vm.subTitleFormat?.let {
                setTextInTextView(this.tpcSubtitle, it)
            }

            setViewVisible(vm.subtitleVisible, this.tpcSubtitle)
            setImageSrc(vm.icon, this.tpcIcon)

            setState(vm.state)
        }

    }

    /**
     * Subjects may emit on any thread, and observeOn moves the view changes onto the main thread.
     * Each call replaces the previous view model's five subscriptions in disposable.
     */
    private fun addObservables(vm: TitlePendingCellViewModel) {
        disposable.clear()
        vm.stateChanged.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state -> setState(state) }.apply {
                disposable.add(this)
            }

        vm.iconChanged.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { res ->
                setImageSrc(res, titlePendingCellBinding.tpcIcon)

            }.apply {
                disposable.add(this)
            }

        // The emitted value is ignored; the tint is read from vm.iconTint when the event is
        // delivered.
        vm.iconTintEvent.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { res ->
                val tint = vm.iconTint
                setTintableImageTint(tint, titlePendingCellBinding.tpcIcon)
            }.apply {
                disposable.add(this)
            }

        vm.subtitleVisibleChanged.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                setViewVisible(event, titlePendingCellBinding.tpcSubtitle)
            }.apply {
                disposable.add(this)
            }

        vm.subTitleFormatChanged.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                setTextInTextView(titlePendingCellBinding.tpcSubtitle, event)
            }.apply {
                disposable.add(this)
            }
    }

    /**
     * Each state shows at most one of the three views. For example, PROGRESS shows only
     * tpcProgress and hides tpcChevron and tpcIcon, while NONE hides all three.
     */
    private fun setState(state: TitlePendingCell.State) {
        titlePendingCellBinding.apply {

            setViewVisible(state == TitlePendingCell.State.PROGRESS, this.tpcProgress)
            setViewVisible(state == TitlePendingCell.State.DONE, this.tpcChevron)
            setViewVisible(state == TitlePendingCell.State.CUSTOM, this.tpcIcon)
        }
    }

    enum class State(var id: Int) {
        NONE(0),
        CUSTOM(1),
        PROGRESS(2),
        DONE(3)
    }
}
