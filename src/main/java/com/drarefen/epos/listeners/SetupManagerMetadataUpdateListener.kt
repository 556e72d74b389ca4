/*
 * Reports whether a setup metadata update succeeded, without details.
 */
package com.drarefen.epos.listeners

interface SetupManagerMetadataUpdateListener : EPListener {
    fun onMetadataUpdated()
    fun onMetadataUpdateFail()
}
