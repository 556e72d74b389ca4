/*
 * Holds the fixed set of collaborators and flags that EPOSAgent hands out once startEpos has
 * stored an instance. Every field except context has a default, so a caller overrides only what it
 * needs. Because it is a data class, copy and equality cover all fields.
 */
package com.drarefen.epos.agent

import android.content.Context
import com.drarefen.epos.device.DefaultDeviceFactory
import com.drarefen.epos.device.DefaultOGPFeatureFactory
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceComparator
import com.drarefen.epos.device.DeviceFactory
import com.drarefen.epos.device.OGPFeatureFactory
import com.drarefen.epos.logger.DefaultLogger
import com.drarefen.epos.logger.ILog
import com.drarefen.epos.requests.DefaultEPOSRequestManagerFactory
import com.drarefen.epos.requests.EPOSRequestManagerFactory
import com.drarefen.epos.uiclass.DefaultUiClassFactory
import com.drarefen.epos.uiclass.UiClass
import com.drarefen.epos.uiclass.UiClassComparator
import com.drarefen.epos.uiclass.UiClassFactory
import java.util.Comparator

/**
 * Defaults are created for each instance, so two configs built without overrides hold separate
 * factory and comparator objects. The logger defaults to the shared DefaultLogger, which is also
 * what EPOS.log falls back to.
 */
data class EposConfig constructor(
    val context: Context,
    val requestManagerFactory: EPOSRequestManagerFactory = DefaultEPOSRequestManagerFactory(),
    val deviceFactory: DeviceFactory = DefaultDeviceFactory(),
    val uiClassFactory: UiClassFactory = DefaultUiClassFactory(),
    val ogpFeatureFactory: OGPFeatureFactory= DefaultOGPFeatureFactory(),
    val requestDefaults: RequestSettings = RequestSettings(InstanceType.Default),
    val deviceComparator: Comparator<Device> = DeviceComparator(),
    val uiClassComparator: Comparator<UiClass> = UiClassComparator(),
    val logger: ILog = DefaultLogger,
    internal val logJsonResponseToStorage: Boolean = false,
    internal val supportRequestRestriction: Boolean = false
)
