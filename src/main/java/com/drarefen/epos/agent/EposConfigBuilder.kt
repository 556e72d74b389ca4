/*
 * Gathers the settings needed to start the library and turns them into an EposConfig. Each piece
 * has a default: request-manager, device, UI class and OGP feature factories, request defaults,
 * device and UI class comparators, logger, and two internal flags. Callers may replace any of them
 * by assigning the var before build() runs. build() reads the current values at that moment and
 * converts the nested request defaults builder into its finished form.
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

class EposConfigBuilder(
    val context: Context,
    var requestManagerFactory: EPOSRequestManagerFactory = DefaultEPOSRequestManagerFactory(),
    var deviceFactory: DeviceFactory = DefaultDeviceFactory(),
    var uiClassFactory: UiClassFactory = DefaultUiClassFactory(),
    var ogpFeatureFactory: OGPFeatureFactory = DefaultOGPFeatureFactory(),
    var requestDefaults: RequestSettingsBuilder = RequestSettingsBuilder(InstanceType.Default),
    var deviceComparator: Comparator<Device> = DeviceComparator(),
    var uiClassComparator: Comparator<UiClass> = UiClassComparator(),
    var logger: ILog = DefaultLogger,
    internal var logJsonResponseToStorage: Boolean = false,
    internal var supportRequestRestriction: Boolean = false
) {
    /**
     * Internal, so only code inside this module can produce the config. It reads the properties as
     * they stand when called, so a property reassigned afterwards does not change the reference
     * already passed to the returned EposConfig.
     */
    internal fun build(): EposConfig {
        // The arguments are positional, so their order must match the parameter order of the
        // EposConfig constructor.
        return EposConfig(
            context,
            requestManagerFactory,
            deviceFactory,
            uiClassFactory,
            ogpFeatureFactory,
            requestDefaults.build(),
            deviceComparator,
            uiClassComparator,
            logger,
            logJsonResponseToStorage,
            supportRequestRestriction
        )
    }
}
