/*
 * Contract for third-party model calls. Every default body returns -1, so an implementation
 * overrides only what it supports.
 */
package com.drarefen.epos.provider.thirdParty

interface IThirdPartyRequest {
    fun getActivatedThirdPartyModels(): Int { return -1 }

    fun getSecurityStatusThirdParty(modelName: String): Int { return -1 }

    fun unlockThirdPartySecurityAction(modelName: String): Int { return -1 }
}
