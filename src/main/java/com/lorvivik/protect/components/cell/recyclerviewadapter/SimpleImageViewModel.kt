/*
 * Cell model for an image and a test identifier, both held in observable fields for a bound
 * layout.
 */
package com.lorvivik.protect.components.cell.recyclerviewadapter

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

/**
 * Simple image view model
 */
class SimpleImageViewModel(imageSrc: Int, testId: Int? = null) :
        AbstractCellViewModel(ComponentType.SIMPLE_IMAGE_TYPE) {
    var icon = ObservableInt(imageSrc)
    /**
     * Assigned in init rather than inline because it is built from testId.
     */
    var testIdentifier : ObservableField<LorvivikViewTestIdentifier>

    init {
        // Built even when testId is null, so the field starts with an identifier.
        val identifier = LorvivikViewTestIdentifier(testId)
        testIdentifier = ObservableField<LorvivikViewTestIdentifier>(identifier)
    }
}
