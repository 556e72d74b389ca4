/*
 * Converts an HTML string to styled text, honouring CSS colour values in style attributes.
 */
package com.lorvivik.tahoma.utils

import android.text.Html
import android.text.Spanned

object HtmlUtils {

    @JvmStatic
    fun fromHtml(source: String): Spanned {
        return Html.fromHtml(source, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
    }
}
