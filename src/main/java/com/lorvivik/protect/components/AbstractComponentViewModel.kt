/*
 * Base ViewModel that records the component type it serves and holds an optional test identifier,
 * which stays null until a caller assigns it.
 */
package com.lorvivik.protect.components

import androidx.lifecycle.ViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

abstract class AbstractComponentViewModel(val componentType: ComponentType) : ViewModel() {
    var componentIdentifier: LorvivikViewTestIdentifier? = null
}
