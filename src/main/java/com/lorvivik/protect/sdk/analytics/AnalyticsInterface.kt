/*
 * Declares what an analytics backend implements: events and errors keyed by integer ids, some
 * tagged with a video provider, backend name, exception or candidate type.
 */
package com.lorvivik.protect.sdk.analytics

import com.lorvivik.protect.sdk.model.VideoProvider

interface AnalyticsInterface {
    fun event(event: Int, provider: VideoProvider)
    fun error(event: Int)
    fun error(event: Int, videoBackend: String?)
    fun event(event: Int)
    fun errorWithException(event: Int, exception: java.lang.Exception)
    fun eventPlayer(event: Int, videoBackend: String?)
    fun eventCandidateType(event: Int, candidateType: String, sessionId: String)
}
