/*
 * Callback that does nothing, for places needing a () -> Unit.
 */
package com.lorvivik.protect.components.compose.components.cell.button_holdtoconfirm

private object EmptyAction : () -> Unit {
  override fun invoke() {}
}
