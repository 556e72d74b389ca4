/*
 * Online reseller provider. Each method builds a PUT request with path setup/reseller/delegation,
 * then adds the mode segment and, for the timed modes, its value. It then returns the Int from
 * send(). The single shared instance is created lazily through the companion, using the same
 * double-checked locking as the offline provider.
 */
package com.drarefen.epos.provider.reseller

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import java.util.Date
import kotlin.jvm.JvmStatic

class ResellerRequestOnline : IResellerRequest {

    /**
     * For example, interval 30 gives the segments setup, reseller, delegation, for, "30".
     */
    override fun startSetupResellerDelegationForTime(gatewayId: String, interval: Int): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "reseller", "delegation", "for", interval.toString())
            .send()
    }

    /**
     * Date.time is milliseconds since the epoch, so a Date one second after the epoch gives the
     * segment "1000".
     */
    override fun startSetupResellerDelegationUntilDate(gatewayId: String, endDate: Date): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "reseller", "delegation", "until", endDate.time.toString())
            .send()
    }

    /**
     * Always and Never take no value; the literal capitalised segment is the whole mode.
     */
    override fun startSetupResellerDelegationAlways(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "reseller", "delegation", "Always")
            .send()
    }

    override fun startSetupResellerDelegationNever(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "reseller", "delegation", "Never")
            .send()
    }

    companion object {
        /**
         * Volatile lets readers outside the lock see the instance once it has been published.
         */
        @Volatile
        private var INSTANCE: ResellerRequestOnline? = null

        /**
         * Lazily created shared instance.
         */
        @JvmStatic
        val instance: ResellerRequestOnline
            get() = INSTANCE ?: synchronized(this) {
                // Checked again under the lock so that concurrent first calls still create only
                // one instance.
                INSTANCE ?: ResellerRequestOnline().also { INSTANCE = it }
            }
    }
}
