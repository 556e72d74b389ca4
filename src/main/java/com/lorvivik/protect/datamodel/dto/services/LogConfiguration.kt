/*
 * Holds nullable logging settings bound to JSON keys, with an in-place merge of partial updates.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.LogLevel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
generateAdapter = true
)
class LogConfiguration(
    @Json(name = "enable")
    var enable: Boolean? = null,
    @Json(name = "verbosity")
    var verbosity: LogLevel? = null,
    @Json(name = "domain_list")
    var domainList: String? = null
) {

    /**
     * Only non-null fields of logconfiguration overwrite this, so a field cannot be reset to null
     * here. Null input does nothing, and the method returns this.
     */
    fun update(logconfiguration: LogConfiguration?) : LogConfiguration {
        logconfiguration?.let {
            it.enable?.let { this.enable = it }
            it.verbosity?.let { this.verbosity = it }
            it.domainList?.let { this.domainList = it }
        }
        return this
    }
}
