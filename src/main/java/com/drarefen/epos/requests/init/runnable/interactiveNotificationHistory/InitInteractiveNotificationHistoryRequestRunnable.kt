/*
 * Request step for the InteractiveNotificationHistory mask, constructible only inside this module;
 * it uses the same EPInteractiveNotificationRequest as the notification step but calls
 * getInteractiveNotificationHistory and returns its integer.
 */
package com.drarefen.epos.requests.init.runnable.interactiveNotificationHistory

import com.drarefen.epos.provider.interactiveNotification.EPInteractiveNotificationRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitInteractiveNotificationHistoryRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.InteractiveNotificationHistory) {
    override fun processTask(): Int {
        return EPInteractiveNotificationRequest.getInteractiveNotificationHistory()
    }
}
