/*
 * Holds identifying data for one node (id, manufacturer, product type, unique id), all nullable
 * and mapped to JSON names for Moshi.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoInfo (
	@Json(name = "node_id") var nodeId : Int? = null,
	@Json(name = "manufacturer") var manufacturer : String? = null,
	@Json(name = "product_type") var productType : String? = null,
	@Json(name = "unique_id") var uniqueId : String? = null,
) {
	/**
	 * Overwrites only fields that are non-null in entity and returns this; nothing can be reset to
	 * null through it.
	 */
	fun update(entity : IoInfo?) : IoInfo {
		entity?.let {
			it.nodeId?.let { value -> this.nodeId = value }
			it.manufacturer?.let { value -> this.manufacturer = value }
			it.productType?.let { value -> this.productType = value }
			it.uniqueId?.let { value -> this.uniqueId = value }
		}
		return this
	}
}
