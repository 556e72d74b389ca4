/*
 * Declares the three notification calls, each defaulting to -1, so an implementation may override
 * only some of them.
 */
package com.drarefen.epos.provider.interactiveNotification

import com.drarefen.epos.models.InteractiveNotification

interface IInteractiveNotificationRequest {
    fun getInteractiveNotifications(): Int = -1
    fun getInteractiveNotificationHistory(): Int = -1
    fun completeInteractiveNotification(interactiveNotification: InteractiveNotification): Int = -1
}
