/*
 * Loads a string resource and replaces every literal occurrence of the key with the value. Nothing
 * happens if the key is absent.
 */
package com.lorvivik.protect.components.helper.formatter

import android.widget.TextView
import androidx.annotation.StringRes

class StringReplaceFormatter(@StringRes val resource: Int, private val keyToReplace: String, private val stringToPlace: String) {

    fun getText(textView: TextView): String {
        val labelWithoutReplacement: String = textView.context.resources.getString(this.resource)
        return labelWithoutReplacement.replace(keyToReplace, stringToPlace)
    }
}
