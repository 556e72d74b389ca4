/*
 * Seeds three BehaviorSubjects from the title, subTitle and checked constructor arguments, which
 * are not kept as properties. TitleSwitchCell subscribes to these subjects, so a later onNext
 * changes the bound row.
 */
package com.lorvivik.protect.components.cell.titleswitch

import androidx.annotation.StringRes
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import io.reactivex.rxjava3.subjects.BehaviorSubject

class TitleSwitchCellViewModel(
    @StringRes title: Int,
    @StringRes subTitle: Int? = null,
    val switchTint: Int? = null,
    val iconLeft: Int? = null,
    val iconTint: Int = R.color.primary,
    val switchIdentifier: LorvivikViewTestIdentifier? = null,
    checked: Boolean = false,
    val onCheckedChangeAction: ((Boolean) -> Unit)? = null
) : AbstractCellViewModel(ComponentType.TITLE_SWITCH_CELL) {

    val checked = BehaviorSubject.create<Boolean>()
    val title = BehaviorSubject.create<Int>()
    val subtitle = BehaviorSubject.create<Int>()

    init {
        // this.checked is the subject, and the bare checked is the constructor argument that
        // shadows it.
        this.checked.onNext(checked)
        this.title.onNext(title)
        subtitle.onNext(subTitle ?: 0)
    }
}
