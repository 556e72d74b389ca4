package com.lorvivik.protect.components.compose.modifier

import androidx.compose.ui.Modifier

/**
 * Applies [ifTrue] to this modifier only when [predicate] holds; otherwise returns it unchanged.
 */
fun Modifier.conditional(predicate: Boolean, ifTrue: Modifier.() -> Modifier): Modifier =
    if (predicate) ifTrue() else this
