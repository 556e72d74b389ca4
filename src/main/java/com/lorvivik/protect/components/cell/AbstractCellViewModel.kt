/*
 * Base view model for cells that passes its component type to the parent and exposes it as
 * cellType.
 */
package com.lorvivik.protect.components.cell

import com.lorvivik.protect.components.AbstractComponentViewModel
import com.lorvivik.protect.components.helper.ComponentType

abstract class AbstractCellViewModel (val cellType: ComponentType) : AbstractComponentViewModel(cellType)
