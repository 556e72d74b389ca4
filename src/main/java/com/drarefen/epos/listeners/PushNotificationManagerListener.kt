/*
 * Receives the raw bytes of a push notification event, on success or on error.
 */
package com.drarefen.epos.listeners

interface PushNotificationManagerListener : EPListener {
    fun onPushNotificationEventSuccess(content: ByteArray?)
    fun onPushNotificationEventError(content: ByteArray?)
}
