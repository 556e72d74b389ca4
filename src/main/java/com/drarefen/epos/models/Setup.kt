/*
 * Holds a setup's identifiers and two timestamps; only metadata is mutable.
 */
package com.drarefen.epos.models

data class Setup(
    val creationTime: Long,
    val lastUpdateTime: Long,
    val id: String,
    val resellerDelegationType: String,
    val oid: String,
    var metadata: String
)
