/*
 * Wraps a replaceable cell callback that defaults to one shared no-op.
 */
package com.lorvivik.protect.components.helper

class CellAction(var action: () -> Unit = emptyAction) {

    companion object {

        val emptyAction: () -> Unit = {

        }
    }
}
