/*
 * Immutable value holding a gateway's id, name and MAC string.
 */
package com.drarefen.epos.models

data class EPBFTGateway (
	val id: String,
	val name: String,
	val mac: String
)
