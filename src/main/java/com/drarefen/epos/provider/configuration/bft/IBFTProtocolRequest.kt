package com.drarefen.epos.provider.configuration.bft

/**
 * Lists the bft configuration calls, each returning -1 unless an implementation overrides it.
 */
interface IBFTProtocolRequest {
	fun startBFTAuthentTokenWithLogin(
		login: String,
		password: String
	): Int = -1

	fun startBFTDiscoverGateways(): Int = -1

	fun startBFTDiscoverGateway(gatewayId: String): Int = -1

	fun startBFTDiscoverDevices(gatewayId: String): Int = -1
}
