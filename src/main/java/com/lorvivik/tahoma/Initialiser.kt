/*
 * Starts the EPOS agent with this app's device and UI-class factories and comparators, then
 * configures its requests with an instance type and a certificate keystore read from a raw
 * resource, appending an app tag to the user agent.
 */
package com.lorvivik.tahoma

import android.content.Context
import com.drarefen.epos.agent.InstanceType
import com.drarefen.epos.agent.requestSettings
import com.drarefen.epos.agent.startEpos
import com.drarefen.epos.agent.trustedCertificate
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory
import com.lorvivik.tahoma.devices.utils.TahomaDeviceComparator
import com.lorvivik.tahoma.uiclass.TUIClassFactory
import com.lorvivik.tahoma.uiclass.TaHomaUiClassComparator

object Initialiser {

    /**
     * Generates an overload that takes only a context, so Java callers get defaultRequest = false.
     */
    @JvmOverloads
    fun initEpos(context: Context, defaultRequest: Boolean = false) {
        startEpos(context) {
            deviceFactory = TaHomaDeviceFactory()
            uiClassFactory = TUIClassFactory()
            deviceComparator = TahomaDeviceComparator()
            uiClassComparator = TaHomaUiClassComparator()

            requestSettings {
                // getInstanceType returns InstanceType.Default for any context, so both branches
                // yield Default.
                instanceType = if (defaultRequest) InstanceType.Default else getInstanceType(context)
                trustedCertificate {
                    keystoreId = R.raw.keystore
                    keystorePassword = "KEYSTORE_PASSWORD"
                    userAgentAppending = " application/TaHomaAndroid"
                }
            }
        }
    }

    private fun getInstanceType(context: Context): InstanceType {
        return InstanceType.Default
    }

}
