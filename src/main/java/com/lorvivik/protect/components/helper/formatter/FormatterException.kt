package com.lorvivik.protect.components.helper.formatter

import android.text.SpannableStringBuilder

/**
 * Throwable to journal data in Analytics
 */
class FormatterException(
        val formatterSpannable: SpannableStringBuilder,
        val exception: Exception
) : Throwable()
