/*
 * Immutable value: a time, day rank, command parameters and enabled flag.
 */
package com.drarefen.epos.models

data class CommandScheduleByDay(
    val time: Int,
    val parameters: List<CommandParameter>,
    val dayRank: Int,
    val isEnabled: Boolean
)
