/*
 * Discovery gives candidate devices, or an error name and description; when it finishes, the URLs
 * not yet created are reported.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.OpenDoorsDeviceCandidate

interface OpenDoorsConfiguratorListener : EPListener {
    fun deviceDiscoverSuccess(candidates: List<OpenDoorsDeviceCandidate>)
    fun deviceDiscoverFailed(errorName: String?, errorDescription: String?)
    fun deviceDiscoverFinish(notYetCreatedUrls: List<String>)
}
