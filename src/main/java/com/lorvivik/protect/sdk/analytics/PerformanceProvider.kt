/*
 * Forwards trace start and stop calls to performanceInstance, and does nothing and returns null
 * while it is unset. WEBRTC_LIVE_START_UP_TRACE is one shared trace name.
 */
package com.lorvivik.protect.sdk.analytics

class PerformanceProvider {
    companion object {
        const val WEBRTC_LIVE_START_UP_TRACE = "webrtc_live_start_up_trace"

        var performanceInstance: PerformanceInterface? = null
        @JvmStatic
        fun startTrace(event: String): Unit? {
            return performanceInstance?.startTrace(event)
        }
        @JvmStatic
        fun stopTrace(event: String): Unit? {
            return performanceInstance?.stopTrace(event)
        }
    }
}
