/*
 * Returns one segment of a string resource after splitting it on a key.
 */
package com.lorvivik.protect.components.helper.formatter

import android.view.View
import androidx.annotation.StringRes

class StringSplitFormatter(
    @StringRes val resource: Int,
    val keyToSplit: String,
    val index: Int
) {
    /**
     * A resource id of -1, or an index past the last segment, yields an empty string.
     */
    fun getText(view: View) = resource.takeIf { it != -1 }?.let {
        val string = view.context.resources.getString(it)
        string.split(keyToSplit).getOrNull(index) ?: ""
    } ?: ""
}
