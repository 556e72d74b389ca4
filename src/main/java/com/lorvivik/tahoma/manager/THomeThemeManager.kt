/*
 * Switches the app between day and night themes at dawn and dusk, and tells registered listeners
 * when a switch is due. On initialize it registers with EPSetupManager and schedules one delayed
 * notification: at dusk plus 2 seconds if the current time falls between dawn and dusk, otherwise
 * at the next dawn plus 2 seconds. When new dawn or dusk times arrive, it recomputes that
 * schedule. Each notification reads the adapter type from HomeManager and passes it to every
 * listener. clear undoes the registration and empties the listener set.
 */
package com.lorvivik.tahoma.manager

import android.os.Handler
import android.util.Log
import com.drarefen.epos.listeners.SetupManagerListener
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.models.DawnDuskTime
import com.drarefen.epos.models.UserLocation
import com.lorvivik.tahoma.core.manager.TahomaManager
import com.lorvivik.tahoma.enums.DeviceAdapterType
import com.lorvivik.tahoma.fragment.house.HomeManager
import com.lorvivik.tahoma.helper.TimelineHelper
import com.lorvivik.tahoma.interfaces.TahomaThemeManagerListener
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

class THomeThemeManager : TahomaManager(), SetupManagerListener {

    /**
     * Keys and values are the same object, so the map works as a thread-safe set: registering a
     * listener twice keeps one entry.
     */
    private val mListeners = ConcurrentHashMap<TahomaThemeManagerListener, TahomaThemeManagerListener>()
    /**
     * The no-argument Handler binds to the Looper of the thread that first touches the lazy
     * instance, so scheduled notifications run on that thread.
     */
    private var mHandler = Handler()

    /**
     * The same Runnable instance is kept so that removeCallbacks can cancel an earlier schedule
     * before a new one is posted.
     */
    private val mSetThemeRunnable = Runnable { notifyListener() }

    override fun initialize() {
        EPSetupManager.getInstance().registerListener(this)
        refreshThemeAndNotify()
    }

    override fun clear() {
        EPSetupManager.getInstance().unregisterListener(this)
        mHandler.removeCallbacksAndMessages(mSetThemeRunnable)
        mListeners.clear()
    }

    fun registerListener(listener: TahomaThemeManagerListener) {
        mListeners[listener] = listener
    }

    fun unregisterListener(listener: TahomaThemeManagerListener) {
        mListeners.remove(listener)
    }

    fun notifyListener() {
        Log.d("THEME", "notify theme")
        try {
            val adapterType: DeviceAdapterType? = HomeManager.getInstance().adapterType
            for (listener in mListeners.values) {
                // If the adapter type is null, the exception is caught below and no listener is
                // notified for this run.
                listener.onThemeChanged(adapterType!!)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun refreshThemeAndNotify() {
        val dawn = TimelineHelper.getDawnTime()
        val dusk = TimelineHelper.getDuskTime(true)

        val calendar = Calendar.getInstance()
        val now = HomeManager.getTotalMinutes(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
        val dawnMinutes = HomeManager.getTotalMinutes(dawn[0], dawn[1])
        val duskMinutes = HomeManager.getTotalMinutes(dusk[0], dusk[1])

        // Cancels any pending notification, so only one is ever scheduled.
        mHandler.removeCallbacks(mSetThemeRunnable)
        if (dawnMinutes <= now && now <= duskMinutes)
            // Example: dawn 07:00 = 420, dusk 20:00 = 1200, now 15:00 = 900; delay = 300 min *
            // 60000 + 2000 = 18,002,000 ms.
            mHandler.postDelayed(mSetThemeRunnable, (duskMinutes - now) * 60 * 1000 + 2000L)
        else
            mHandler.postDelayed(mSetThemeRunnable, ((if (now > dawnMinutes) dawnMinutes + 24 * 60 else dawnMinutes) - now) * 60 * 1000 + 2000L)
    }

    // Setup Manager Listener
    override fun onDawnDuskTimeUpdated(dawnDuskTime: DawnDuskTime, isDawnTime: Boolean) {
        // Waits 2 seconds before recomputing.
        mHandler.postDelayed({ refreshThemeAndNotify() }, 2000)
    }

    override fun onUserLocationUpdated(userLocation: UserLocation) {
    }

    companion object {
        /**
         * Singleton instance of [THomeThemeManager].
         */
        @JvmStatic
        val instance: THomeThemeManager by lazy { THomeThemeManager() }
    }
}
