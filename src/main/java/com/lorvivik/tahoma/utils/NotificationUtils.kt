/*
 * Cancels every notification this app has posted, using the system notification manager taken from
 * the given context.
 */
package com.lorvivik.tahoma.utils

import android.app.NotificationManager
import android.content.Context

object NotificationUtils {

    /**
     * Removes the app's notifications from the status bar.
     */
    fun clearNotifications(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }
}
