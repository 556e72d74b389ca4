/*
 * Receives the devices subscribed to push notifications as a mutable ArrayList, or an error
 * message.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.PushSubscribedDevice
import java.util.ArrayList

interface NotificationManagerListener : EPListener {
    fun onSubscribedDevicesEvent(subscribedDevices: ArrayList<PushSubscribedDevice>)
    fun onSubscribedDevicesError(message: String?)
}
