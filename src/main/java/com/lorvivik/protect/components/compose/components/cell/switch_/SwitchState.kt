/*
 * Keeps a switch's checked flag in Compose state, so composables that read isCheck recompose when
 * setCheckChanged writes a new value.
 */
package com.lorvivik.protect.components.compose.components.cell.switch_

import androidx.compose.runtime.mutableStateOf

/**
 * Equality comes from isInitiallyCheck alone, so two instances with different current isCheck
 * values can compare equal.
 */
data class SwitchState(private val isInitiallyCheck: kotlin.Boolean) {
  private val isCheckState: androidx.compose.runtime.MutableState<kotlin.Boolean> = mutableStateOf(isInitiallyCheck)

  var isCheck: kotlin.Boolean
    get() = isCheckState.value
    private set(isCheck) {
      isCheckState.value = isCheck
    }

  fun setCheckChanged(isCheck: kotlin.Boolean) {
    this.isCheck = isCheck
  }
}
