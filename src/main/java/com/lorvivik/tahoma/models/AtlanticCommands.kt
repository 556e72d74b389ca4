/*
 * Holds two command lists, main and zone, as one value.
 */
package com.lorvivik.tahoma.models

import com.drarefen.epos.models.Command

data class AtlanticCommands(
    val mainCommands: List<Command>,
    val zoneCommands: List<Command>
)
