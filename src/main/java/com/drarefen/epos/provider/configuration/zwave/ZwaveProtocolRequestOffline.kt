/*
 * Offers one shared offline Z-Wave implementation that overrides nothing, so every request returns
 * -1.
 */
package com.drarefen.epos.provider.configuration.zwave

class ZwaveProtocolRequestOffline : IZwaveProtocolRequest {
    companion object {

        @Volatile
        private var INSTANCE: ZwaveProtocolRequestOffline? = null
        @JvmStatic
        val instance: ZwaveProtocolRequestOffline
            get() {
                // Checks INSTANCE again inside the lock so that concurrent first calls create only
                // one instance.
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: ZwaveProtocolRequestOffline().also {
                        INSTANCE = it
                    }
                }
            }
    }

}
