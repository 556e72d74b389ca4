/*
 * Shows an Android notification for each incoming Firebase push whose data map is non-empty, but
 * only while the app is not in the foreground. The title and message fields are read from the data
 * map, and sendNotification builds a notification that opens SplashActivity. The notification goes
 * to a high-importance channel, which is registered again on every call, and is posted under an id
 * taken from the current time.
 */
package com.lorvivik.tahoma.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.drarefen.epos.agent.EPOSAgent
import com.lorvivik.drarefen.log.ModuloLog
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.SplashActivity

class TaHomaFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Every notification is given this group key, so the system can bundle several pushes under
     * one summary.
     */
    private val GROUP_KEY = "T4h0m4Group"

    // Notification Channel
    private val CHANNEL_ID_SMART = "tahoma_channel_smart_programming"

    /**
     * Only the data payload is read. A missing title becomes "Alert" and a missing message becomes
     * an empty body.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        Log.i("TaHoma", "Push Received!")
        if (message.data.isNotEmpty()) {
            val title = (message.data["title"] ?: "Alert")
            val data = message.data["message"] ?: ""
            // While the app is in the foreground the push is only logged and never reaches the
            // notification tray.
            if (!EPOSAgent.isAppInForeground()) {
                Log.i("TaHoma", "Push notified!")
                sendNotification(title, data)
            } else {
                Log.i("TaHoma", "Push not shown as app in foreground")
            }
        } else {
            Log.i("TaHoma", "Push data array empty")
        }
        // The superclass is called after handling, whichever branch ran.
        super.onMessageReceived(message)
    }

    private fun getNotificationIcon(): Int {
        return R.drawable.ic_notification_icon
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private fun sendNotification(title: String, messageBody: String) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets the tap intent fire only once. FLAG_IMMUTABLE stops receivers from
        // changing it, which recent Android versions require.
        val pendingIntent = PendingIntent.getActivity(
                this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID_SMART)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pendingIntent)
                .setGroup(GROUP_KEY)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Register the Channel
        val smart = NotificationChannel(CHANNEL_ID_SMART, Tahoma.CONTEXT.getString(R.string.tahoma_view_program_program_js_programs_title), NotificationManager.IMPORTANCE_HIGH)
        // The channel id is set explicitly, although the builder already received the same
        // CHANNEL_ID_SMART.
        notificationBuilder.setChannelId(smart.id)
        try {
            // Creating a channel that already exists leaves its importance as the user set it, so
            // calling this on every push is harmless.
            notificationManager.createNotificationChannel(smart)
        } catch (ex: NullPointerException) {
            ModuloLog.log("TaHomaFirebaseService", ex.localizedMessage)
        }
        // The id falls in 0–9999, for example millis ending in 12345 gives 2345. Two pushes whose
        // times share the last four digits post under the same id, and the later one replaces the
        // earlier.
        notificationManager.notify((System.currentTimeMillis() % 10000).toInt(), notificationBuilder.build())
    }
}
