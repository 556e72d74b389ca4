/*
 * Calls getGateway with the current gateway's id and runs the callback 3000 ms later on a Timer
 * thread; with no current gateway, the callback runs at once.
 */
package com.lorvivik.drarefen

import com.drarefen.epos.manager.GatewayManager
import java.util.Timer
import java.util.TimerTask

fun updateLocalGateway(callback: () -> Unit){
    val instance = GatewayManager.getInstance()
    instance.currentGateWay?.apply {
        instance.getGateway(gateWayId)
        Timer().schedule( object : TimerTask() {
            override fun run() = callback()
        }, 3000)
    }?: run {
        callback()
    }
}
