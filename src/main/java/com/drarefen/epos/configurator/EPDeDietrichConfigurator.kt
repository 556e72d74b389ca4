/*
 * Runs De Dietrich account and gateway setup steps, each as a server request followed by a wait
 * for a pair of completed and failed events. Every token or gateway method sends a request built
 * by EPDeDietrichRequest and starts waiting only once that request succeeds. The first event of
 * the pair goes to the listener's success callback, and the second goes to its failure callback
 * with a null error. A request error skips the wait and hands its EPError straight to the failure
 * callback. Device discovery instead triggers a discover on the DeDietrichSTCStack found in the
 * setup, then gathers device URLs reported by DeviceManager until a timeout.
 */
package com.drarefen.epos.configurator

import android.os.Handler

import com.drarefen.epos.device.overkiz.DeDietrichSTCStack
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.configuration.dedietrich.EPDeDietrichRequest

import org.json.JSONException

/**
 * Singleton with no shared mutable state; each discovery call keeps its own list and listener.
 */
object EPDeDietrichConfigurator {

    // region Models

    /**
     * Error returned when no DeDietrichSTCStack is present in the setup.
     */
    val ERROR_NO_STACK_FOUND = EPError(
        errorCode = "NO_STACK_FOUND",
        errorString = "No DeDietrichSTCStack found in setup. Check if gateway is present"
    )

    // endregion Models

    // region createToken
    interface CreateTokenListener {
        fun createTokenComplete()
        fun createTokenFailed(epError: EPError?)
    }

    /**
     * Create and refresh wait on this same event pair, so the events alone do not tell which
     * request produced them.
     */
    private fun waitForTokenEvents(listener: CreateTokenListener) {
        ("DeDietrichSTCBasicOAuth2TokenCompletedEvent" to
            "DeDietrichSTCBasicOAuth2TokenFailedEvent").waitForEvent(
            onFirstEvent = { listener.createTokenComplete() },
            onSecondEvent = { listener.createTokenFailed(null) })
    }

    /**
     * Create tokens based on login credentials, then wait for the token events.
     */
    @Throws(JSONException::class)
    fun createTokenFromCredential(
        setupOid: String,
        partnerId: String,
        userName: String,
        password: String,
        brand: String,
        device: String,
        otp: String,
        listener: CreateTokenListener
    ) {
        // Failure here means the request itself failed, and e is its error; failure reported later
        // by the token event carries null instead.
        EPDeDietrichRequest.createTokenFromCredential(
                setupOid = setupOid,
                partnerId = partnerId,
                userName = userName,
                password = password,
                brand = brand,
                device = device,
                otp = otp
            ).request(
            success = { waitForTokenEvents(listener) },
            error = { _, e -> listener.createTokenFailed(e) }
        )
    }
    // endregion createToken


    //region refreshToken
    interface RefreshTokenListener {
        fun refreshTokenComplete()
        fun refreshTokenFailed(epError: EPError?)
    }

    /**
     * Mirrors waitForTokenEvents but reports through RefreshTokenListener; the failed event
     * supplies no EPError, hence null.
     */
    private fun waitForRefreshTokenEvents(listener: RefreshTokenListener) {
        ("DeDietrichSTCBasicOAuth2TokenCompletedEvent" to
            "DeDietrichSTCBasicOAuth2TokenFailedEvent").waitForEvent(
            onFirstEvent = { listener.refreshTokenComplete() },
            onSecondEvent = { listener.refreshTokenFailed(null) })
    }

    /**
     * Refresh tokens based on login credentials, then wait for the token events.
     */
    @Throws(JSONException::class)
    fun refreshTokenFromCredential(
        setupOid: String,
        partnerId: String,
        userName: String,
        password: String,
        brand: String,
        device: String,
        otp: String,
        listener: RefreshTokenListener
    ) {
        // Event waiting starts only in the success branch, so a failed request never registers an
        // event wait.
        EPDeDietrichRequest.refreshTokenFromCredential(
                setupOid = setupOid,
                partnerId = partnerId,
                userName = userName,
                password = password,
                brand = brand,
                device = device,
                otp = otp
            ).request(
            success = { waitForRefreshTokenEvents(listener) },
            error = { _, e -> listener.refreshTokenFailed(e) }
        )
    }
    // endregion refreshToken

    // region discoverGateway
    interface DiscoverGatewayListener {
        fun onGatewayDiscoverComplete(gatewayId: String)
        fun onGatewayDiscoverFailed(epError: EPError?)
    }

    /**
     * The gateway id is read from the payload of the completed event, not from the request
     * response.
     */
    private fun waitForDiscoverEvents(listener: DiscoverGatewayListener) {
        ("DeDietrichSTCDiscoverCompletedEvent" to
            "DeDietrichSTCDiscoverFailedEvent").waitForEvent(
            onFirstEvent = { it ->
                listener.onGatewayDiscoverComplete(
                    it.gatewayId
                )
            },
            onSecondEvent = { listener.onGatewayDiscoverFailed(null) })
    }

    /**
     * Starts a gateway discovery, then waits for the discover events.
     */
    fun discoverGateway(setupOid: String, listener: DiscoverGatewayListener) {
        // Success of this request only means the discovery was started; the gateway id arrives
        // later with the completed event.
        EPDeDietrichRequest.discoverGateway(setupOid).request(
            success = { waitForDiscoverEvents(listener) },
            error = { _, e -> listener.onGatewayDiscoverFailed(e) }
        )
    }
    // endregion discoverGateway

    // region discoverDevices
    interface DiscoverDevicesListener {
        fun onDeDietrichDeviceDiscovered(devices: List<String>, error: EPError?)
    }

    /**
     * Applies a discover on the DeDietrichSTCStack and returns the devices created before the timeout.
     */
    fun discoverDevices(
        discoverLabel: String?,
        timeout: Long = 45000,
        listener: DiscoverDevicesListener
    ) {
        // If several stacks exist, only the first in allSetupDevices is used. With none, the
        // listener gets an empty list plus ERROR_NO_STACK_FOUND at once, and no device listener is
        // registered.
        val stack = DeviceManager.getInstance().allSetupDevices
            .firstOrNull { device -> device is DeDietrichSTCStack }
        stack?.let {
            (it as DeDietrichSTCStack).applyDiscover(discoverLabel)
            // The callback's error is always null here, even if no device is created; an empty
            // list then just means nothing arrived before the timeout.
            collectCreatedDevices(timeout) { devices ->
                listener.onDeDietrichDeviceDiscovered(devices, null)
            }
        } ?: listener.onDeDietrichDeviceDiscovered(
            emptyList(),
            ERROR_NO_STACK_FOUND
        )

    }

    /**
     * Records every device URL created while the window is open, duplicates included, then
     * unregisters and delivers the list. With the default 45000 ms, anything created after 45
     * seconds is not reported.
     */
    private fun collectCreatedDevices(
        timeout: Long = 45000,
        callback: (devices: List<String>) -> Unit
    ) {
        val devicesDiscovered = mutableListOf<String>()
        val deviceListener = object : DeviceManagerListener {
            override fun onDeviceCreated(deviceUrl: String) {
                devicesDiscovered.add(deviceUrl)
            }
        }
        DeviceManager.getInstance().registerListener(deviceListener)
        // Handler() binds to the calling thread's Looper, so discoverDevices must be called from a
        // thread that has one, such as the main thread.
        Handler().postDelayed({
            DeviceManager.getInstance().unregisterListener(deviceListener)
            callback(devicesDiscovered.toList()) // immutable copy
        }, timeout)
    }
    // endregion discoverDevices
}
