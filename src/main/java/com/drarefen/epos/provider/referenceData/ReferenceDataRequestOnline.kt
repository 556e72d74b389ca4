/*
 * Online reference data provider: each method creates a fresh EPRequestBuilder, sets path segments
 * under "reference" and returns what send() yields.
 */
package com.drarefen.epos.provider.referenceData

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequestBuilder

object ReferenceDataRequestOnline : IReferenceDataRequest {

    /**
     * The only caller-supplied path segment, so it goes through encodeUtf8 before it reaches
     * setUrl; the fixed segments do not.
     */
    override fun getControllableDefinition(controllableName: String) =
        EPRequestBuilder.create().setUrl("reference", "controllable", controllableName.encodeUtf8()).send()

    override fun getControllableTypes() =
        EPRequestBuilder.create().setUrl("reference", "controllableTypes").send()

    override fun getProtocolTypes() = EPRequestBuilder.create().setUrl("reference", "protocolTypes").send()

    override fun getTimezones() = EPRequestBuilder.create().setUrl("reference", "timezones").send()

}
