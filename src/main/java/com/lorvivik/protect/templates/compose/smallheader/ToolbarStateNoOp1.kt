/*
 * Defines an internal lambda that takes no arguments and does nothing.
 */
package com.lorvivik.protect.templates.compose.smallheader

internal val ToolbarStateNoOp1 = {}
