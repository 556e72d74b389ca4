/*
 * Exposes static entry points for interactive notification requests, each delegating to whichever
 * implementation Factory picks at call time. Factory reads EPOSAgent.isOffLine() on every call, so
 * a change in that flag redirects the next call. In offline mode, calls land on
 * InteractiveNotificationRequestOffline, whose methods all return -1 from the interface defaults.
 */
package com.drarefen.epos.provider.interactiveNotification

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.annotation.RestrictionPerSession
import com.drarefen.epos.models.InteractiveNotification
import com.drarefen.epos.provider.IProvider

class EPInteractiveNotificationRequest {

    companion object {

        /**
         * GET /setup/interactiveNotifications
         * Retrieve all the notifications which are not yet answered by user.
         */
        @RestrictionPerSession @JvmStatic
        fun getInteractiveNotifications(): Int {
            return Factory.provide().getInteractiveNotifications()
        }

        /**
         * GET /setup/interactiveNotifications/history
         */
        @RestrictionPerSession @JvmStatic
        fun getInteractiveNotificationHistory(): Int {
            return Factory.provide().getInteractiveNotificationHistory()
        }

        /**
         * POST /setup/interactiveNotifications/{notificationOid}/{actionMask}
         * Complete a given notification with the current user's answer.
         */
        @JvmStatic
        fun completeInteractiveNotification(interactiveNotification: InteractiveNotification,): Int {
            // Unlike the two getters, this call carries no RestrictionPerSession annotation.
            return Factory.provide().completeInteractiveNotification(interactiveNotification)
        }


        /**
         * Returns one of two singleton objects and never creates a new instance.
         */
        object Factory : IProvider<IInteractiveNotificationRequest> {
            override fun provide(): IInteractiveNotificationRequest {
                return if (EPOSAgent.isOffLine()) {
                    InteractiveNotificationRequestOffline
                } else {
                    InteractiveNotificationRequestOnline
                }
            }
        }
    }

}
