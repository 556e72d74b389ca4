/*
 * Reseller delegation request contract; every method defaults to returning -1, and the offline
 * implementation keeps all of these defaults.
 */
package com.drarefen.epos.provider.reseller

import java.util.Date

interface IResellerRequest {

    fun startSetupResellerDelegationForTime(gatewayId: String, interval: Int) = -1

    fun startSetupResellerDelegationUntilDate(gatewayId: String, endDate: Date) = -1

    fun startSetupResellerDelegationAlways(gatewayId: String) = -1

    fun startSetupResellerDelegationNever(gatewayId: String) = -1

}
