/*
 * Activating and deactivating an offer each report the offer, a status flag and a possibly null
 * error.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.PartnerOffer

interface PartnerOfferListener : EPListener {
    fun onPartnerOfferActivate(offer: PartnerOffer?, status: Boolean, error: EPError?)
    fun onPartnerOfferDeactivate(offer: PartnerOffer?, status: Boolean, error: EPError?)
}
