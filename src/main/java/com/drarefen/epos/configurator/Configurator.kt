package com.drarefen.epos.configurator

import com.drarefen.epos.models.EPError

/**
 * Subclasses must assign currentState before reading it, or the lateinit read throws
 * UninitializedPropertyAccessException.
 */
abstract class Configurator {

  enum class ConfiguratorState {
    ConfiguratorStateReady, ConfiguratorStateBusy
  }

  /** Current state of the configurator  */
  protected lateinit var currentState: ConfiguratorState

  companion object {

    /** Error to send to user when the configurator state is busy : already running configurator  */
    @JvmField
    val mErrorBusyState = EPError(
        "CONFIGURATOR_BUSY",
        "Configurator is busy. Wait for sometime and try again. Maximum wait time 180 seconds"
    )
  }
}
