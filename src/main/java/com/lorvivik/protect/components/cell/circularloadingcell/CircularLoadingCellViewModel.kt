/*
 * A cell view model with no state of its own, identified only by its component type.
 */
package com.lorvivik.protect.components.cell.circularloadingcell

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

class CircularLoadingCellViewModel : AbstractCellViewModel(ComponentType.CIRCULAR_LOADING_CELL)
