/*
 * Lets a view report its on/off state and timer, both current and as implied by an Action, and
 * whether to show its timer.
 */
package com.lorvivik.tahoma.devices.views.hooker

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Action

interface StatefulOnOffViewInterface {

    fun getViewCurrentOnOffState(): EPOSDevicesStates.OnOffState

    fun getViewOnOffStateFromAction(action: Action): EPOSDevicesStates.OnOffState

    fun getViewTimer(): Int

    fun getViewTimerForAction(action: Action): Int

    fun showViewTimer(): Boolean
}
