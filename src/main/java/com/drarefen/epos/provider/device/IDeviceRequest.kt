/*
 * Declares every device request operation, each with a default body that returns -1 and does
 * nothing else. An implementation only has to override the operations it supports. Any operation
 * it does not override returns -1, which tells the caller the request was not started by that
 * implementation.
 */
package com.drarefen.epos.provider.device

import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice
import org.json.JSONException

interface IDeviceRequest {
    /**
     * This is the only operation that accepts a null URL.
     */
    fun startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull: String?) = -1
    fun startGetSetupDevice(deviceUrl: String) = -1
    fun startUpdateDeviceState(
        deviceUrl: String,
        stateName: String,
        stateValue: String,
        stateType: String
    ) = -1
    fun startUpdateDeviceLabel(deviceUrl: String, label: String) = -1
    fun startUpdateDevice(deviceUrl: String, deviceType: String) = -1
    fun startUpdateDeviceControllable(deviceUrl: String, controllable: String) = -1
    fun startUpdateDeviceCategory(deviceUrl: String, label: String, category: String) = -1
    fun startRefreshAllStates() = -1
    fun startDeleteDeviceREST(deviceUrl: String) = -1
    fun startDeleteDeviceSimpleREST(deviceUrl: String) = -1
    /**
     * Kotlin picks this overload or the one-argument one by arity, so passing null here does not
     * fall back to startDeleteDeviceREST(deviceUrl).
     */
    fun startDeleteDeviceREST(deviceUrl: String, postDataDeleteDevice: EPPostDataDeleteDevice?) = -1
    fun startDeleteDeviceSimple(deviceUrl: String) = -1
    fun startDeleteDevice(deviceUrl: String) = -1
    fun startDeleteDevice(deviceUrl: String, postDataDeleteDevice: EPPostDataDeleteDevice?) = -1
    fun startRelocateDevice(deviceUrl: String, placeOID: String) = -1
    fun startSetMetaDataForDevice(deviceUrl: String, metadata: String) = -1
    fun startGetAlternativeControllables(deviceUrl: String) = -1
    fun startGetDeviceNotUpToDate() = -1
    fun startUpdateFirmwares(deviceUrls: List<String>) = -1
    fun startDeleteCascade(deviceUrl: String, postData: EPPostDataDeleteDevice) = -1
    fun startRefreshDeviceStates(deviceUrl: String) = -1
    /**
     * The default body never throws. The annotation only puts JSONException on the JVM signature
     * for Java callers.
     */
    @Throws(JSONException::class)
    fun startDeviceLink(deviceUrls: List<String>) = -1
}
