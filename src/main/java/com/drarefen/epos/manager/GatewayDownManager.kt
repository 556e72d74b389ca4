/*
 * Reads and updates a gateway's disconnection alert timeout and its notification configuration
 * through gateway requests. Each method reports only through its callback, and failed requests
 * yield the fallback timeout or false.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.models.Effects
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import org.json.JSONException
import org.json.JSONObject

object GatewayDownManager {
    fun getDisconnectionTimeout(gatewayId: String, fallbackTimeout: Int = 0, callback: (Int) -> Unit) {
        EPGatewayRequest.getDisconnectionAlert(gatewayId).request({
            // The timeout is read as a string, so "30" gives 30 and a missing key gives "0" and so
            // 0. Non-numeric text or an unparsable body gives fallbackTimeout.
            callback(try {JSONObject(it).optString("timeout", "0").toInt()} catch (ex: JSONException) {fallbackTimeout} catch (ex: NumberFormatException) {fallbackTimeout} )
        }, { _, _ -> callback(fallbackTimeout) })
    }

    @Throws(JSONException::class)
    fun updateDisconnectionTimeOut(gatewayId: String, timeout: Int, fallbackTimeout: Int = 0, callback: (Int) -> Unit) {
        EPGatewayRequest.updateDisconnectionAlert(gatewayId, timeout).request(
                { "GatewayDownOptionsChangedEvent".waitForEvent { event -> callback(event.trackNumber) } },
                { _, _ -> callback(fallbackTimeout) })
    }

    @Throws(JSONException::class)
    fun updateDisconnectionConfiguration(notificationTitle: String, notificationText: String, targetPushSubscriptions: Array<String>, notificationType: String = Effects.NotificationType.PUSH.toString(), callback: (Boolean, EPError?) -> Unit) {
        EPGatewayRequest.updateDisconnectionConfiguration(notificationTitle, notificationText, targetPushSubscriptions, notificationType).request(
                { callback(true, null) },
                { _, epError -> callback(false, epError) })
    }

}
