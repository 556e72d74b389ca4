/*
 * Passes a fixed set of UPnP media-control events from the poll manager to registered listeners
 * and lists the media renderers of a group. initialize registers this object with PollManager for
 * events. clear unregisters it and drops any notification posted but not yet run.
 */
package com.drarefen.epos.manager

import android.os.Handler
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.MediaRenderer
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.listeners.addListener
import com.drarefen.epos.extension.listeners.removeListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.MediaRendererManagerListener
import com.drarefen.epos.models.EventPoll
import java.util.Collections
import kotlin.jvm.JvmStatic

class EPMediaRendererManager : EPAsyncManager(), EPOSManager, EventListener {

    /**
     * Handler() binds to the looper of the thread that first reads mHandler, because it is created
     * lazily.
     */
    private val mHandler: Handler by lazy { Handler() }
    private val mListeners = mutableListOf<MediaRendererManagerListener>()

    companion object {
        @JvmStatic
        val instance: EPMediaRendererManager
            get() {
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: EPMediaRendererManager().also {
                        INSTANCE = it
                    }
                }
            }

        @Volatile
        private var INSTANCE: EPMediaRendererManager? = null
    }

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        mHandler.removeCallbacksAndMessages(null)
        PollManager.getInstance().unregisterEventListener(this)
    }

    fun registerListener(listener: MediaRendererManagerListener) {
        mListeners.addListener(listener)
    }

    fun unregisterListener(listener: MediaRendererManagerListener) {
        mListeners.removeListener(listener)
    }

    private fun notifyMediaRendererEvent(eventPoll: EventPoll) {
        mHandler.post {
            // Iterates over a copy, so a listener may unregister during its callback without
            // breaking the loop.
            for (listener in mListeners.toList()) {
                listener.onMediaRendererEvent(eventPoll.eventName, eventPoll)
            }
        }
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        // Any event name not listed here is ignored.
        when (eventPoll.eventName) {
            "UPnPControlTransportInfoEvent",
            "UPnPControlPositionInfoEvent",
            "UPnPControlMediaInfoEvent",
            "UPnPControlGroupVolumeEvent",
            "UPnPControlGroupMuteEvent",
            "UPnPControlCurrentActionsEvent",
            "UPnPControlSonosFavoritesEvent" -> {
                notifyMediaRendererEvent(eventPoll)
            }
        }
    }

    override fun onEventReceived(event: Event) {
        // event not processed here
    }

    /**
     * Returns an empty list for a null groupId; otherwise it keeps only MediaRenderer devices
     * whose groupId equals it.
     */
    fun getAllDevicesFromGroup(groupId: String?): List<Device> {
        return groupId?.let {
            DeviceManager.getInstance().devices
                .filter { device -> device is MediaRenderer && device.groupId == it }
        } ?: Collections.emptyList()
    }
}
