/*
 * Outcome callbacks, all with empty defaults, each receiving the deviceUrl it concerns; success
 * also reports a Repeater.LevelState.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.device.overkiz.Repeater

/**
 * Repeater reprogram listener
 */
interface RepeaterConfiguratorListener : EPListener {
    fun onSucces(state: Repeater.LevelState, deviceUrl: String) {}
    fun onFail(message: String, deviceUrl: String) {}
    fun onTimeOut(deviceUrl: String) {}
}
