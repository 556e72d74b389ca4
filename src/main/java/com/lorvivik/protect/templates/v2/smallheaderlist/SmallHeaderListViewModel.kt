/*
 * Holds the configuration for a SmallHeaderList: fixed values the view reads once, plus
 * BehaviorSubjects for state that can change while the view is shown. The init block seeds every
 * subject except isRefreshing with its constructor argument. A view that subscribes later
 * therefore still receives the starting list, button and loading state immediately, while
 * isRefreshing emits only after a value is pushed. Pushing a new value with onNext updates a bound
 * SmallHeaderList.
 */
package com.lorvivik.protect.templates.v2.smallheaderlist

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lorvivik.protect.components.AbstractComponentViewModel
import com.lorvivik.protect.components.button.ButtonViewModel
import com.lorvivik.protect.components.cell.icontitle.IconTitleCellViewModel
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import com.lorvivik.protect.components.toolbar.ToolbarViewModel

import io.reactivex.rxjava3.subjects.BehaviorSubject

class SmallHeaderListViewModel(
        val toolbar: ToolbarViewModel,
        @DrawableRes val headerBackground: Int,
        componentList: List<AbstractComponentViewModel>,
        @StringRes val subTitle: Int? = null,
        val bottomIconTitleCellViewModel: IconTitleCellViewModel? = null,
        val bottomButton: ButtonViewModel? = null,
        enableButton: Boolean = true,
        val secondaryButton: SecondaryButtonCellViewModel? = null,
        enableSecondaryButton: Boolean = secondaryButton != null,
        isProgressBarVisible: Boolean = false,
        val showItemDecorator: Boolean = false,
        val refreshListener: SwipeRefreshLayout.OnRefreshListener? = null
) {
    /**
     * Mutable, and read only inside setViewModel, so it must be set before the model is handed to
     * the view.
     */
    var subtitleIdentifier: LorvivikViewTestIdentifier? = null
    val buttonEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val secondaryButtonEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val componentList: BehaviorSubject<List<AbstractComponentViewModel>> = BehaviorSubject.create()
    val isRefreshing: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val isLoading: BehaviorSubject<Boolean> = BehaviorSubject.create()

    init {
        this.componentList.onNext(componentList)
        buttonEnabled.onNext(enableButton)
        secondaryButtonEnabled.onNext(enableSecondaryButton)
        isLoading.onNext(isProgressBarVisible)
    }
}
