/*
 * Contract for a button's string-resource label and a replaceable click action.
 */
package com.lorvivik.protect.components.button

import androidx.annotation.StringRes

interface ButtonViewModel {

    @get:StringRes
    val buttonText: Int

    var onClickAction: () -> Unit
}
