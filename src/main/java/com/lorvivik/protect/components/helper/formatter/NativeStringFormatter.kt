/*
 * Fills one format argument into a string resource through Context.getString, with no handling for
 * a mismatched placeholder count.
 */
package com.lorvivik.protect.components.helper.formatter

import android.widget.TextView

class NativeStringFormatter(val resource: Int, val argument: String) {

    fun getText(textView: TextView): String {
        return textView.context.getString(resource, argument)
    }
}
