package com.lorvivik.protect.components.hub

import com.lorvivik.protect.components.helper.formatter.FormatterException

import kotlin.jvm.JvmStatic

/**
 * Forwards formatter errors to the registered analytics hub, if any.
 */
public object AnalyticsProvider {
    /**
     * While null, formatter errors are dropped.
     */
    public var analyticsHubInstance: AnalyticsHubInterface? = null

    @JvmStatic
    public fun formatterError(error: FormatterException): Unit? {
        // Yields null and reports nothing when no hub is registered.
        return analyticsHubInstance?.onFormatterError(error)
    }
}
