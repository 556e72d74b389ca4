/*
 * Acts as the global entry point to the config that startEpos installs. Context, factories,
 * comparator and the request-restriction flag are read from epos on every access and throw
 * EposNotStartedException while it is null. Offline, foreground and manager calls only forward to
 * EposLifeCycle and EposManagerRegistry, so they work without a started config.
 */
package com.drarefen.epos.agent

import android.content.Context
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceFactory
import com.drarefen.epos.device.OGPFeatureFactory
import com.drarefen.epos.requests.EPOSRequestManager
import com.drarefen.epos.requests.EPOSRequestManagerFactory
import com.drarefen.epos.uiclass.UiClassFactory
import java.util.Comparator

object EPOSAgent {

    /**
     * Written by startEpos. Because it is a public var, a later assignment swaps the config, and
     * every getter below sees the new one on its next read.
     */
    @JvmField
    var epos: EposConfig? = null

    /**
     * The Context used by the library.
     */
    @JvmStatic
    fun getContext(): Context = epos?.context ?: eposNotStarted()

    @JvmStatic
    val deviceFactory: DeviceFactory
        get() = epos?.deviceFactory ?: eposNotStarted()

    @JvmStatic
    val deviceComparator: Comparator<Device>
        get() = epos?.deviceComparator ?: eposNotStarted()

    @JvmStatic
    @get:JvmName("eposRequestManagerFactoryValue")
    val eposRequestManagerFactory: EPOSRequestManagerFactory
        get() = epos?.requestManagerFactory ?: eposNotStarted()

    /**
     * Function form of [eposRequestManagerFactory], as Java and most callers use it.
     */
    @JvmStatic
    fun getEPOSRequestManagerFactory(): EPOSRequestManagerFactory = eposRequestManagerFactory

    /**
     * Java callers see this getter as getOGPFeatureFactory.
     */
    @JvmStatic
    @get:JvmName("getOGPFeatureFactory")
    val ogpFeatureFactory: OGPFeatureFactory
        get() =  epos?.ogpFeatureFactory ?: eposNotStarted()

    @JvmStatic
    val uiClassFactory: UiClassFactory
        get() = epos?.uiClassFactory ?: eposNotStarted()

    /**
     * Looked up from the current factory on each read rather than cached, so it follows epos and
     * throws before startEpos.
     */
    @JvmStatic
    internal val requests : EPOSRequestManager
        get() = getEPOSRequestManagerFactory().getRequestManager();


    /**
     * Set this to true when the device is in a no-internet mode.
     */
    @JvmStatic
    var isOffLine : Boolean
        /**
         * Renamed because the default getter name isOffLine() would collide with the isOffLine()
         * function below.
         */
        @JvmName("isOffLineValue")
        get() = EposLifeCycle.isOffline
        /**
         * Java callers and callers in function form use isOffLine() and setIsOffLine below.
         */
        @JvmName("setOffLineValue")
        set(value) {
            EposLifeCycle.isOffline = value
        }

    @JvmStatic
    fun isOffLine(): Boolean = EposLifeCycle.isOffline

    @JvmStatic
    fun setIsOffLine(value: Boolean) {
        EposLifeCycle.isOffline = value
    }

    /**
     * The foreground state is kept in EposLifeCycle, and these three calls only forward to it.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @JvmStatic
    fun appIsInForeground() {
        EposLifeCycle.appIsInForeground()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    @JvmStatic
    fun isAppInForeground(): Boolean = EposLifeCycle.isAppInForeground

    @Suppress("MemberVisibilityCanBePrivate")
    @JvmStatic
    fun appIsInBackground() {
        EposLifeCycle.appIsInBackground()
    }


    @JvmStatic
    fun clearManagers() {
        EposManagerRegistry.clearManagers()
    }


    @JvmStatic
    fun initializeManagers() {
        EposManagerRegistry.initializeManagers()
    }

    /**
     * Unlike isOffLine, this reads the config and so throws before startEpos.
     */
    @JvmStatic
    fun supportRequestRestriction(): Boolean =
        epos?.supportRequestRestriction ?: eposNotStarted()
}
