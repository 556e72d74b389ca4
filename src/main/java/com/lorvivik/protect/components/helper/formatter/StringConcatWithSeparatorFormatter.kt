/*
 * Joins a string resource, a separator and a trailing string. With the defaults, a resource "Name"
 * gives "Name: ".
 */
package com.lorvivik.protect.components.helper.formatter

import android.widget.TextView
import androidx.annotation.StringRes

class StringConcatWithSeparatorFormatter(@StringRes private val stringResource: Int, private val stringAfter: String = "", val separator: String = ": ") {

    fun getText(textView: TextView): String {
        val firstText: String = textView.context.resources.getString(stringResource)

        return firstText + separator + stringAfter

    }
}
