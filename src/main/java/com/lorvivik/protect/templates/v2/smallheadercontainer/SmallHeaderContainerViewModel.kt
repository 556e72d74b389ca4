package com.lorvivik.protect.templates.v2.smallheadercontainer

import android.view.View
import androidx.annotation.StringRes
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.seekbar.SeekBarCellViewModel
import com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCellViewModel
import com.lorvivik.protect.components.toolbar.ToolbarViewModel
import com.lorvivik.protect.templates.R
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The view model for the SmallHeaderContainer class.
 * @property toolbar : The toolbar viewModel.
 */

class SmallHeaderContainerViewModel(
    val toolbar: ToolbarViewModel,
    val headerBackground: Int,
    @StringRes val subTitle: Int? = null,
    val primaryButton: PrimaryButtonCellViewModel,
    val switchCellList: List<TitleSwitchCellViewModel>? = null,
    val seekBarCell: SeekBarCellViewModel? = null
) {
    /**
     * the container enters the child and places it in a container within the template
     */
    val childView = BehaviorSubject.create<View>()

    /**
     * Id of the container view that emitted childView views are added to. It is fixed by the
     * template layout and is not configurable per instance.
     */
    val containerId: Int = R.id.containerView

    /**
     * the loading view is shown when isLoading is true.
     * When it's the case, the continue button is invisible
     */
    val isLoading = BehaviorSubject.create<Boolean>()

    /**
     * options view is shown when isOptionsVisible is true.
     */
    val isOptionsVisible = BehaviorSubject.create<Boolean>()
}
