/*
 * Cell model for a header image, built from a drawable resource id.
 */
package com.lorvivik.protect.components.cell.recyclerviewadapter

import androidx.databinding.ObservableInt
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

/**
 * Header image view model
 */
class HeaderImageViewModel(imageSrc: Int) :
        AbstractCellViewModel(ComponentType.HEADER_IMAGE_TYPE) {
    /**
     * Observable so a bound layout picks up a resource id set later.
     */
    var icon = ObservableInt(imageSrc)
}
