/*
 * Holds process-wide foreground and offline flags. It moves polling with the app's visibility:
 * polling stops in the background and resumes in the foreground, unless the session reports no
 * internet.
 */
package com.drarefen.epos.agent

import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.manager.SessionManager

object EposLifeCycle {
    /**
     * Read-only view of the private flag, which only the two transition methods below change.
     */
    val isAppInForeground: Boolean
        get() = appIsOnForeground

    var isOffline = false
        set(offLine) {
            field = offLine
        }

    private var appIsOnForeground = false

    fun appIsInBackground() {
        appIsOnForeground = false
        PollManager.getInstance().stopPolling()
    }

    fun appIsInForeground() {
        appIsOnForeground = true
        // With no connection the internet check is started instead of polling, so polling is not
        // restarted while offline.
        if (SessionManager.getInstance().getCurrentConnectionState() == SessionManager.InternetConnectionState.CONNECTION_NOT_AVAILABLE) {
            SessionManager.getInstance().startInternetCheck()
        } else {
            PollManager.getInstance().startPolling()
        }
    }
}
