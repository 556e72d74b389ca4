/*
 * Configures the Salesforce Marketing Cloud SDK push module from a caller-supplied application id,
 * access token, FCM sender id, server URL and MID, using the app's notification icon.
 */
package com.lorvivik.tahoma

import android.app.Application
import android.content.Context
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig

object MarketingCloud {

    fun init(applicationContext: Context, mcApplicationId: String, mcAccessToken: String, fcmSenderId: String, marketingCloudUrl: String, mId: String){
        // The cast throws ClassCastException unless the context passed in is the Application
        // itself, so callers must pass the application context.
        SFMCSdk.configure(applicationContext as Application, SFMCSdkModuleConfig.build {
            pushModuleConfig = MarketingCloudConfig.builder().apply {
                setApplicationId(mcApplicationId)
                setAccessToken(mcAccessToken)
                setSenderId(fcmSenderId)
                setMarketingCloudServerUrl(marketingCloudUrl)
                setMid(mId)
                // Push notifications use this drawable as their small icon.
                setNotificationCustomizationOptions(NotificationCustomizationOptions.create(R.drawable.ic_notification_icon))
            }.build(applicationContext)
        }) { initStatus ->
            initStatus.status
        }
    }
}
