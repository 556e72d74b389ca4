/*
 * Wraps box discovery and the library's local login in RxJava Singles. discoverGateway hands off
 * to LocalManager; connectToGateway registers a listener with the library's init manager, sets the
 * init mask and starts a local login at the gateway's address, turning the first init result into
 * a success or an error.
 */
package fr.drarefen.boxconnection.manager

import android.content.Context
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.LocalGateway
import fr.drarefen.boxconnection.BoxConnection
import fr.drarefen.boxconnection.BoxError
import io.reactivex.Single

/**
 * Finds a box on the local network and logs the library in to it.
 */
internal class BoxConnectionManager {

    companion object {

        /**
         * One shared instance, created on first use.
         */
        val INSTANCE: BoxConnectionManager by lazy { BoxConnectionManager() }
    }

    /**
     * Looks for the box whose PIN is given, announced under the given service type.
     */
    fun discoverGateway(context: Context, pin: String, serviceType: LocalManager.ServiceType): Single<LocalGateway> {
        return LocalManager.INSTANCE.discover(context, pin, serviceType)
    }

    /**
     * Logs in to the box and loads what the mask asks for. With a token, the box is opened with
     * it; with an empty token, a new one is registered on the box, which must then be in pairing
     * mode. Emits the token in use once the box is loaded. Fails with EPOS_NOT_INITIALIZED before
     * the library is started, and with the library's init error otherwise.
     */
    fun connectToGateway(context: Context, gateway: LocalGateway, mask: Long, token: String): Single<String> {
        return Single.create { emitter ->
            if (EPOSAgent.epos == null) {
                emitter.onError(BoxError(BoxConnection.Error.EPOS_NOT_INITIALIZED))
                return@create
            }
            val listener = object : InitListener {
                override fun onProgress(initMask: InitManager.AppInitMask) {
                }

                override fun onInitError(error: InitManager.InitError, epError: EPError?) {
                    // Unregistered on the first result, so later init runs don't reach this
                    // finished emitter.
                    InitManager.getInstance().unregisterListener(this)
                    // tryOnError drops the error quietly if the Single has already ended or been
                    // disposed. The library's error code is parsed as an int, e.g. "42" gives 42,
                    // and a missing or non-numeric code gives -1.
                    emitter.tryOnError(BoxError(toBoxError(error), epError?.errorCode?.toIntOrNull() ?: -1))
                }

                override fun onInitSuccess() {
                    InitManager.getInstance().unregisterListener(this)
                    if (!emitter.isDisposed) {
                        // A null token is emitted as an empty string.
                        emitter.onSuccess(LocalGatewayManager.getInstance().token ?: "")
                    }
                }

                override fun onReadyToLaunch() {
                }
            }
            // Disposing the Single unregisters the listener so no later callback reaches it.
            emitter.setCancellable { InitManager.getInstance().unregisterListener(listener) }
            InitManager.getInstance().setInitMask(mask)
            // The listener is registered before the login starts so no result is missed.
            InitManager.getInstance().registerListener(listener)
            InitManager.getInstance().startLocalLogin("https://" + gateway.ipAddress, token.ifEmpty { null })
        }
    }

    /**
     * Init errors not listed all become COULD_NOT_CONNECT_TO_BOX.
     */
    private fun toBoxError(error: InitManager.InitError): BoxConnection.Error {
        return when (error) {
            InitManager.InitError.errorBadCredentials -> BoxConnection.Error.BAD_CREDENTIALS
            InitManager.InitError.errorNoConnection -> BoxConnection.Error.CANNOT_CONNECT_TO_BOX
            InitManager.InitError.errorUserDisabled -> BoxConnection.Error.USER_DISABLED
            InitManager.InitError.errorPairingMode -> BoxConnection.Error.NOT_IN_PAIRING_MODE
            InitManager.InitError.errorNotAuthenticated -> BoxConnection.Error.NOT_AUTHENTICATED
            InitManager.InitError.errorServerDown -> BoxConnection.Error.SERVER_DOWN
            InitManager.InitError.errorAccountLock -> BoxConnection.Error.ACCOUNT_LOCKED
            InitManager.InitError.errorServer -> BoxConnection.Error.SERVER_ERROR
            else -> BoxConnection.Error.COULD_NOT_CONNECT_TO_BOX
        }
    }
}
