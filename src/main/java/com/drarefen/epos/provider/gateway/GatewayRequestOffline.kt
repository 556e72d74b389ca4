/*
 * Handles gateway feature toggles while offline by adding or removing a named function on the
 * locally held gateway instead of sending a request, then notifying GatewayManager listeners.
 */
package com.drarefen.epos.provider.gateway

import com.drarefen.epos.EPOS
import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.GatewayManager

object GatewayRequestOffline : IGatewayRequest {

    /**
     * Start active/desactive Calendar feature.
     *
     * @param active    Activating the calendar.
     *  @param gatewayId   the gateway id
     */
    override
    fun updateCalendarActivation(active: Boolean, gatewayId: String): Int {
        // If no gateway matches the id, only an error is logged; 0 is returned in both cases.
        GatewayManager.getInstance().getGatewayById(gatewayId)?.let {
            if (active) {
                it.setFunctions("SCENARIO_DOWNLOAD")
            } else {
                it.removeFunction("SCENARIO_DOWNLOAD")
            }

            GatewayManager.getInstance().notifyListeners()
            return 0
        }

        EPOS.log.e("GatewayRequestOffline", "current gateway can't be null on offline mode. Make sure you have a valid gateway")
        return 0
    }

    /**
     * Start active/desactive Week Planning feature.
     *
     * @param active    active/desactive week planning.
     *  @param gatewayId   the gateway id
     */
    override
    fun updateWeekPlanningActivation(active: Boolean, gatewayId: String): Int {

        // The change is applied 3000 ms later on a timer while 0 is returned at once; the gateway
        // is looked up when the timer fires.
        scheduleTimerTask(3000L) {
            GatewayManager.getInstance().getGatewayById(gatewayId)?.let {
                if (active) {
                    it.setFunctions("SCENARIO_AUTO_LAUNCHING")
                } else {
                    it.removeFunction("SCENARIO_AUTO_LAUNCHING")
                }
                GatewayManager.getInstance().notifyListeners()
                // Leaves only the lambda, so the error log below runs only when no gateway was
                // found.
                return@scheduleTimerTask
            }
            EPOS.log.e("GatewayRequestOffline", "current gateway can't be null on offline mode. Make sure you have a valid gateway")
        }

        return 0
    }
}
