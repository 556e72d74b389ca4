/*
 * Mutable JSON model pairing a current and a requested Boolean state, both optional.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Reset(@Json(name = "state") var state: Boolean? = null,
@Json(name = "requested_state") var requestedState: Boolean? = null) {
  /**
   * Overwrites only the fields that are non-null in config, then returns this; a null config
   * leaves all values as they are.
   */
  fun update(config: Reset?): Reset {
    config?.let {
      it.state?.let { state -> this.state = state }
      it.requestedState?.let { reqState -> this.requestedState = reqState }
    }
    return this
  }


}
