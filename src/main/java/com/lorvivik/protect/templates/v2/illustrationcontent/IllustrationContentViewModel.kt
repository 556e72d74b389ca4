/*
 * Holds what IllustrationContent displays: an illustration resource, title, buttons and toolbar
 * view models. It also holds a loading flag kept as a BehaviorSubject, which the view subscribes
 * to.
 */
package com.lorvivik.protect.templates.v2.illustrationcontent

import androidx.annotation.DrawableRes

import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel
import com.lorvivik.protect.components.toolbar.ToolbarViewModel

import io.reactivex.rxjava3.subjects.BehaviorSubject

class IllustrationContentViewModel(
    @DrawableRes val illustration: Int,
    val titleContentCellViewModel: TitleContentCellViewModel,
    val primaryButton: PrimaryButtonCellViewModel,
    val toolbarViewModel: ToolbarViewModel,
    val secondaryButton: SecondaryButtonCellViewModel? = null,
    isLoading: Boolean = false
) {

    val isLoading: BehaviorSubject<Boolean> = BehaviorSubject.create()

    init {
        // Seeding the subject means a new subscriber gets the current loading state at once. An
        // unseeded create() would emit nothing until the first onNext.
        this.isLoading.onNext(isLoading)
    }
}
