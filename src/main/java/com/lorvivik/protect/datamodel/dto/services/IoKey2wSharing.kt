/*
 * Holds the sharing state for one IoKey2W device: a timeout, an action, a status and a joined
 * flag, all nullable and mapped by Moshi to snake_case JSON names.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.IoKey2WAction
import com.lorvivik.protect.datamodel.dto.enums.IoKey2WStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoKey2wSharing (
	@Json(name = "timeout") var timeout : Int? = null,
	@Json(name = "action") var action : IoKey2WAction? = null,
	@Json(name = "status") var status : IoKey2WStatus? = null,
	@Json(name = "is_joined") var isJoined : Boolean? = null,
) {
	/**
	 * Applies a partial update: each non-null field in entity replaces this one's, a null entity
	 * is ignored, and this is returned for chaining.
	 */
	fun update(entity : IoKey2wSharing?) : IoKey2wSharing {
		entity?.let {
			it.timeout?.let { value -> this.timeout = value }
			it.action?.let { value -> this.action = value }
			it.status?.let { value -> this.status = value }
			it.isJoined?.let { value -> this.isJoined = value }
		}
		return this
	}
}
