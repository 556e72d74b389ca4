/*
 * Loads a string resource and applies several literal key-to-value replacements to it in turn.
 */
package com.lorvivik.protect.components.helper.formatter

import android.widget.TextView
import androidx.annotation.StringRes

import kotlin.Pair

class StringReplaceListFormatter(@StringRes val resource: Int, val keys : List<Pair<String, String>>) {

    fun getText(textView: TextView): String {
        val labelWithoutReplacement: String = textView.context.resources.getString(this.resource)
        var newString = labelWithoutReplacement
        // Pairs are applied in list order to the running result, so a later key can match text
        // inserted by an earlier replacement.
        keys.forEach {
            newString = newString.replace(it.first, it.second )
        }
        return newString
    }
}
