/*
 * Puts a prefix and a separator before a string resource, so prefix "ID" with resource text "42"
 * gives "ID 42".
 */
package com.lorvivik.protect.components.helper.formatter

import android.view.View

class StringPrefixFormatter(val resource: Int, val prefix: String, val separator: String = " ") {

    fun getText(view: View): String {
        // A resource id of -1 means no text and returns an empty string, prefix included.
        return if (resource != -1) {
            val stringResource: String = view.context.resources.getString(this.resource)
            this.prefix + this.separator + stringResource
        } else {
            ""
        }
    }
}
