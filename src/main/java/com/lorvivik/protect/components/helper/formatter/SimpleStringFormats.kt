/*
 * A closed pair of text sources, either a literal string or a string resource id, with no
 * formatting logic of its own.
 */
package com.lorvivik.protect.components.helper.formatter

sealed class SimpleStringFormats {

    class StringSimple(val string: String) : SimpleStringFormats()
    class StringRes(@androidx.annotation.StringRes val string: Int) : SimpleStringFormats()
}
