/*
 * Offline reseller provider; it overrides nothing, so every delegation call returns -1, and one
 * instance is shared through a lock-guarded lazy property.
 */
package com.drarefen.epos.provider.reseller

import kotlin.jvm.JvmStatic

class ResellerRequestOffline : IResellerRequest {

    companion object {
        /**
         * Volatile makes the write done inside the lock visible to threads that take the unlocked
         * fast path.
         */
        @Volatile
        private var INSTANCE: ResellerRequestOffline? = null

        /**
         * Lazily created shared instance.
         */
        @JvmStatic
        val instance: ResellerRequestOffline
            get() = INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                INSTANCE ?: ResellerRequestOffline().also { INSTANCE = it }
            }
    }
}
