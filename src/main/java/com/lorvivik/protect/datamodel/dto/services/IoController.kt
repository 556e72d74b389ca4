/*
 * Holds firmware controller details (manufacturer, firmware version, recovery counter and last
 * recovery value), all nullable, for Moshi JSON mapping.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoController (
	@Json(name = "manufacturer") var manufacturer : String? = null,
	@Json(name = "fw_version") var fwVersion : String? = null,
	@Json(name = "recovery_counter") var recoveryCounter : Int? = null,
	@Json(name = "last_recovery_date") var lastRecoveryDate : Int? = null,
) {
	/**
	 * Copies only the non-null fields of entity onto this and returns this; a null entity or null
	 * field leaves current values unchanged.
	 */
	fun update(entity : IoController?) : IoController {
		entity?.let {
			it.manufacturer?.let { value -> this.manufacturer = value }
			it.fwVersion?.let { value -> this.fwVersion = value }
			it.recoveryCounter?.let { value -> this.recoveryCounter = value }
			it.lastRecoveryDate?.let { value -> this.lastRecoveryDate = value }
		}
		return this
	}
}
