/*
 * Overrides nothing, so all three calls return the interface default -1.
 */
package com.drarefen.epos.provider.thirdParty

object ThirdPartyRequestOffline : IThirdPartyRequest
