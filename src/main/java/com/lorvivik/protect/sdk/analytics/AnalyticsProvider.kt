/*
 * Static entry point that forwards event and error calls to whatever AnalyticsInterface is stored
 * in analyticsInstance. While that field is null, every call does nothing and returns null,
 * because each wrapper uses a safe call.
 */
package com.lorvivik.protect.sdk.analytics

import com.lorvivik.protect.sdk.model.VideoProvider

class AnalyticsProvider {
    companion object {
        var analyticsInstance: AnalyticsInterface? = null
        @JvmStatic
        fun error(eventId: Int): Unit? {
            return analyticsInstance?.error(eventId)
        }
        @JvmStatic
        fun event(eventId: Int, provider: VideoProvider): Unit? {
            return analyticsInstance?.event(eventId, provider)
        }
        @JvmStatic
        fun error(eventId: Int, exception: Exception): Unit? {
            return analyticsInstance?.errorWithException(eventId, exception)
        }
        @JvmStatic
        fun event(eventId: Int): Unit? {
            return analyticsInstance?.event(eventId)
        }

    }
}
