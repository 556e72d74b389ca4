/*
 * Card-level ViewModel base that passes its card type on as the component type.
 */
package com.lorvivik.protect.components.card

import com.lorvivik.protect.components.AbstractComponentViewModel
import com.lorvivik.protect.components.helper.ComponentType

abstract class AbstractCardViewModel(val cardType: ComponentType) : AbstractComponentViewModel(cardType)
