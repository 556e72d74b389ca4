/*
 * Contract for a backend that starts and stops named timing traces.
 */
package com.lorvivik.protect.sdk.analytics

interface PerformanceInterface {
    fun startTrace(event: String)
    fun stopTrace(event: String)
}
