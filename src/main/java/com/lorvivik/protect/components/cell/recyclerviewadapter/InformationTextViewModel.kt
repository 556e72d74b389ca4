/*
 * Cell model holding the resource id of an information text.
 */
package com.lorvivik.protect.components.cell.recyclerviewadapter

import androidx.databinding.ObservableInt
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

/**
 * Information text view model
 */
class InformationTextViewModel(information: Int) :
        AbstractCellViewModel(ComponentType.INFORMATION_TEXT_TYPE) {
    /**
     * Calling set with another id updates a bound layout.
     */
    var information = ObservableInt(information)
}
