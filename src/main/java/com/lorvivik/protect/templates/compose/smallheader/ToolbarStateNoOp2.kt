/*
 * Defines another internal lambda with no arguments and an empty body.
 */
package com.lorvivik.protect.templates.compose.smallheader

internal val ToolbarStateNoOp2 = {}
