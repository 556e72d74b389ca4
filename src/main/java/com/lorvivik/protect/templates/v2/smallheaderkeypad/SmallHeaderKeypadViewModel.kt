/*
 * Carries what a SmallHeaderKeypad binds: resource ids, child view models, the keypad type and a
 * loading flag.
 */
package com.lorvivik.protect.templates.v2.smallheaderkeypad

import com.lorvivik.protect.components.cell.deleteroundcornerbutton.DeleteRoundCornerButtonViewModel
import com.lorvivik.protect.components.cell.passcodecell.PasscodeCellViewModel
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.helper.formatter.FormatStringFormats
import com.lorvivik.protect.components.toolbar.ToolbarViewModel
import io.reactivex.rxjava3.subjects.BehaviorSubject

class SmallHeaderKeypadViewModel(
    val toolbar: ToolbarViewModel,
    val headerBackground: Int,
    val subTitle: Int? = null,
    var subTitleWithFormats: FormatStringFormats? = null,
    val passcodeCellViewModel: PasscodeCellViewModel?,
    val primaryButton: PrimaryButtonCellViewModel? = null,
    val deleteCodeButton: DeleteRoundCornerButtonViewModel? = null,
    val buttonDeleteSymbolBackground: Int,
    val type: Type = Type.ALPHANUMERIC
) {
    /**
     * Seeded with false in init, so a view that binds before any update shows the primary button,
     * not the loader.
     */
    private val isLoading: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun isLoading() = isLoading

    init {
        isLoading.onNext(false)
    }

    /**
     * ALPHANUMERIC, the default, adds A and B keys beside a separate delete key; NUMERIC hides A
     * and turns B into the delete key.
     */
    enum class Type {
        ALPHANUMERIC,
        NUMERIC
    }
}
