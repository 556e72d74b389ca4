/*
 * Exposes Elevations through a static composition local whose default is a new Elevations with its
 * default values.
 */
@file:JvmName("ElevationsKt")

package com.lorvivik.protect.components.compose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalElevations: ProvidableCompositionLocal<Elevations> = staticCompositionLocalOf { Elevations() }
