/*
 * Gives Java and Kotlin callers static entry points for device requests, and each one forwards to
 * an IDeviceRequest picked by Factory. Every entry point calls Factory.provide() again, so
 * EPOSAgent.isOffLine() is read on each call and never cached. A change of offline mode therefore
 * applies from the very next request. Each method returns whatever the chosen implementation
 * returns, so callers see -1 for any operation that implementation inherits from the interface
 * defaults.
 */
package com.drarefen.epos.provider.device

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice
import org.json.JSONException

class EPDeviceRequest {
    companion object {
        /**
         * When EPOSAgent.isOffLine() is true, provide() returns the DeviceRequestOffline instance,
         * otherwise the DeviceRequestOnline instance. Nothing is stored between calls, so the
         * choice can differ from one call to the next.
         */
        object Factory : IProvider<IDeviceRequest> {

            override fun provide(): IDeviceRequest =
                if (EPOSAgent.isOffLine()) DeviceRequestOffline.getInstance() else DeviceRequestOnline.getInstance()
        }

        /**
         * The possibly-null URL is passed through unchanged, so what happens on null is up to the
         * selected implementation.
         */
        @JvmStatic
        @Deprecated("Use startGetSetupDevice request")
        fun startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull: String?): Int = Factory.provide().startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull)

        @JvmStatic
        fun startGetSetupDevice(deviceUrl: String): Int = Factory.provide().startGetSetupDevice(deviceUrl)

        @JvmStatic
        fun startUpdateDeviceState(
            deviceUrl: String,
            stateName: String,
            stateValue: String,
            stateType: String
        ): Int = Factory.provide().startUpdateDeviceState(deviceUrl, stateName, stateValue, stateType)

        @JvmStatic
        fun startUpdateDeviceLabel(deviceUrl: String, label: String): Int = Factory.provide().startUpdateDeviceLabel(deviceUrl, label)

        /**
         * No return type is written here, so it is inferred as Int from the IDeviceRequest
         * signature. The same holds for the other entry points below that omit the type.
         */
        @JvmStatic
        fun startUpdateDevice(deviceUrl: String, deviceType: String) = Factory.provide().startUpdateDevice(deviceUrl, deviceType)

        @JvmStatic
        fun startUpdateDeviceControllable(deviceUrl: String, controllable: String) = Factory.provide().startUpdateDeviceControllable(deviceUrl, controllable)

        @JvmStatic
        fun startUpdateDeviceCategory(deviceUrl: String, label:String, category:String) = Factory.provide().startUpdateDeviceCategory(deviceUrl, label, category)

        @JvmStatic
        fun startRefreshAllStates() = Factory.provide().startRefreshAllStates()

        /**
         * Forwards to the one-argument interface overload rather than to the two-argument one with
         * null. An implementation can therefore handle these two calls differently.
         */
        @JvmStatic
        fun startDeleteDeviceREST(
            deviceUrl: String
        ) = Factory.provide().startDeleteDeviceREST(deviceUrl)

        @JvmStatic
        fun startDeleteDeviceSimpleREST(deviceUrl: String) = Factory.provide().startDeleteDeviceSimpleREST(deviceUrl)

        /**
         * Passing null here still goes to the two-argument overload, not the one-argument one.
         */
        @JvmStatic
        fun startDeleteDeviceREST(deviceUrl: String, postDataDeleteDevice: EPPostDataDeleteDevice?) = Factory.provide().startDeleteDeviceREST(deviceUrl, postDataDeleteDevice)

        @JvmStatic
        @Deprecated("")
        fun startDeleteDeviceSimple(deviceUrl: String): Int = Factory.provide().startDeleteDeviceSimple(deviceUrl)

        @JvmStatic
        @Deprecated("")
        fun startDeleteDevice(deviceUrl: String) = Factory.provide().startDeleteDevice(deviceUrl)

        @JvmStatic
        @Deprecated("")
        fun startDeleteDevice(deviceUrl: String, postDataDeleteDevice: EPPostDataDeleteDevice?) = Factory.provide().startDeleteDevice(deviceUrl, postDataDeleteDevice)

        @JvmStatic
        fun startRelocateDevice(deviceUrl: String, placeOID: String) = Factory.provide().startRelocateDevice(deviceUrl, placeOID)

        @JvmStatic
        fun startSetMetaDataForDevice(deviceUrl: String, metadata: String) = Factory.provide().startSetMetaDataForDevice(deviceUrl, metadata)



        @JvmStatic
        fun startGetAlternativeControllables(deviceUrl: String) =
            Factory.provide().startGetAlternativeControllables(deviceUrl)

        @JvmStatic
        fun startGetDeviceNotUpToDate() =
            Factory.provide().startGetDeviceNotUpToDate()

        @JvmStatic
        fun startUpdateFirmwares(deviceUrls: List<String>) =
            Factory.provide().startUpdateFirmwares(deviceUrls)

        /**
         * Unlike the delete overloads above, postData is non-null, so Kotlin callers must always
         * build an EPPostDataDeleteDevice.
         */
        @JvmStatic
        fun startDeleteCascade(deviceUrl: String, postData: EPPostDataDeleteDevice) =
            Factory.provide().startDeleteCascade(deviceUrl, postData)

        @JvmStatic
        fun startRefreshDeviceStates(deviceUrl: String) =
            Factory.provide().startRefreshDeviceStates(deviceUrl)

        @JvmStatic
        @Throws(JSONException::class)
        fun startDevicesLink(deviceUrls: List<String>) =
            Factory.provide().startDeviceLink(deviceUrls)
    }
}
