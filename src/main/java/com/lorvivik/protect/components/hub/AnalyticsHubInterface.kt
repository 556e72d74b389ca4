/*
 * Contract an analytics hub implements to receive each formatter error reported to it.
 */
package com.lorvivik.protect.components.hub

import com.lorvivik.protect.components.helper.formatter.FormatterException

public interface AnalyticsHubInterface {
    public fun onFormatterError(error: FormatterException)
}
