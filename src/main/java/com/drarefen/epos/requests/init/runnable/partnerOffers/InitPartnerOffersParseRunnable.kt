/*
 * Parse step tied to the PartnerOffers mask; processTask hands the response bytes and headers as
 * received to the InitParserManager singleton's processPartnerOffers.
 */
package com.drarefen.epos.requests.init.runnable.partnerOffers

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitPartnerOffersParseRunnable(content: ByteArray, headers: Map<String?, String>) :
    InitParseRunnable(EPInitMask.PartnerOffers, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String?, String>) {
        InitParserManager.getInstance().processPartnerOffers(content, headers)
    }
}
