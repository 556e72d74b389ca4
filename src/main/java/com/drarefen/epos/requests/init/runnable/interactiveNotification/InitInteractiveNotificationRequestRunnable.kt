/*
 * Request step for the InteractiveNotification mask, only constructible inside this module;
 * processTask calls EPInteractiveNotificationRequest.getInteractiveNotifications and returns its
 * integer result unchanged.
 */
package com.drarefen.epos.requests.init.runnable.interactiveNotification

import com.drarefen.epos.provider.interactiveNotification.EPInteractiveNotificationRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitInteractiveNotificationRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.InteractiveNotification) {
    override fun processTask(): Int {
        return EPInteractiveNotificationRequest.getInteractiveNotifications()
    }
}
