/*
 * Turns a top-level response array into InteractiveNotification objects and skips elements that
 * aren't JSON objects. getNotifications returns the internal list typed as a read-only List, and
 * clearHandler empties it along with the base state.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.InteractiveNotification
import java.io.InputStream

class JSONInteractiveNotificationParser : JSONDefaultParser() {
    internal var notifications: MutableList<InteractiveNotification> = arrayListOf()

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }

        // An absent or empty array still counts as a successful parse and returns true, with no
        // notifications added.
        if (mResponseArray == null || mResponseArray!!.length() == 0) {
            return true
        }

        val length = mResponseArray!!.length()
        for (i in 0 until length) {
            mResponseArray!!.optJSONObject(i)?.let {
                this.notifications.add(InteractiveNotification(it))
            }
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        notifications.clear()
    }

    fun getNotifications(): List<InteractiveNotification> {
        return notifications
    }
}
